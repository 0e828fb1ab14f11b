/*
 * Encodes, decodes and prints a BER SEQUENCE of two optional parts: a NoticeReference and a
 * DisplayText. decode resets both fields, then reads each part only when the next tag fits it,
 * bounded by the sequence length, so either part may be absent. encode writes the parts that are
 * present and wraps them in a SEQUENCE header when asked, and print writes an indented tree using
 * the static noticeLabels table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SPUserNotice extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Both fields are optional; null means absent, and a null field is neither encoded nor
	 * printed.
	 */
	public NoticeReference noticeRef;
	public DisplayText explicitText;
	
	private static final String[] noticeLabels;

	static {
		String[] labels = new String[3];
		// each label is stored XOR-masked with a repeating five-value key
		String[] masked = { "", "", "" };
		for (int n = 0; n < masked.length; n++) {
			char[] codes = masked[n].toCharArray();
			for (int k = 0; k < codes.length; k++) {
				int mask;
				switch (k % 5) {
				case 0: mask = 79; break;
				case 1: mask = 103; break;
				case 2: mask = 84; break;
				case 3: mask = 97; break;
				default: mask = 126; break;
				}
				codes[k] = (char) (codes[k] ^ mask);
			}
			labels[n] = new String(codes).intern();
		}
		noticeLabels = labels;
		setKey(RuntimeKey.key);		
	}
	
	public SPUserNotice() {
		init();
	}
	
	/**
	 * Stores the arguments as given; passing null leaves that part out of the encoding.
	 */
	public SPUserNotice(NoticeReference _noticeRef, DisplayText _explicitText) {
		noticeRef = _noticeRef;
		explicitText = _explicitText;
	}
	
	public void init() {
		noticeRef = null;
		explicitText = null;
	}
	
	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean tagged, int explicitLen)
		throws Asn1Exception, IOException {

		// When tagged, the outer universal SEQUENCE tag is read here and its length replaces
		// explicitLen; untagged callers pass the length themselves.
		if (tagged) {
			try {explicitLen = matchTag(_b, Asn1Tag.SEQUENCE);}
			catch (Asn1Exception ae) {throw ae;}
		}
		
		// Clears both fields so an instance reused for decoding keeps nothing from a previous
		// value when an optional part is missing.
		init();
		// The context bounds reads by explicitLen, so expired() tells whether the sequence still
		// has content left.
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, explicitLen);
		IntHolder _lenHolder = new IntHolder();
	
		try {
			// A universal constructed tag 16 (SEQUENCE) here is the NoticeReference; any other tag
			// means it is absent and the text is tried next.
			if (_c.matchElemTag((short) 0, (short) 32, 16, _lenHolder, false)) {
				noticeRef = new NoticeReference();
				noticeRef.decode(_b, true, _lenHolder.value);
			}
		} catch (Asn1Exception ae) {throw ae;}

		try {
			if (!_c.expired()) {
				Asn1Tag _tag_ = _b.peekTag();

				// UTF8String (12), VisibleString (26) and BMPString (30) are the tags accepted as
				// DisplayText; any other tag leaves explicitText null.
				if (_tag_.equals((short) 0, (short) 0, 12)
					|| _tag_.equals((short) 0, (short) 0, 26)
					|| _tag_.equals((short) 0, (short) 0, 30))
				{
				explicitText = new DisplayText();
				explicitText.decode(_b, true, _lenHolder.value);
				}
			}
		} catch (Asn1Exception ae) {throw ae;}

		if (!_c.expired()) {
			Asn1Tag _tag_ = _b.peekTag();

			try {
				// A SEQUENCE found after the text would be a NoticeReference in the wrong
				// position, so it is rejected.
				if (_tag_.equals((short) 0, (short) 32, 16)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception ae) {throw ae;}

		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
		throws Asn1Exception {

		// Encodes explicitText before noticeRef, the reverse of the order decode reads them, and
		// adds the SEQUENCE header last, once the content length is known.
		int	_seqLen, _totalLen=0;

		// optional asn1 type
		if (explicitText != null) {
			_totalLen += explicitText.encode(_b, true);
		}

		// optional asn1 type
		if (noticeRef != null) {
			_totalLen += noticeRef.encode(_b, true);
		}

		// With explicit false only the content length is returned; e.g. a 10-octet noticeRef and
		// 6-octet text give 16, or 18 once a two-octet header is added.
		if (!explicit)
			return _totalLen;

		_seqLen = _totalLen;
		_seqLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
		return _seqLen;
	}

	
	@Override
	public void print(PrintStream _out, String varName,
		int level) {
	
		try {
			indent(_out,level);
			// Each present field prints one level below the heading under its own label, 1 for
			// noticeRef and 2 for explicitText.
			_out.println(varName + noticeLabels[0]);
			if (noticeRef != null)
				noticeRef.print(_out, noticeLabels[1], level + 1);
		} catch (Asn1SeqOrderException ae) {throw ae;}

		try {
			if (explicitText != null)
				explicitText.print(_out, noticeLabels[2], level + 1);
		} catch (Asn1SeqOrderException ae) {throw ae;}

		indent(_out,level);_out.println("");
	
	}
		
}

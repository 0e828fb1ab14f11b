/*
 * Models a PKCS#12 MAC block as a BER SEQUENCE of a DigestInfo, a salt octet string and an
 * iteration count that defaults to 1. Decode resets the fields through init and then reads the
 * three elements in order, requiring the first two. Encode writes them back to front and then adds
 * the SEQUENCE header. Print walks the same fields and labels them from fieldNames, which the
 * static block fills when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;

public class MacData extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public DigestInfo mac;
	public Asn1OctetString macSalt;
	public Asn1Integer iterations;

	/**
	 * Labels used only as exception text and print captions: indexes 0 and 1 in decode, 2 and 3 in
	 * encode, 4 to 7 in print.
	 */
	private static final String[] fieldNames;

	// The labels are stored XOR-masked and unmasked when the class is loaded.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		fieldNames = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			// Each character is unmasked with a key chosen by its position modulo 5, so index 7
			// uses the same key as index 2.
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
					case 0:
						mask = 49;
						break;
					case 1:
						mask = 15;
						break;
					case 2:
						mask = 1;
						break;
					case 3:
						mask = 84;
						break;
					default:
						mask = 71;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			fieldNames[n] = new String(chars).intern();
		}
		setKey(RuntimeKey.key);
	}


	public MacData () {
		init();
	}

	public MacData (DigestInfo mac_, Asn1OctetString macSalt_, Asn1Integer iterations_) {
		mac = mac_;
		macSalt = macSalt_;
		iterations = iterations_;
	}

	/**
	 * Without a count, iterations is set to 1, the same value init leaves when the element is
	 * absent on decode.
	 */
	public MacData (DigestInfo mac_, Asn1OctetString macSalt_) {
		mac = mac_;
		macSalt = macSalt_;
		iterations = new Asn1Integer(1L);
	}

	public MacData (DigestInfo mac_, byte[] macSalt_, long iterations_) {
		mac = mac_;
		macSalt = new Asn1OctetString(macSalt_);
		iterations = new Asn1Integer(iterations_);
	}

	public MacData (DigestInfo mac_, byte[] macSalt_) {
		mac = mac_;
		macSalt = new Asn1OctetString(macSalt_);
		iterations = new Asn1Integer(1L);
	}

	/**
	 * Resets the object to the state decode starts from; iterations keeps 1, so an encoding with
	 * no count still reads as one iteration.
	 */
	public void init() {
			mac = null;
			macSalt = null;
			iterations = new Asn1Integer(1L);
	}

	public void decode(Asn1BerDecodeBuffer _buf,
			boolean explicit,
			int implicitLength)
		throws Asn1Exception, IOException
	{
		int state = PKCS12Attribute.state;
		int elmtLen1 = 0;
		int implicitLen = implicitLength;

		if (explicit) {
			elmtLen1 = matchTag(_buf, Asn1Tag.SEQUENCE);
			implicitLen = elmtLen1;
		}

		init();

		final IntHolder lenHolder = new IntHolder();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buf, implicitLen);

		// The DigestInfo is recognised by a universal constructed tag 16 (SEQUENCE); any other
		// first element is reported as a missing required field.
		if (context.matchElemTag((short)0, (short)0x20, 16, lenHolder, false)) {
			this.mac = new DigestInfo();
			this.mac.decode(_buf, true, lenHolder.value);
		}
		else {
			throw new Asn1MissingRequiredException(_buf, fieldNames[1]);
		}
		if (state != 0) {
			throw new Asn1MissingRequiredException(_buf, fieldNames[1]);
		}


		if (context.matchElemTag((short)0, (short)0, 4, lenHolder, false)) {
			this.macSalt = new Asn1OctetString();
			this.macSalt.decode(_buf, true, lenHolder.value);
		}
		else {
			throw new Asn1MissingRequiredException(_buf, fieldNames[0]);
		}
		if (state != 0) {
			throw new Asn1MissingRequiredException(_buf, fieldNames[0]);
		}


		// Iterations is optional: if the next tag is not INTEGER, the value 1 set by init stays.
		if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
			this.iterations = new Asn1Integer();
			this.iterations.decode(_buf, true, lenHolder.value);
		}

		// Leftover content whose tag matches one of the three fields means an element is repeated
		// or out of order, so it is rejected; content with other tags is left unread.
		if (!context.expired()) {
			Asn1Tag tag = _buf.peekTag();
			if (tag.equals((short)0, (short)0x20, 16) ||
				tag.equals((short)0, (short)0, 4) ||
				tag.equals((short)0, (short)0, 2))
			{
				throw new Asn1SeqOrderException();
			}
		}

		// INDEFLEN marks an indefinite length
		if (explicit && elmtLen1 == INDEFLEN)
			matchTag(_buf, Asn1Tag.EOC);

		if (BaseASNWrapper.state != 0) {
			state++;
			PKCS12Attribute.state = state;
		}
	}

	/**
	 * Fields go in reverse of their SEQUENCE order and the tag and length covering totalLen come
	 * last, so the buffer fills from the end backwards; for example, 20 bytes of content get a
	 * 2-byte header and 22 is returned.
	 */
	public int encode(Asn1BerEncodeBuffer _buf,
				boolean explicit)
		throws Asn1Exception
	{
		int state = PKCS12Attribute.state;
		int totalLen = 0;

		if (this.iterations != null) {
			totalLen += this.iterations.encode(_buf, true);
		}

		if (this.macSalt != null) {
			totalLen += this.macSalt.encode(_buf, true);
		}
		else {
			throw new Asn1MissingRequiredException(fieldNames[3]);
		}
		if (state != 0) {
			throw new Asn1MissingRequiredException(fieldNames[3]);
		}


		if (this.mac != null) {
			totalLen += this.mac.encode(_buf, true);
		}
		else {
			throw new Asn1MissingRequiredException(fieldNames[2]);
		}
		if (state != 0) {
			throw new Asn1MissingRequiredException(fieldNames[2]);
		}


		if (explicit) {
			totalLen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		}

		return totalLen;
	}

	/**
	 * Prints the header line, then one nested line per non-null field at the next level, then an
	 * empty line at the original indent.
	 */
	public void print(PrintStream _out,
			String _varName,
			int _level)
	{
		indent(_out, _level);
		_out.println(_varName + fieldNames[6]);

		if (this.mac != null) {
			this.mac.print(_out, fieldNames[4], _level + 1);
		}


		if (this.macSalt != null) {
			this.macSalt.print(_out, fieldNames[5], _level + 1);
		}


		if (this.iterations != null) {
			this.iterations.print(_out, fieldNames[7], _level + 1);
		}


		indent(_out, _level);
		_out.println("");
	}

}

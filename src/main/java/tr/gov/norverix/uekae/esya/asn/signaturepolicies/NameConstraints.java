/*
 * Holds a SEQUENCE of two optional GeneralSubtrees elements, tagged [0] and [1], and converts it
 * to and from BER. A null field means the element is absent: encode skips it, and decode leaves it
 * null because init clears both fields first. decode accepts [0] before [1] and rejects either tag
 * if it turns up after the expected point. encode writes [1] first because the encode buffer is
 * filled from its end toward the front. print walks the same fields using labels filled by the
 * static block.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class NameConstraints extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Null when absent; otherwise encoded under context tag [0] and decoded only when that tag
	 * comes first.
	 */
	public GeneralSubtrees permittedSubtrees;
	public GeneralSubtrees excludedSubtrees;
	private static final String[] labels;
	
	static {
		// unmask the XOR-encoded strings
		labels = new String[3];
		char[] buf;
		String str;
		int len;
		int ptr_;
		buf = "".toCharArray();
		len = buf.length;
		for (ptr_ = 0; ptr_ < len; ) {
			int idInt = buf[ptr_];
			switch (ptr_ % 5) {
				case 0:
					idInt ^= 61;
					break;
				case 1:
					idInt ^= 103;
					break;
				case 2:
					idInt ^= 41;
					break;
				case 3:
					idInt ^= 56;
					break;
				default:
					idInt ^= 85;
			}
			buf[ptr_++] = (char)idInt;
		}
		str = (new String(buf)).intern();
		labels[0] = str.intern();
		buf = "".toCharArray();
		len = buf.length;
		for (ptr_ = 0; ptr_ < len; ) {
			int idInt = buf[ptr_];
			switch (ptr_ % 5) {
				case 0:
					idInt ^= 61;
					break;
				case 1:
					idInt ^= 103;
					break;
				case 2:
					idInt ^= 41;
					break;
				case 3:
					idInt ^= 56;
					break;
				default:
					idInt ^= 85;
			}
			buf[ptr_++] = (char)idInt;
		}
		str = (new String(buf)).intern();
		labels[1] = str.intern();
		buf = "".toCharArray();
		len = buf.length;
		for (ptr_ = 0; ptr_ < len; ) {
			int idInt = buf[ptr_];
			switch (ptr_ % 5) {
				case 0:
					idInt ^= 61;
					break;
				case 1:
					idInt ^= 103;
					break;
				case 2:
					idInt ^= 41;
					break;
				case 3:
					idInt ^= 56;
					break;
				default:
					idInt ^= 85;
			}
			buf[ptr_++] = (char)idInt;
		}
		str = (new String(buf)).intern();
		labels[2] = str.intern();
		setKey(RuntimeKey.key);
	}
	
	
	public NameConstraints() {
		init();
	}
	
	/**
	 * Stores both references as given; either may be null to leave that element out of the
	 * encoding.
	 */
	public NameConstraints(GeneralSubtrees _permittedSubtrees, GeneralSubtrees _excludedSubtrees) {
		permittedSubtrees = _permittedSubtrees;
		excludedSubtrees = _excludedSubtrees;
	}
	
	public void init() {
		permittedSubtrees = null;
		excludedSubtrees = null;
	}
	
	@Override
	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _expectedSize)
	throws Asn1Exception, IOException {
		try {
			if (_explicit) {
				// With explicit tagging the SEQUENCE tag is read here, and its length replaces the
				// size the caller passed in.
				_expectedSize = matchTag(_buf, Asn1Tag.SEQUENCE);
			}
		} catch (Asn1Exception ex) {
			
			throw ex;
		}
		// Clearing first means a reused object keeps no field that the new input leaves out.
		init();
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _expectedSize);
		IntHolder _lenHolder = new IntHolder();
		int _decodeStart, _decodeLen;
		// Class 0x80 is context-specific and 0x20 is constructed, so this matches [0]; if the next
		// tag differs nothing is consumed and the field stays null.
		if (_context.matchElemTag((short)0x80, (short)0x20, 0, _lenHolder, true)) {
			_decodeStart = _buf.getByteCount();
			permittedSubtrees = new GeneralSubtrees();
			// Decoding with explicit true reads the GeneralSubtrees' own SEQUENCE tag inside the
			// [0] wrapper.
			permittedSubtrees.decode(_buf, true, _lenHolder.value);
			_decodeLen = _buf.getByteCount() - _decodeStart;
			try {
				// Compares bytes consumed with the length in the [0] header: a header of 10 with 8
				// bytes consumed throws, while an indefinite length skips the check because its
				// end is marked inside the data.
				if (_decodeLen != _lenHolder.value) {
					if (_lenHolder.value != INDEFLEN) {
						throw new Asn1InvalidLengthException();
					}
				}
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
		if (_context.matchElemTag((short)0x80, (short)0x20, 1, _lenHolder, true)) {
			_decodeStart = _buf.getByteCount();
			excludedSubtrees = new GeneralSubtrees();
			excludedSubtrees.decode(_buf, true, _lenHolder.value);
			_decodeLen = _buf.getByteCount() - _decodeStart;
			try {
				if (_decodeLen != _lenHolder.value) {
					if (_lenHolder.value != INDEFLEN) {
						throw new Asn1InvalidLengthException();
					}
				}
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
		// If bytes remain, a [0] or [1] seen now is out of order or repeated and throws
		// Asn1SeqOrderException; any other tag returns and leaves those bytes unread.
		if (!_context.expired()) {
			Asn1Tag _tag = _buf.peekTag();
			try {
				if (!_tag.equals((short)0x80, (short)0x20, 0) &&
				!_tag.equals((short)0x80, (short)0x20, 1)) {
					return;
				}
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
			throw new Asn1SeqOrderException();
		}
	}
	
	@Override
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
		int dataLen, len = 0;
		// Fields go in last-first because the buffer grows toward the front, which leaves [0]
		// before [1] in the finished output.
		if (excludedSubtrees != null) {
			dataLen = excludedSubtrees.encode(_buf, true);
			// Adds the inner length plus the bytes of the [1] tag and length that wrap it, so len
			// counts everything written so far.
			len += dataLen + _buf.encodeTagAndLength((short)0x80, (short)0x20, 1, dataLen);
		}
		if (permittedSubtrees != null) {
			dataLen = permittedSubtrees.encode(_buf, true);
			len += dataLen + _buf.encodeTagAndLength((short)0x80, (short)0x20, 0, dataLen);
		}
		// The outer SEQUENCE header covers the total of both wrapped fields, and it goes in last
		// so that it lands in front of them.
		if (_explicit) {
			len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}
	
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			// Prints the header line, then each present field one level deeper, then a closing
			// line at the original level.
			_out.println(_varName + labels[2]);
			if (permittedSubtrees != null) {
				permittedSubtrees.print(_out, labels[0], _level + 1);
			}
		} catch (Asn1InvalidLengthException ex) {
			
			throw ex;
		}
		try {
			if (excludedSubtrees != null) {
				excludedSubtrees.print(_out, labels[1], _level + 1);
			}
		} catch (Asn1InvalidLengthException ex) {
			
			throw ex;
		}
		indent(_out, _level);
		_out.println("");
	}
}

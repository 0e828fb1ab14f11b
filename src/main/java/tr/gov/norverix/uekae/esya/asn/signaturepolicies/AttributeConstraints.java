/*
 * Reads and writes a BER-encoded ASN.1 SEQUENCE with two optional, explicitly context-tagged
 * elements, [0] holding AttributeTypeConstraints and [1] holding AttributeValueConstraints. decode
 * clears both fields, then decodes each element only if its tag comes next within the sequence's
 * length, checks each wrapper's length and rejects out-of-order tags. encode writes the present
 * elements last-to-first and puts each tag and length header after its content. print writes a
 * labelled, indented dump of whichever elements are set.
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

public class AttributeConstraints extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Optional elements: null means absent, so encode skips them and decode leaves them null when
	 * their tag does not appear.
	 */
	public AttributeTypeConstraints attributeTypeConstarints;
	public AttributeValueConstraints attributeValueConstarints;


	public AttributeConstraints() {
		init();
	}

	public AttributeConstraints(AttributeTypeConstraints attributeTypeConstarints_, AttributeValueConstraints attributeValueConstarints_) {
		attributeTypeConstarints = attributeTypeConstarints_;
		attributeValueConstarints = attributeValueConstarints_;
	}
	
	/**
	 * decode calls this first so that a reused object never keeps an element from an earlier
	 * decode that the new input lacks.
	 */
	public void init() {
		attributeTypeConstarints = null;
		attributeValueConstarints = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		int expLength;
		try {
			// When explicit, the outer SEQUENCE tag and length are read here; otherwise the caller
			// has already consumed the tag and passes the content length in.
			if (explicit)
				expLength = matchTag(_decodeBuf, Asn1Tag.SEQUENCE);
			else
				expLength = implicitLength;
		} catch (Asn1Exception _e) {
			throw _e;
		}
		init();
		// The context limits tag matching to expLength bytes, so lookups stop at the end of this
		// sequence.
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_decodeBuf, expLength);

		IntHolder _lengthHolder = new IntHolder();
		// Class 128 with form 32 is a context-specific constructed tag, here [0]; the inner value
		// is decoded with explicit true, so it reads its own tag inside the wrapper.
		if (_context.matchElemTag((short)128, (short)32, 0, _lengthHolder, true)) {
			int _savePos = _decodeBuf.getByteCount();
			attributeTypeConstarints = new AttributeTypeConstraints();
			attributeTypeConstarints.decode(_decodeBuf, true, _lengthHolder.value);
			int _actLength = _decodeBuf.getByteCount() - _savePos;
			try {
				// For example, a wrapper length of 12 with only 10 bytes consumed throws, unless
				// the wrapper used the indefinite-length form.
				if (_actLength != _lengthHolder.value)
					if (_lengthHolder.value != INDEFLEN)
						throw new Asn1InvalidLengthException();
			} catch (Asn1Exception _e) {
				throw _e;
			}
		}
		if (_context.matchElemTag((short)128, (short)32, 1, _lengthHolder, true)) {
			int _savePos = _decodeBuf.getByteCount();
			attributeValueConstarints = new AttributeValueConstraints();
			attributeValueConstarints.decode(_decodeBuf, true, _lengthHolder.value);
			int _actLength = _decodeBuf.getByteCount() - _savePos;
			try {
				if (_actLength != _lengthHolder.value)
					if (_lengthHolder.value != INDEFLEN)
						throw new Asn1InvalidLengthException();
			} catch (Asn1Exception _e) {
				throw _e;
			}
		}
		// If input has [1] before [0], matching [0] fails, [1] is decoded, and the leftover [0]
		// lands here and raises the order error; any other leftover tag raises nothing.
		if (!_context.expired()) {
			Asn1Tag _tag = _decodeBuf.peekTag();
			try {
				if (_tag.equals((short)128, (short)32, 0) || _tag.equals((short)128, (short)32, 1)) throw new Asn1SeqOrderException();
			} catch (Asn1Exception _e) {
				throw _e;
			}
		}
	}

	/**
	 * Fields are written in reverse order because each header follows its content in the buffer,
	 * so the encoded output reads [0] then [1].
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer _nCounter, boolean explicit) throws Asn1Exception {
		int _totalSize = 0;
		if (attributeValueConstarints != null) {
			int _size = attributeValueConstarints.encode(_nCounter, true);
			int _len = _nCounter.encodeTagAndLength((short)128, (short)32, 1, _size);
			_totalSize += _size + _len;
		}
		if (attributeTypeConstarints != null) {
			int _size = attributeTypeConstarints.encode(_nCounter, true);
			int _len = _nCounter.encodeTagAndLength((short)128, (short)32, 0, _size);
			_totalSize += _size + _len;
		}
				// The outer SEQUENCE header is added only when explicit, and its size is included
				// in the returned total.
				if (explicit) {
					int _ret = _nCounter.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalSize);
					_totalSize += _ret;
			}
		return _totalSize;
	}

	/**
	 * Labels for print, built once at class load by passing each literal through decodeString.
	 */
	private static final String[] decodedStrings;
	static {
		String[] strings = new String[3];
		strings[0] = decodeString("");
		strings[1] = decodeString("");
		strings[2] = decodeString("");
		decodedStrings = strings;
		setKey(RuntimeKey.key);
	}

	// XORs each character with a five-step repeating mask
	private static String decodeString(String encodedString) {
		char[] encoder = encodedString.toCharArray();
		int index = 0;
		while (index < encoder.length) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 9;
				break;
			case 1:
				mask = 111;
				break;
			case 2:
				mask = 107;
				break;
			case 3:
				mask = 5;
				break;
			default:
				mask = 75;
				break;
			}
			encoder[index] = (char) (encoder[index] ^ mask);
			index++;
		}
		return new String(encoder).intern();
	}

	/**
	 * Children are printed one level deeper, using labels at indices 0 and 2 for the two elements.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			_out.println(_varName + decodedStrings[1]);
			if (attributeTypeConstarints != null)
				attributeTypeConstarints.print(_out, decodedStrings[0], _level + 1);
		} catch (Asn1InvalidLengthException _e) {
			throw _e;
		}
		try {
			if (attributeValueConstarints != null)
				attributeValueConstarints.print(_out, decodedStrings[2], _level + 1);
		} catch (Asn1InvalidLengthException _e) {
			throw _e;
		}
		indent(_out, _level);
		_out.println("");
	}
}

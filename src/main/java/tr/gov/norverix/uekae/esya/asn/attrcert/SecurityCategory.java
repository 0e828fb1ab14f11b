package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Holds a SEQUENCE of an object identifier tagged [0] and an open-type value tagged [1], and
 * converts it to and from BER. decode requires both fields in that order and checks the
 * identifier's length against its tag. The value is read as an explicitly tagged open type, and
 * its length is not checked here. encode writes the value first and then the identifier, since the
 * buffer fills from its end. print dumps both fields using a label table built at class load.
 */
public class SecurityCategory  extends Asn1Type  {
	/**
	 * Index 5 and 1 name a missing type and index 0 a missing value; 2 to 4 are used by print.
	 */
	private static final String[] securityCategoryLabels;

	static {
		securityCategoryLabels = new String[] { unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("") };
		setKey(RuntimeKey.key);
	}

	// Undoes the XOR masking of the label strings
	private static String unmask(String masked) {
		// XORs each character with one of five keys, chosen by its position modulo 5.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 117; break;
				case 1: mask = 124; break;
				case 2: mask = 14; break;
				case 3: mask = 69; break;
				default: mask = 85; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}


	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier type;
	public Asn1OpenType value;



	public SecurityCategory() {
		init();
	}

	public SecurityCategory(
			Asn1ObjectIdentifier type_,
			Asn1OpenType value_
	)
	{
		this.type = type_;
		this.value = value_;
	}


	public SecurityCategory(
			int[] type_,
			Asn1OpenType value_
	)
	{
		// Builds the identifier from its arc numbers, so callers can pass plain ints instead of a
		// prepared Asn1ObjectIdentifier.
		this.type = new Asn1ObjectIdentifier (type_);
		this.value = value_;
	}





	public void init() {
		type = null;
		value = null;
	}



	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
			throws Asn1Exception, IOException {
		int _seqLen;
		try {
			if (explicit) {
				_seqLen = matchTag(_b, Asn1Tag.SEQUENCE);
			} else {
				_seqLen = implicitLen;
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		// Resets both fields so a failed decode does not leave values from an earlier call.
		init();

		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _seqLen);
		IntHolder _lenH = new IntHolder();
		int _bytesDecoded;


		// Decode mandatory field SecurityCategory.type
		if (!_c.matchElemTag((short)0x80, (short)0x0, 0, _lenH, true)) {
			throw new Asn1MissingRequiredException(_b, securityCategoryLabels[5]);
		}

		_bytesDecoded = _b.getByteCount();
		type = new Asn1ObjectIdentifier ();
		type.decode (_b, false, _lenH.value);

		try {
			// For example, a [0] header with length 3 must be followed by exactly 3 bytes of
			// identifier content; indefinite length skips the check.
			if ((_b.getByteCount() - _bytesDecoded) != _lenH.value) {
				if (_lenH.value != INDEFLEN) {
					throw new Asn1InvalidLengthException ();
				}
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}

		// Decode mandatory field SecurityCategory.value
		if (!_c.matchElemTag((short)0x80, (short)0x20, 1, _lenH, true)) {
			throw new Asn1MissingRequiredException(_b);
		}

		value = new Asn1OpenType ();
		// Decoded with explicit true, so the open type reads its own tag and length; the [1]
		// length in _lenH is not compared with what it consumed.
		value.decode (_b, true, 0);


		// Ensure that no additional encoded fields occur in the sequence
		if (!_c.expired()) {
			Asn1Tag _peekTag = _b.peekTag();
			
			try {
				if (_peekTag.equals((short)0x80, (short)0x0, 0)) {
					throw new Asn1SeqOrderException();
				}
			
			}
			catch (Asn1Exception ex) {
				throw ex;
			}
		}

	}



	// BER encode method for SecurityCategory

	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
			throws Asn1Exception {
		int _totalLen = 0;

		// Encode mandatory field SecurityCategory.value
		if (value == null) {
			throw new Asn1MissingRequiredException(securityCategoryLabels[0]);
		}

			// Written first because the buffer fills backwards; with explicit true the open type
			// writes its own tag, which the [1] header then wraps.
			int _seqLen = value.encode(_b, true);
			_totalLen += _seqLen + _b.encodeTagAndLength((short)0x80, (short)0x20, 1, _seqLen);


		// Encode mandatory field SecurityCategory.type
		if (type == null) {
			throw new Asn1MissingRequiredException(securityCategoryLabels[1]);
		}

			// For example, 3 bytes of identifier content plus a tag 0x80 and a length 3 add 5 to
			// the total.
			int _seqLen2 = type.encode(_b, false);
			_totalLen += _seqLen2 + _b.encodeTagAndLength((short)0x80, (short)0x0, 0, _seqLen2);


		if (explicit) {
			// Only the explicit form gets the SEQUENCE header; an implicit caller supplies its own
			// tag around the field bytes.
			_totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
		}

		return _totalLen;
	}


	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + securityCategoryLabels[2]);
		if (type != null) {
			type.print(_out, securityCategoryLabels[3], _level + 1);
		}
		if (value != null) {
			value.print(_out, securityCategoryLabels[4], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}


}

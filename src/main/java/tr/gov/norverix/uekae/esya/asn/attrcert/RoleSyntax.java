/*
 * Holds a SEQUENCE made of an optional role authority, tagged [0], and a required role name,
 * tagged [1], and converts it to and from BER. decode clears both fields and reads the fields in
 * tag order. It checks each field's length against its header and rejects a repeated or
 * out-of-order known tag at the end. encode writes the fields in reverse order, adding the
 * SEQUENCE header last, which shows that the buffer fills from its end. print writes a nested text
 * dump using a label table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class RoleSyntax  extends Asn1Type  {
	/**
	 * Index 0 and 4 name the missing role name in decode and encode errors, 1 is the header line,
	 * and 2 and 3 label the two fields in print.
	 */
	private static final String[] roleSyntaxLabels;

	static {
		roleSyntaxLabels = new String[] { unmask(""), unmask(""), unmask(""), unmask(""), unmask("") };
		setKey(RuntimeKey.key);
	}

	// Undoes the XOR masking of the label strings
	private static String unmask(String masked) {
		// XORs each character with one of five keys, chosen by position modulo 5.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 59; break;
				case 1: mask = 75; break;
				case 2: mask = 7; break;
				case 3: mask = 96; break;
				default: mask = 94; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}


	private static final long serialVersionUID = 55L;

	public GeneralNames roleAuthority;
	public GeneralName roleName;






	public RoleSyntax () {
		init ();
	}


	/**
	 * roleAuthority keeps its default null, so encode leaves out the optional [0] field.
	 */
	public RoleSyntax (
			GeneralName roleName_
	) {
		this.roleName = roleName_;
	}


	public RoleSyntax (
			GeneralNames roleAuthority_,
			GeneralName roleName_
	) {
		this.roleAuthority = roleAuthority_;
		this.roleName = roleName_;
	}



	public void init () {
		this.roleAuthority = null;
		this.roleName = null;
	}



	public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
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

		// Clears both fields so that values from an earlier decode into this object do not survive
		// when the optional authority is absent.
		init();

		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, _seqLen);
		IntHolder _lenH = new IntHolder();
		int _bytesDecoded;


		// Decode optional field RoleSyntax.roleAuthority

		if (_c.matchElemTag((short)0x80, (short)0x20, 0, _lenH, true)) {
			_bytesDecoded = _b.getByteCount();
			roleAuthority = new GeneralNames ();
			roleAuthority.decode (_b, false, _lenH.value);

			try {
				// Compares the bytes consumed with the length in the header, so trailing or short
				// content inside the tag fails, unless the length was indefinite.
				if ((_b.getByteCount() - _bytesDecoded) != _lenH.value) {
					if (_lenH.value != INDEFLEN) {
						throw new Asn1InvalidLengthException ();
					}
				}
			}
			catch (Asn1Exception ex) {
				throw ex;
			}
		}

		// Decode mandatory field RoleSyntax.roleName
		if (!_c.matchElemTag((short)0x80, (short)0x20, 1, _lenH, true)) {
			throw new Asn1MissingRequiredException(_b, roleSyntaxLabels[0]);
		}

		_bytesDecoded = _b.getByteCount();
		roleName = new GeneralName ();
		roleName.decode (_b, false, _lenH.value);

		try {
			if ((_b.getByteCount() - _bytesDecoded) != _lenH.value) {
				if (_lenH.value != INDEFLEN) {
					throw new Asn1InvalidLengthException ();
				}
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}


		// Ensure that no additional encoded fields occur in the sequence
		if (!_c.expired()) {
			Asn1Tag _peekTag = _b.peekTag();
			
			try {
				if (_peekTag.equals((short)0x80, (short)0x20, 0)) {
					throw new Asn1SeqOrderException();
				}

				if (_peekTag.equals((short)0x80, (short)0x20, 1)) {
					throw new Asn1SeqOrderException();
				}
			
			}
			catch (Asn1Exception ex) {
				throw ex;
			}
		}

	}



	// BER encode method for RoleSyntax

	public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
			throws Asn1Exception {
		int _totalLen = 0;

		// Encode mandatory field RoleSyntax.roleName
		if (roleName == null) {
			throw new Asn1MissingRequiredException(roleSyntaxLabels[4]);
		}

			// For example, a 10-byte name gets the one-byte tag 0xA1 and a one-byte length, so 12
			// is added to the total.
			int _seqLen = roleName.encode(_b, false);
			_totalLen += _seqLen + _b.encodeTagAndLength((short)0x80, (short)0x20, 1, _seqLen);


		// Encode optional field RoleSyntax.roleAuthority
		if (roleAuthority != null) {
			// Encoded after roleName because the buffer fills backwards, so [0] ends up in front
			// of [1] in the output.
			int _seqLen2 = roleAuthority.encode(_b, false);
			_totalLen += _seqLen2 + _b.encodeTagAndLength((short)0x80, (short)0x20, 0, _seqLen2);
		}

		if (explicit) {
			// The header covers the total of both fields; with explicit false the caller writes
			// its own tag, and only the field bytes are counted.
			_totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
		}

		return _totalLen;
	}


	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + roleSyntaxLabels[1]);
		if (roleAuthority != null) {
			roleAuthority.print(_out, roleSyntaxLabels[2], _level + 1);
		}
		if (roleName != null) {
			roleName.print(_out, roleSyntaxLabels[3], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}


}

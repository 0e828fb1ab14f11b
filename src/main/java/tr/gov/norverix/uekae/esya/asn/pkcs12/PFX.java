/*
 * Models the top-level PKCS#12 PFX as a BER SEQUENCE of a version INTEGER, an authSafe ContentInfo
 * and an optional MacData. Decode reads the two required elements and then takes a following
 * SEQUENCE as MacData, handing each part to its own decode. Encode writes macData, authSafe and
 * version in that order, followed by the SEQUENCE header. Print emits the fields in SEQUENCE order
 * under labels from fieldNames.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

public class PFX extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public PFX_version version;
	public ContentInfo authSafe;
	public MacData macData;

	/**
	 * Labels for exception text and printing: 0 and 1 in decode, 2 and 3 in encode, 4 to 7 in
	 * print.
	 */
	private static final String[] fieldNames;

	// The labels are stored XOR-masked and unmasked when the class is loaded.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		fieldNames = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			// Uses the same position-modulo-5 unmasking as MacData, but with a different set of
			// keys.
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
					case 0:
						mask = 7;
						break;
					case 1:
						mask = 29;
						break;
					case 2:
						mask = 19;
						break;
					case 3:
						mask = 39;
						break;
					default:
						mask = 17;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			fieldNames[n] = new String(chars).intern();
		}
		setKey(RuntimeKey.key);
	}


	public PFX () {
		init();
	}

	public PFX (PFX_version version_, ContentInfo authSafe_, MacData macData_) {
		version = version_;
		authSafe = authSafe_;
		macData = macData_;
	}

	/**
	 * macData stays null here, so encode omits the MAC element entirely.
	 */
	public PFX (PFX_version version_, ContentInfo authSafe_) {
		version = version_;
		authSafe = authSafe_;
	}

	public PFX (long version_, ContentInfo authSafe_, MacData macData_) {
		version = new PFX_version(version_);
		authSafe = authSafe_;
		macData = macData_;
	}

	public PFX (long version_, ContentInfo authSafe_) {
		version = new PFX_version(version_);
		authSafe = authSafe_;
	}

	/**
	 * All three fields start null; unlike MacData there is no default, so a missing version is an
	 * error on encode.
	 */
	public void init() {
			version = null;
			authSafe = null;
			macData = null;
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

		// The version is recognised only by a universal INTEGER tag, and this method does not
		// check its value.
		if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
			this.version = new PFX_version();
			this.version.decode(_buf, true, lenHolder.value);
		}
		else {
			throw new Asn1MissingRequiredException(_buf, fieldNames[0]);
		}
		if (state != 0) {
			throw new Asn1MissingRequiredException(_buf, fieldNames[0]);
		}


		if (context.matchElemTag((short)0, (short)0x20, 16, lenHolder, false)) {
			this.authSafe = new ContentInfo();
			this.authSafe.decode(_buf, true, lenHolder.value);
		}
		else {
			throw new Asn1MissingRequiredException(_buf, fieldNames[1]);
		}
		if (state != 0) {
			throw new Asn1MissingRequiredException(_buf, fieldNames[1]);
		}


		// A second SEQUENCE after authSafe is taken as MacData; when it is absent, macData keeps
		// the null set by init.
		if (context.matchElemTag((short)0, (short)0x20, 16, lenHolder, false)) {
			this.macData = new MacData();
			this.macData.decode(_buf, true, lenHolder.value);
		}

		// Leftover content starting with an INTEGER or SEQUENCE tag means a repeated or misplaced
		// field and raises a sequence-order error.
		if (!context.expired()) {
			Asn1Tag tag = _buf.peekTag();
			if (tag.equals((short)0, (short)0, 2) ||
				tag.equals((short)0, (short)0x20, 16))
			{
				throw new Asn1SeqOrderException();
			}
		}

		// INDEFLEN marks an indefinite length
		if (explicit && elmtLen1 == INDEFLEN)
			matchTag(_buf, Asn1Tag.EOC);
	}

	/**
	 * Encoding runs back to front: the optional macData first, then authSafe, then version, and
	 * last the header over the sum. For example, a 300-byte body gets tag 0x30 plus a three-byte
	 * long-form length, and 304 is returned.
	 */
	public int encode(Asn1BerEncodeBuffer _buf,
				boolean explicit)
		throws Asn1Exception
	{
		int state = PKCS12Attribute.state;
		int totalLen = 0;

		if (this.macData != null) {
			totalLen += this.macData.encode(_buf, true);
		}

		if (this.authSafe != null) {
			totalLen += this.authSafe.encode(_buf, true);
		}
		else {
			throw new Asn1MissingRequiredException(fieldNames[2]);
		}
		if (state != 0) {
			throw new Asn1MissingRequiredException(fieldNames[2]);
		}


		if (this.version != null) {
			totalLen += this.version.encode(_buf, true);
		}
		else {
			throw new Asn1MissingRequiredException(fieldNames[3]);
		}
		if (state != 0) {
			throw new Asn1MissingRequiredException(fieldNames[3]);
		}


		if (explicit) {
			totalLen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		}

		return totalLen;
	}

	/**
	 * Prints a header line, then each non-null field one level deeper, then a closing empty line.
	 */
	public void print(PrintStream _out,
			String _varName,
			int _level)
	{
		indent(_out, _level);
		_out.println(_varName + fieldNames[7]);

		if (this.version != null) {
			this.version.print(_out, fieldNames[4], _level + 1);
		}


		if (this.authSafe != null) {
			this.authSafe.print(_out, fieldNames[5], _level + 1);
		}


		if (this.macData != null) {
			this.macData.print(_out, fieldNames[6], _level + 1);
		}


		indent(_out, _level);
		_out.println("");
	}

}

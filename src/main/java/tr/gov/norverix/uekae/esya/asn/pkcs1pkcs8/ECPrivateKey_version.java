/*
 * Holds the version INTEGER of an EC private key and limits it to the single allowed value 1.
 * Decoding lets the base integer read the value and then rejects anything else. Encoding checks
 * first and only writes valid values, so an invalid version never reaches the buffer. Exception
 * texts and the print label come from a static table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

/**
 * INTEGER {ecPrivkeyVer1(1)} (ecPrivkeyVer1)
 */
public class ECPrivateKey_version extends Asn1Integer {

	private static final long serialVersionUID = 55;
	public static final int ecPrivkeyVer1 = 1;

	/**
	 * Index 0 is the print label, index 1 the decode error text and index 2 the encode error text.
	 */
	private static final String[] versionMessages;

	static {
		// encoded texts, each character XORed with a rotating five-value key
		String[] encoded = { "", "", "" };
		String[] as = new String[encoded.length];
		for (int l = 0; l < encoded.length; l++) {
			char ac[] = encoded[l].toCharArray();
			// The key value is chosen by position modulo five, so characters cycle through the
			// five cases in order.
			for (int i = 0; i < ac.length; i++)
				switch (i % 5) {
				case 0: // '\0'
					ac[i] = (char) (ac[i] ^ 0x12);
					break;

				case 1: // '\001'
					ac[i] = (char) (ac[i] ^ 0x56);
					break;

				case 2: // '\002'
					ac[i] = (char) (ac[i] ^ 0x51);
					break;

				case 3: // '\003'
					ac[i] = (char) (ac[i] ^ 0x7f);
					break;

				default:
					ac[i] = (char) (ac[i] ^ 7);
					break;
				}

			as[l] = new String(ac).intern();
		}
		versionMessages = as;
		setKey(RuntimeKey.key);
	}

	public ECPrivateKey_version() {
		super();
	}

	public ECPrivateKey_version(long value) {
		// The value is not checked here; a version other than 1 fails only at encode.
		super(value);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean explicit, int implicitLen)
			throws Asn1Exception, IOException {
		
		try {
			super.decode(asn1berdecodebuffer, explicit, implicitLen);
			// The check runs after super.decode so that value holds the decoded integer; for
			// example, an encoded 0 decodes and then throws.
			if (value != ecPrivkeyVer1)
				throw new Asn1ConsVioException(versionMessages[1], value);
		} catch (Asn1Exception asn1exception) {
			throw asn1exception;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean explicit)
			throws Asn1Exception {
		try {
			if (value != ecPrivkeyVer1) {
				throw new Asn1ConsVioException(versionMessages[2], value);
			}
		}

		catch (Asn1Exception asn1exception) {
			throw asn1exception;
		}
		// Reached only when the value is 1; the base integer then writes it, with its tag if
		// explicit is set.
		return super.encode(asn1berencodebuffer, explicit);
	}

	@Override
	public void print(PrintStream out, String name, int level) {
		indent(out, level);
		// Prints the name, the label and the integer's toString on one indented line.
		out.println(name + versionMessages[0] + toString());
	}
}

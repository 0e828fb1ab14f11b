/*
 * Holds a SEQUENCE of two INTEGERs, modulus then publicExponent, and converts it to and from BER
 * through the asn1j runtime. decode reads the optional SEQUENCE header, clears both fields with
 * init, then reads each INTEGER in turn within the SEQUENCE's length. encode writes the two fields
 * in reverse order and then the header. Both fields are required: a missing INTEGER on input, or a
 * null field on output, raises Asn1MissingRequiredException.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/* An ASN1 type */
public class RSAPublicKey extends Asn1Type {

	private static final long serialVersionUID = 55;

	public Asn1BigInteger modulus;
	public Asn1BigInteger publicExponent;

	/* Constructors */

	public RSAPublicKey() { this.init(); }

	public RSAPublicKey(
		Asn1BigInteger valModulus,
		Asn1BigInteger valPublicExponent)
	{
		modulus = valModulus;
		publicExponent = valPublicExponent;
	}

	/* Initialize element fields */

	public void init()
	{
		modulus = null;
		publicExponent = null;
	}

	/* BER initialize and decode some internals */

	@Override
	public void decode
	(Asn1BerDecodeBuffer __b, boolean explicit, int tlvByteCount)
	throws Asn1Exception, IOException
	{
		final boolean debug = PrivateKeyInfo.checkFlag;
		IntHolder ilh = new IntHolder();
		int sLen;

		// With explicit true, the SEQUENCE tag and length are read here and sLen is the content
		// length. With false, the caller has already read the header and passes the content length
		// in tlvByteCount.
		if ( explicit ) {
			try {
				sLen = matchTag(__b, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception sexc) {
				throw sexc;
			}
		} else {
			sLen = tlvByteCount;
		}

		// Clears both fields so a reused object keeps nothing from an earlier decode.
		init();

		Asn1BerDecodeContext context =
			new Asn1BerDecodeContext(__b, sLen);

		// The first element must carry universal tag 2 (INTEGER). Its length lands in ilh and is
		// handed to decode; any other tag raises Asn1MissingRequiredException.
		decodeModulus: try {
			if ( context.matchElemTag(
				(short)0, (short)0, 2, ilh, false) )
			{
				modulus = new Asn1BigInteger();
				modulus.decode(__b, true, ilh.value);
				if ( ! debug ) break decodeModulus;
			}
			throw new Asn1MissingRequiredException(
				__b, messages[3] );

		}
		catch (Asn1Exception mre) {
			throw mre;
		}

		// The same rule applies to the second INTEGER, so the order on the wire alone decides
		// which field gets which value.
		decodePublicExponent: try {
			if ( context.matchElemTag(
				(short)0, (short)0, 2, ilh, false) )
			{
				publicExponent = new Asn1BigInteger();
				publicExponent.decode(__b, true, ilh.value);
				if ( ! debug ) break decodePublicExponent;
			}
			throw new Asn1MissingRequiredException(
				__b, messages[4] );

		}
		catch (Asn1Exception mre) {
			throw mre;
		}

		// If bytes remain inside the SEQUENCE, a third INTEGER is a sequence-order error. Any
		// other tag is not rejected here.
		if ( ! context.expired() ) {
			Asn1Tag __peekTag = __b.peekTag();
			try {
				if ( __peekTag.equals((short)0, (short)0, 2) )
					throw new Asn1SeqOrderException();

			}
			catch (Asn1Exception e) {
				throw e;
			}
		}
	} // decode

	/**
	 * Returns the bytes written, fields last-to-first and then the header. For example, exponent
	 * 65537 takes 5 bytes (02 03 01 00 01) and a 257-byte modulus takes 261 (02 82 01 01 plus
	 * content), so sLen is 266; the header 30 82 01 0A adds 4, and the method returns 270.
	 */
	@Override
	public int	 encode
	(Asn1BerEncodeBuffer __b, boolean explicit)
	throws Asn1Exception
	{
		final boolean debug = PrivateKeyInfo.checkFlag;
		int sLen = 0;

		encodePublicExponent: try {
			if ( publicExponent != null )
			{
				sLen += publicExponent.encode(__b, true );
				if ( ! debug ) break encodePublicExponent;
			}
			throw new Asn1MissingRequiredException(
				messages[5] );

		}
		catch (Asn1Exception mre) {
			throw mre;
		}

		encodeModulus: try {
			if ( modulus != null )
			{
				sLen += modulus.encode(__b, true );
				if ( ! debug ) break encodeModulus;
			}
			throw new Asn1MissingRequiredException(
				messages[6] );

		}
		catch (Asn1Exception mre) {
			throw mre;
		}

		if ( explicit )
			sLen += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, sLen);

		return sLen;
	}

	@Override
	public void print(PrintStream ps, String varName, int indent)
	{

		indent(ps, indent);
		ps.println(varName + messages[1]);

		if ( modulus != null )
			modulus.print(ps, messages[0], indent + 1);

		if ( publicExponent != null )
			publicExponent.print(ps, messages[2], indent + 1);

		indent(ps, indent);
		ps.println("");
	} // print

	// Message strings used by class, each decoded by XOR with a five-part key
	private static final String[] messages;
	static{
		String[] tmpArray = new String[7];
		int tmpArrayIndex = 0;
		String toDecode = ""; int statikKey = -1;

		// Each pass XORs toDecode with one of five constants picked by character position modulo
		// 5, so position 7 uses the case-2 constant. The result is stored at tmpArrayIndex.
		// statikKey starts at -1, so the default case runs first, and the passes fill indices 0 to
		// 6 in order until case 5 ends the loop.
		mainfor: for(;;){
			char[] chars = toDecode.toCharArray();
			int charCount = chars.length;
			int localKey = 0;

			while (localKey < charCount) {
				char toXorWith;

				switch(localKey % 5){
					case 0: { toXorWith = (char)0x14; } break;
					case 1: { toXorWith = (char)0x6b; } break;
					case 2: { toXorWith = (char)0x74; } break;
					case 3: { toXorWith = (char)0x3c; } break;
					default: { toXorWith = (char)0x60; } break;
				}

				chars[localKey] = ((char) (chars[localKey] ^ toXorWith));
				localKey++;
			}

			tmpArray[tmpArrayIndex] = new String(chars).intern();

			switch(statikKey){
				case 0: { tmpArrayIndex = 2; toDecode = ""; statikKey = 1; continue mainfor; }
				case 1: { tmpArrayIndex = 3; toDecode = ""; statikKey = 2; continue mainfor; }
				case 2: { tmpArrayIndex = 4; toDecode = ""; statikKey = 3; continue mainfor; }
				case 3: { tmpArrayIndex = 5; toDecode = ""; statikKey = 4; continue mainfor; }
				case 4: { tmpArrayIndex = 6; toDecode = ""; statikKey = 5; continue mainfor; }
				case 5: { break mainfor; }
				default: { tmpArrayIndex = 1; toDecode = ""; statikKey = 0; continue mainfor; }
			}
		}

		messages = tmpArray;
		setKey(RuntimeKey.key);
	} // messages
}

// EOF RSAPublicKey.java

/*
 * Holds a certification request as three public components (request info, signature algorithm and
 * signature bit string) and converts it to and from a BER SEQUENCE. decode reads the components in
 * order into the fields, encode writes them back, and print dumps them as an indented tree. All
 * three share the static elementNames table, built once when the class loads, for error messages
 * and printed labels. encode needs every field to be non-null, and decode replaces whatever the
 * fields held before.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CertificationRequest extends Asn1Type {

	private static final long serialVersionUID = 55L;
	
	/**
	 * These fields are public and are read directly by encode and print, so callers may set them
	 * without using the constructors.
	 */
	public CertificationRequestInfo certificationRequestInfo;
	public AlgorithmIdentifier signatureAlgorithm;
	public Asn1BitString signature;
	
	/** Constructor for the type  */
	public CertificationRequest() {		
		init();		
	}

	/** Constructor with all elements for the type  */
	public CertificationRequest(			
			CertificationRequestInfo certificationRequestInfo_,
			AlgorithmIdentifier signatureAlgorithm_,
			Asn1BitString signature_) {
		
		// The fields are stored as given, without null checks, so a missing component only shows
		// up later when encode throws.
		certificationRequestInfo = certificationRequestInfo_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
	}	

	/**
	 * Clears all three fields. decode calls this before reading, so a reused instance never keeps
	 * components from an earlier decode.
	 */
	public void init() {

		certificationRequestInfo = null;
		signatureAlgorithm = null;
		signature = null;
	}

	/** Decoding method for the type */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		boolean flag = Attributes.flag;
		int len = 0;
		IntHolder elemTag = new IntHolder();
	
		len = 0;
		// When explicit, the outer SEQUENCE tag is read here and its content length is used.
		// Otherwise the caller has already consumed the tag and passes that length in.
		if (explicit)
		{
			len = matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		else
		{
			len = implicitLength;
		}
		
		init();
	
		// The context limits element matching to the len bytes of this SEQUENCE's content.
		Asn1BerDecodeContext context =
		  new Asn1BerDecodeContext (buffer, len);
		
		// Class 0, constructed form (32) and tag number 16 is a universal SEQUENCE. Both the
		// request info and the algorithm identifier must start with one, in that order.
		if (context.matchElemTag((short)0, (short)32, 16, elemTag, false))
		{
			certificationRequestInfo = new CertificationRequestInfo();
			certificationRequestInfo.decode(buffer, true, elemTag.value);
			if (flag)
				throw new Asn1MissingRequiredException(buffer, elementNames[7]);
		}
		else
			throw new Asn1MissingRequiredException(buffer, elementNames[7]);
		
		if (context.matchElemTag((short)0, (short)32, 16, elemTag, false))
		{
			signatureAlgorithm = new AlgorithmIdentifier();
			signatureAlgorithm.decode(buffer, true, elemTag.value);
			if (flag)
				throw new Asn1MissingRequiredException(buffer, elementNames[8]);
		}
		else
			throw new Asn1MissingRequiredException(buffer, elementNames[8]);
		
		// Class 0, primitive form and tag number 3 is a universal BIT STRING, the last required
		// element.
		if (context.matchElemTag((short)0, (short)0, 3, elemTag, false))
		{
			signature = new Asn1BitString();
			signature.decode(buffer, true, elemTag.value);
			if (flag)
				throw new Asn1MissingRequiredException(buffer, elementNames[9]);
		}
		else
			throw new Asn1MissingRequiredException(buffer, elementNames[9]);
		
		// If content remains and the next tag is another SEQUENCE or BIT STRING, an element is
		// repeated or out of place, so it is reported as a sequence-order error rather than
		// ignored.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)32, 16) || tag.equals((short)0, (short)0, 3))
				throw new Asn1SeqOrderException();
		}

		if (BaseASNWrapper.counter != 0) {
			Attributes.flag = !flag;
		}
	} // creator/decode


	/** Encoding method for the type. */
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception{

		boolean flag = Attributes.flag;
		int len = 0;	
		int seqLen = 0;
		
		// Components are encoded from last to first, because the BER encode buffer fills from the
		// end toward the start. The SEQUENCE header is therefore written after its content.
		if (signature != null)
		{
			seqLen += signature.encode(buffer, true);			
			if (flag)
				throw new Asn1MissingRequiredException(elementNames[4]);
		}
		else
			throw new Asn1MissingRequiredException(elementNames[4]);
				
		
		if (signatureAlgorithm != null)
		{
			seqLen += signatureAlgorithm.encode(buffer, true);			
			if (flag)
				throw new Asn1MissingRequiredException(elementNames[5]);
		}
		else
			throw new Asn1MissingRequiredException(elementNames[5]);
		
		
		if (certificationRequestInfo != null)
		{
			seqLen += certificationRequestInfo.encode(buffer, true);			
			if (flag)
				throw new Asn1MissingRequiredException(elementNames[6]);
		}
		else
			throw new Asn1MissingRequiredException(elementNames[6]);
		
				
		// For example, seqLen 300 needs a long-form length: tag 0x30 plus 0x82 0x01 0x2C adds 4
		// bytes, so 304 is returned. With explicit false, only 300 is returned.
		if (explicit) {
			len += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, seqLen);
		} 

		return len + seqLen;
	} // encode	
	
	/** Print method for the type. */
	@Override
	public void print (PrintStream out, String varName, int level) {

		try {

			indent (out, level);
			out.println (varName + elementNames[2]);
			// Null components are skipped when printing rather than reported, so print works on a
			// partly filled object.
			if (certificationRequestInfo != null)
				certificationRequestInfo.print(out, elementNames[1], level + 1);			
			
		} catch (Asn1MissingRequiredException e) {

			throw e;

		}

		try {

			if (signatureAlgorithm != null)
				signatureAlgorithm.print(out, elementNames[3], level + 1);			
			
		} catch (Asn1MissingRequiredException e) {

			throw e;

		}

		try {

			if (signature != null)
				signature.print(out, elementNames[0], level + 1);			
			
		} catch (Asn1MissingRequiredException e) {

			throw e;

		}

		// The closing empty line is indented at the caller's level, matching the header line.
		indent (out, level);
		out.println ("");
	} // print()

	private static final String[] elementNames;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] names = new String[encoded.length];
		// Each entry passes through decodeName once here, so later lookups cost only an array
		// index.
		for (int n = 0; n < encoded.length; n++) {
			names[n] = decodeName(encoded[n]);
		}
		elementNames = names;
		setKey(RuntimeKey.key);
	}

	/** Reverses the XOR masking applied to the element name literals. */
	private static String decodeName(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			// The mask cycles with period 5 over character positions. For example, position 7
			// gives 7 % 5 = 2 and is XORed with 18.
			switch (pos % 5) {
				case 0:
					mask = 85;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 18;
					break;
				case 3:
					mask = 9;
					break;
				default:
					mask = 20;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		// Interning makes each result share one String instance with equal literals.
		return new String(chars).intern();
	}


}

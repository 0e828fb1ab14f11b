package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * The v2 form of attribute certificate issuer.<br>
 * <br>
 *<pre>
V2Form ::= SEQUENCE {
    issuerName            GeneralNames OPTIONAL,
    baseCertificateID     [0] IssuerSerial OPTIONAL,
    objectDigestInfo      [1] ObjectDigestInfo OPTIONAL
}
</pre>
 * <br>
 * <br>
 */
public class V2Form extends Asn1Type 
{
	private static final long serialVersionUID = 55L;
	/** Component#0:
	 *<pre>
	 Field     : issuerName
	 Type      : GeneralNames
	 OPTIONAL
	 </pre>*/
	public GeneralNames issuerName;
	/** Component#1:
	 *<pre>
	 Field     : baseCertificateID
	 Tag       : 0
	 Type      : IssuerSerial
	 OPTIONAL
	 </pre>*/
	public IssuerSerial baseCertificateID;
	/** Component#2:
	 *<pre>
	 Field     : objectDigestInfo
	 Tag       : 1
	 Type      : ObjectDigestInfo
	 OPTIONAL
	 </pre>*/
	public ObjectDigestInfo objectDigestInfo;


	private static final String[] labels;

	static
	{
		// the print labels are stored XOR-encoded
		String[] encoded = new String[] { "", "", "", "" };
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			labels[i] = decodeLabel(encoded[i]);
		setKey(RuntimeKey.key);
	}

	private static String decodeLabel(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 62;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 16;
					break;
				case 3:
					mask = 22;
					break;
				default:
					mask = 109;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public V2Form ()
	{
		init();
	}
	/**
	 * Constructor taking all elements.
	 */
	public V2Form (GeneralNames issuerNameArg, IssuerSerial baseCertificateIDArg, ObjectDigestInfo objectDigestInfoArg)
	{
		issuerName = issuerNameArg;
		baseCertificateID = baseCertificateIDArg;
		objectDigestInfo = objectDigestInfoArg;

	}

	/**
	 * Initialize elements to their defaults.
	 */
	public void init()
	{

		issuerName = null;
		baseCertificateID = null;
		objectDigestInfo = null;
	}

	/**
	 * Decode a V2Form from BER data.
	 * @param explicit True if the SEQUENCE tag is present and must be matched.
	 * @param implicitLength Length of the encoded data when the tag is not present.
	 */
	@Override
	public void decode
	(Asn1BerDecodeBuffer	buffer,
			boolean			explicit,
			int			implicitLength)

					throws Asn1Exception, java.io.IOException
	{
		int		elemLen;


		if (explicit) {
			elemLen = matchTag (buffer, Asn1Tag.SEQUENCE);
		}
		else
			elemLen = implicitLength;

		init();


		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, elemLen);


		IntHolder lenHolder = new IntHolder();


		if (context.matchElemTag((short)0, (short)0x20, 0x10,
				lenHolder, false))
		{
			issuerName = new GeneralNames();
			issuerName.decode (buffer, true, lenHolder.value);
		}


		if (context.matchElemTag((short)0x80, (short)0x20, 0x0,
				lenHolder, true))
		{

			int startingBC = buffer.getByteCount();
			baseCertificateID = new IssuerSerial();
			baseCertificateID.decode (buffer, false, lenHolder.value);
			int ecnBytes = buffer.getByteCount() - startingBC;
			if (!((ecnBytes == lenHolder.value) ||
					(lenHolder.value == INDEFLEN)))
				throw new Asn1InvalidLengthException ();
		}


		if (context.matchElemTag((short)0x80, (short)0x20, 0x1,
				lenHolder, true))
		{

			int startingBC = buffer.getByteCount();
			objectDigestInfo = new ObjectDigestInfo();
			objectDigestInfo.decode (buffer, false, lenHolder.value);
			int ecnBytes = buffer.getByteCount() - startingBC;
			if (!((ecnBytes == lenHolder.value) ||
					(lenHolder.value == INDEFLEN)))
				throw new Asn1InvalidLengthException ();
		}


		if (!context.expired())
		{
			Asn1Tag peekedTag = buffer.peekTag();
			if (peekedTag.equals((short)0, (short)0x20, 0x10) ||
					peekedTag.equals((short)0x80, (short)0x20, 0x0) ||
					peekedTag.equals((short)0x80, (short)0x20, 0x1))
			{
				throw new Asn1SeqOrderException ();
			}
		}

	}

	/**
	 * Encode a V2Form as BER data.
	 * @param explicit True if the SEQUENCE tag and length should be written.
	 * @return The length of the encoded data.
	 */
	@Override
	public int encode
	(Asn1BerEncodeBuffer	buffer,
			boolean		explicit)

					throws Asn1Exception
	{
		int bytesEncoded = 0;

		if (objectDigestInfo != null)
		{
			int seqLen = objectDigestInfo.encode (buffer, false);
			bytesEncoded += seqLen;
			bytesEncoded += buffer.encodeTagAndLength ((short)0x80, (short)0x20, 0x1, seqLen);
		}

		if (baseCertificateID != null)
		{
			int seqLen = baseCertificateID.encode (buffer, false);
			bytesEncoded += seqLen;
			bytesEncoded += buffer.encodeTagAndLength ((short)0x80, (short)0x20, 0x0, seqLen);
		}

		if (issuerName != null)
			bytesEncoded += issuerName.encode (buffer, true);



		if (explicit)
		{
			int seqLen = bytesEncoded;
			bytesEncoded += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, seqLen);
		}
		return bytesEncoded;
	}

	/**
	 * Print the components of this class.
	 * @param level The current level of indenting desired.
	 */
	@Override
	public void print (java.io.PrintStream	ps,
			java.lang.String	varName,
			int				level)
	{
		indent (ps, level); ps.println (varName + labels[0]);

		if (issuerName != null) 
			issuerName.print (ps, labels[2], level + 1);
		if (baseCertificateID != null) 
			baseCertificateID.print (ps, labels[1], level + 1);
		if (objectDigestInfo != null) 
			objectDigestInfo.print (ps, labels[3], level + 1);
		indent (ps, level); ps.println ("");
	}
}

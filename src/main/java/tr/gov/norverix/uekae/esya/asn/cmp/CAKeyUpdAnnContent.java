package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * CA key update announcement content.<br>
 * <br>
 *<pre>
CAKeyUpdAnnContent ::= SEQUENCE {
    oldWithNew    CMPCertificate,
    newWithOld    CMPCertificate,
    newWithNew    CMPCertificate
}
</pre>
 * <br>
 * <br>
 */
public class CAKeyUpdAnnContent extends Asn1Type 
{
	private static final long serialVersionUID = 55L;
	/** Component#0:
	 *<pre>
	 Field     : oldWithNew
	 Type      : CMPCertificate
	 </pre>*/
	public CMPCertificate oldWithNew;
	/** Component#1:
	 *<pre>
	 Field     : newWithOld
	 Type      : CMPCertificate
	 </pre>*/
	public CMPCertificate newWithOld;
	/** Component#2:
	 *<pre>
	 Field     : newWithNew
	 Type      : CMPCertificate
	 </pre>*/
	public CMPCertificate newWithNew;


	private static final String[] labels;

	static
	{
		// the labels are stored XOR-encoded
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "" };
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
					mask = 88;
					break;
				case 1:
					mask = 43;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 92;
					break;
				default:
					mask = 108;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public CAKeyUpdAnnContent ()
	{
		init();
	}
	/**
	 * Constructor taking all mandatory elements.
	 */
	public CAKeyUpdAnnContent (CMPCertificate oldWithNewArg, CMPCertificate newWithOldArg, CMPCertificate newWithNewArg)
	{
		oldWithNew = oldWithNewArg;
		newWithOld = newWithOldArg;
		newWithNew = newWithNewArg;

	}

	/**
	 * Initialize elements to their defaults.
	 */
	public void init()
	{

		oldWithNew = null;
		newWithOld = null;
		newWithNew = null;
	}

	/**
	 * Decode a CAKeyUpdAnnContent from BER data.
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


		if (context.expired())
			throw new Asn1MissingRequiredException(buffer, labels[10]);

		Asn1Tag peekedTag = buffer.peekTag();
		if (peekedTag.equals((short)0, (short)0x20, 0x10) ||
				peekedTag.equals((short)0x40, (short)0x20, 0x21) ||
				peekedTag.equals((short)0x40, (short)0x20, 0x22))
		{
			oldWithNew = new CMPCertificate();
			oldWithNew.decode (buffer, true, lenHolder.value);
		}
		else // missing oldWithNew
			throw new Asn1MissingRequiredException(buffer, labels[7]);



		if (context.expired())
			throw new Asn1MissingRequiredException(buffer, labels[11]);

		peekedTag = buffer.peekTag();
		if (peekedTag.equals((short)0, (short)0x20, 0x10) ||
				peekedTag.equals((short)0x40, (short)0x20, 0x21) ||
				peekedTag.equals((short)0x40, (short)0x20, 0x22))
		{
			newWithOld = new CMPCertificate();
			newWithOld.decode (buffer, true, lenHolder.value);
		}
		else // missing newWithOld
			throw new Asn1MissingRequiredException(buffer, labels[8]);



		if (context.expired())
			throw new Asn1MissingRequiredException(buffer, labels[12]);

		peekedTag = buffer.peekTag();
		if (peekedTag.equals((short)0, (short)0x20, 0x10) ||
				peekedTag.equals((short)0x40, (short)0x20, 0x21) ||
				peekedTag.equals((short)0x40, (short)0x20, 0x22))
		{
			newWithNew = new CMPCertificate();
			newWithNew.decode (buffer, true, lenHolder.value);
		}
		else // missing newWithNew
			throw new Asn1MissingRequiredException(buffer, labels[9]);

	}

	/**
	 * Encode a CAKeyUpdAnnContent as BER data.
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

		if (newWithNew != null)
			bytesEncoded += newWithNew.encode (buffer, true);
		else
			throw new Asn1MissingRequiredException (labels[0]);

		if (newWithOld != null)
			bytesEncoded += newWithOld.encode (buffer, true);
		else
			throw new Asn1MissingRequiredException (labels[1]);

		if (oldWithNew != null)
			bytesEncoded += oldWithNew.encode (buffer, true);
		else
			throw new Asn1MissingRequiredException (labels[2]);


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
		indent (ps, level); ps.println (varName + labels[3]);

		if (oldWithNew != null) 
			oldWithNew.print (ps, labels[6], level + 1);
		if (newWithOld != null) 
			newWithOld.print (ps, labels[4], level + 1);
		if (newWithNew != null) 
			newWithNew.print (ps, labels[5], level + 1);
		indent (ps, level); ps.println ("");
	}
}

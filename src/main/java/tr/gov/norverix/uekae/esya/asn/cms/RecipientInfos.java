package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class RecipientInfos
  extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    public RecipientInfo[] elements;
    private final static String[] constraintMessages = unscramble(new String[]{"",
												""});

    static {
        setKey(RuntimeKey.key);
    }

    /**
     * Restores the string table, which is stored XOR-scrambled.
     */
    private static String[] unscramble(String[] scrambled) {
        final int[] key = {34, 122, 85, 91, 65};
        String[] result = new String[scrambled.length];
        for (int n = 0; n < scrambled.length; n++) {
            char[] chars = scrambled[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            result[n] = new String(chars).intern();
        }
        return result;
    }

    /**
     * Default constructor
     */
    public RecipientInfos() {
        elements = null;
    }

    /**
     * Create a new <code>RecipientInfos</code> with room for the given number of elements.
     *
     * @param numElements Number of RecipientInfo elements.
     */
    public RecipientInfos(int numElements) {
        elements = new RecipientInfo[numElements];
    }

    /**
     * Create and initialize a new <code>RecipientInfos</code> from the supplied data.
     *
     * @param elements RecipientInfo[] object.
     */
    public RecipientInfos(RecipientInfo[] elements) {
        this.elements = elements;
    }

    /**
     * The decode function decodes the contents
     * of this object from a BER encoded message buffer.
     *
     * @param decodeBuf a buffer that contains the BER encode data.
     * @param explicitTagging if true, decode the tag & length as implicit or explicit tagging
     * @param implTagLength Implicit tag length.
     * @exception Asn1Exception Thrown when decoding errors occur.
     * @exception java.io.IOException Thrown when read error occur.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuf,
                       boolean explicitTagging,
                       int implTagLength)
        throws  Asn1Exception, IOException
	{
        int seqSize;
        Asn1BerDecodeContext seqContext;
        int i = 0;
        if (explicitTagging)
        {
            seqSize = matchTag (decodeBuf, Asn1Tag.SET);
        } else
        {
            seqSize = implTagLength;
        }
        LinkedList vec = new LinkedList ();

        seqContext = new Asn1BerDecodeContext (decodeBuf, seqSize);
        while (!seqContext.expired())
        {
            RecipientInfo element = new RecipientInfo ();
            element.decode (decodeBuf, true, i);
            vec.add(element);
        }
        elements = new RecipientInfo[vec.size()];
        vec.toArray(elements);
        if (elements.length < 1) throw new Asn1ConsVioException (constraintMessages[1], elements.length);
        if (explicitTagging && seqSize == INDEFLEN)
        {
            matchTag (decodeBuf, Asn1Tag.EOC);
        }
	}

    /**
     * The encode function encodes the contents
     * of this object into a BER encoded message buffer.
     *
     * @param encodeBuf a buffer that will contain the BER encode data.
     * @param explicitTagging if true, encode the tag & length as implicit or explicit tagging
     * @return Number of bytes encoded.
	 * @exception Asn1Exception a ASN.1 encoding error occurred.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuf, boolean explicitTagging)
        throws  Asn1Exception
	{
        int size = 0;
        int seqSize = 0;
        int i;
        // encode each component of SET OF, last first
        if (elements.length < 1) throw new Asn1ConsVioException (constraintMessages[0], elements.length);
        for (i = elements.length - 1; i >= 0; i--)
        {
            seqSize += elements[i].encode (encodeBuf, true);
        }

        if (explicitTagging)
        {
            seqSize += encodeBuf.encodeTagAndLength (Asn1Tag.SET, seqSize);
        }

        size += seqSize;
        return size;
	}

    /**
     * Print the contents of the ASN.1 type. For example, this method
     * can be used to print the elements of a ASN.1 SEQUENCE to an
     * output stream.
     *
     * @param  strm Output stream on which output is written.
     * @param  varName Name to use as the root of the value name.
     * @param  indent Number of spaces to indent the output.
     */
    @Override
    public void print (PrintStream strm, String varName, int indent) {
        if (elements != null)
        {
            for (int i = 0; i < elements.length; i++)
            {
                String elementName = varName + "" + i + "";
                elements[i].print (strm, elementName, indent);
            }

        }
    }
}

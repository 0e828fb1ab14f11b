package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class RecipientInfo
  extends Asn1Choice
{
    private static final long serialVersionUID = 55L;
    /**
     * Choice ID for _ktri
     */
    public static final byte _KTRI = 1;
    /**
     * Choice ID for _kari
     */
    public static final byte _KARI = 2;
    /**
     * Choice ID for _kekri
     */
    public static final byte _KEKRI = 3;
    /**
     * Choice ID for _pwri
     */
    public static final byte _PWRI = 4;
    /**
     * Choice ID for _ori
     */
    public static final byte _ORI = 5;
    private final static String[] elementNames = unscramble(new String[]{"",
												"",
												"",
												"",
												"",
												"",
												""});

    static {
        setKey(RuntimeKey.key);
    }

    /**
     * Restores the string table, which is stored XOR-scrambled.
     */
    private static String[] unscramble(String[] scrambled) {
        final int[] key = {20, 84, 78, 3, 74};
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
    public RecipientInfo() {
    }

    /**
     * Create and initialize a new <code>RecipientInfo</code> object using the supplied element.
     *
     * @param choiceID - the desired choice.
     * @param element  - the Asn1Type object to set the choice to.
     */
    public RecipientInfo(byte choiceID,
                         Asn1Type element) {
        setElement(choiceID, element);
    }

    /**
     * Identifies which choice option is currently in use.
     *
     * @return The name of the choice element in use.
     * @see Asn1Choice#getElemName()
     */
    @Override
    public String getElemName() {
        switch (choiceID) {
        case _KTRI:
            return elementNames[3];
        case _KARI:
            return elementNames[6];
        case _KEKRI:
            return elementNames[5];
        case _PWRI:
            return elementNames[4];
        case _ORI:
            return elementNames[2];
        }
        return elementNames[1];
    }

    /**
     * Set _ktri option into RecipientInfo
     *
     * @param _ktri
     */
    public void set_ktri(KeyTransRecipientInfo _ktri) {
        setElement(_KTRI, _ktri);
    }

    /**
     * Set _kari option into RecipientInfo
     *
     * @param _kari
     */
    public void set_kari(KeyAgreeRecipientInfo _kari) {
        setElement(_KARI, _kari);
    }

    /**
     * Set _kekri option into RecipientInfo
     *
     * @param _kekri
     */
    public void set_kekri(KEKRecipientInfo _kekri) {
        setElement(_KEKRI, _kekri);
    }

    /**
     * Set _pwri option into RecipientInfo
     *
     * @param _pwri
     */
    public void set_pwri(PasswordRecipientInfo _pwri) {
        setElement(_PWRI, _pwri);
    }

    /**
     * Set _ori option into RecipientInfo
     *
     * @param _ori
     */
    public void set_ori(OtherRecipientInfo _ori) {
        setElement(_ORI, _ori);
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
        boolean status;
        int msgLen;
        Asn1Tag dBufTag = new Asn1Tag();
        int tagLength;
        int bytesDecoded;

        decodeBuf.mark(8);

        tagLength = decodeBuf.decodeTagAndLength (dBufTag);

        bytesDecoded = decodeBuf.getByteCount();
        status = false;

        if (dBufTag.equals((short)0, (short)32, 16))
        {
            status = true;
            decodeBuf.reset();

            KeyTransRecipientInfo _ktri = new KeyTransRecipientInfo();
            _ktri.decode (decodeBuf, true, tagLength);
            setElement (_KTRI, _ktri);
        }

        if (!status)
        {
            if (dBufTag.equals((short)128, (short)32, 1))
            {
                status = true;
                KeyAgreeRecipientInfo _kari = new KeyAgreeRecipientInfo();
                _kari.decode (decodeBuf, false, tagLength);
                setElement (_KARI, _kari);
                if (tagLength == INDEFLEN)
                {
                    matchTag (decodeBuf, Asn1Tag.EOC);
                }
            }
        }

        if (!status)
        {
            if (dBufTag.equals((short)128, (short)32, 2))
            {
                status = true;
                KEKRecipientInfo _kekri = new KEKRecipientInfo();
                _kekri.decode (decodeBuf, false, tagLength);
                setElement (_KEKRI, _kekri);
                if (tagLength == INDEFLEN)
                {
                    matchTag (decodeBuf, Asn1Tag.EOC);
                }
            }
        }

        if (!status)
        {
            if (dBufTag.equals((short)128, (short)32, 3))
            {
                status = true;
                PasswordRecipientInfo _pwri = new PasswordRecipientInfo();
                _pwri.decode (decodeBuf, false, tagLength);
                setElement (_PWRI, _pwri);
                if (tagLength == INDEFLEN)
                {
                    matchTag (decodeBuf, Asn1Tag.EOC);
                }
            }
        }

        if (!status)
        {
            if (dBufTag.equals((short)128, (short)32, 4))
            {
                status = true;
                OtherRecipientInfo _ori = new OtherRecipientInfo();
                _ori.decode (decodeBuf, false, tagLength);
                setElement (_ORI, _ori);
                if (tagLength == INDEFLEN)
                {
                    matchTag (decodeBuf, Asn1Tag.EOC);
                }
            }
        }

        if (!status) throw new Asn1InvalidChoiceOptionException (decodeBuf, dBufTag);
        msgLen = decodeBuf.getByteCount() - bytesDecoded;

        if ((tagLength != INDEFLEN)
            && (tagLength != msgLen))
        {
            throw new Asn1InvalidLengthException();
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

        switch (choiceID)
        {
        case _KTRI:
            size += ((KeyTransRecipientInfo)(getElement())).encode (encodeBuf, true);
            break;

        case _KARI:
            {
                int nestedSize = 0;
                nestedSize += ((KeyAgreeRecipientInfo)(getElement())).encode (encodeBuf, false);

                size += nestedSize;

                size += encodeBuf.encodeTagAndLength ((short) 128, (short) 32, 1, nestedSize);
            }
            break;

        case _KEKRI:
            {
                int nestedSize = 0;
                nestedSize += ((KEKRecipientInfo)(getElement())).encode (encodeBuf, false);

                size += nestedSize;

                size += encodeBuf.encodeTagAndLength ((short) 128, (short) 32, 2, nestedSize);
            }
            break;

        case _PWRI:
            {
                int nestedSize = 0;
                nestedSize += ((PasswordRecipientInfo)(getElement())).encode (encodeBuf, false);

                size += nestedSize;

                size += encodeBuf.encodeTagAndLength ((short) 128, (short) 32, 3, nestedSize);
            }
            break;

        case _ORI:
            {
                int nestedSize = 0;
                nestedSize += ((OtherRecipientInfo)(getElement())).encode (encodeBuf, false);

                size += nestedSize;

                size += encodeBuf.encodeTagAndLength ((short) 128, (short) 32, 4, nestedSize);
            }
            break;

        default:
            throw new Asn1InvalidChoiceOptionException ();
        }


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
        indent (strm, indent);
        strm.println (varName + elementNames[0]);
        if (element != null) element.print (strm, getElemName(), indent + 1);

        indent (strm, indent);
        strm.println ("");
        return;
    }
}

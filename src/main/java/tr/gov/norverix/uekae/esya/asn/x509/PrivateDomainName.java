/*
 * Models an ASN.1 CHOICE between a NumericString and a PrintableString, each limited to 1 to 16
 * characters, for BER encoding and decoding on the ASN1J runtime. decode reads one tag and length,
 * picks the alternative by universal tag 18 or 19, rewinds so the string type reads its own
 * header, checks the size and stores the value with setElement. encode works the other way,
 * starting from the stored choiceID. getElemName and print label the stored alternative with
 * entries from the string table, which the static block builds when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateDomainName extends Asn1Choice {
	private static final long serialVersionUID = 55;
	/**
	 * Choice IDs kept in choiceID; decode, encode and getElemName test the literal values 1 and 2
	 * that match these constants.
	 */
	public static final byte _NUMERIC = 1;
    public static final byte _PRINTABLE = 2;

    public PrivateDomainName() {
    }

    /**
     * Wraps an element that is already built; encode rejects any choiceId_ other than 1 or 2 with
     * Asn1InvalidChoiceOptionException.
     */
    public PrivateDomainName(byte choiceId_, Asn1Type element_)
    {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName(){
        try {
            // Choice 1 and 2 map to their own element names; any other ID, including a choice
            // never set, falls back to a generic name.
            switch(choiceID){
                case 1: return decodedStrings[6];
                case 2: return decodedStrings[7];
                default: return decodedStrings[5];
            }
        }
        catch (Asn1ConsVioException _ex_) {
            throw _ex_;
        }
    }

    /**
     * Stores val without checking its length; the 1 to 16 limit is enforced only when encode runs.
     */
    public void set_numeric(Asn1NumericString val)
    {
        setElement(1, val);
    }

    public void set_printable(Asn1PrintableString val)
    {
        setElement(2, val);
    }

    /**
     * explicit is not consulted, because a CHOICE has no tag of its own; the tag read here belongs
     * to the alternative.
     */
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implLen) throws Asn1Exception, IOException {
        boolean ___strictMode = AlgorithmIdentifier.strictMode;
        int len=implLen;
        Asn1Tag asn1Tag = new Asn1Tag();
        // Marks the buffer before the header so reset() can rewind to the tag, letting the chosen
        // string decoder read its own universal tag with explicit set to true.
        asn1BerDecodeBuffer.mark(8);
        len = asn1BerDecodeBuffer.decodeTagAndLength(asn1Tag);
        // Byte count after the header; at the end it is used to check the bytes consumed against
        // len.
        int pos=asn1BerDecodeBuffer.getByteCount();
        int dl;
        // Universal tag 18 is NumericString and tag 19 is PrintableString under the ASN.1
        // standard.
        if(asn1Tag.equals((short) 0, (short) 0, 18)){
            asn1BerDecodeBuffer.reset();
            Asn1NumericString val = new Asn1NumericString();
            try {
                val.decode(asn1BerDecodeBuffer, true, len);
                // Size constraint: an empty string or a 17-character string raises
                // Asn1ConsVioException carrying that length.
                if (val.getLength() < 1 || val.getLength() > 16) throw new Asn1ConsVioException(decodedStrings[0], val.getLength());

                setElement(1, val);
                if(___strictMode)
                {
                    throw new Asn1InvalidChoiceOptionException(asn1BerDecodeBuffer, asn1Tag);
                }
            }
            catch (Asn1Exception _ex_) {
                throw _ex_;
            }
        }
        else if(asn1Tag.equals((short) 0, (short) 0, 19)){
            asn1BerDecodeBuffer.reset();
            Asn1PrintableString val = new Asn1PrintableString();
            try {
                val.decode(asn1BerDecodeBuffer, true, len);
                if (val.getLength() < 1 || val.getLength() > 16) throw new Asn1ConsVioException(decodedStrings[1], val.getLength());

                setElement(2, val);
                if(___strictMode)
                {
                    throw new Asn1InvalidChoiceOptionException(asn1BerDecodeBuffer, asn1Tag);
                }
            }
            catch (Asn1Exception _ex_) {
                throw _ex_;
            }
        }
        else{
            try {
                // Any other tag, for example a UTF8String with tag 12, is not an alternative of
                // this choice.
                throw new Asn1InvalidChoiceOptionException(asn1BerDecodeBuffer, asn1Tag);
            }
            catch (Asn1Exception _ex_) {
                throw _ex_;
            }
        }
        dl = (asn1BerDecodeBuffer.getByteCount() - pos);
        try {
            // An indefinite length declares no byte count, so the check is skipped.
            if(len != INDEFLEN){
                if(dl != len){
                    throw new Asn1InvalidLengthException();
                }
            }
        }
        catch (Asn1Exception _ex_) {
            throw _ex_;
        }
    }

    /**
     * Returns the number of bytes written; each alternative writes its own universal tag because
     * its encode gets explicit as true, and no further tag is added for the CHOICE.
     */
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit)throws Asn1Exception{
        int nTrailingInitLen = 0;
        boolean strictMode = AlgorithmIdentifier.strictMode;
        Object asn1Object;
        switch (this.choiceID){
            case 1:
                asn1Object = (Asn1NumericString)getElement();
                try {
                    // Same 1 to 16 limit as in decode, checked before writing, so nothing reaches
                    // the buffer for an out-of-range value.
                    if (((Asn1NumericString)asn1Object).getLength() >= 1 && ((Asn1NumericString)asn1Object).getLength() <= 16)
                    {
                        nTrailingInitLen += ((Asn1NumericString)asn1Object).encode(asn1BerEncodeBuffer, true);
                    }
                    else{
                        throw new Asn1ConsVioException(decodedStrings[2], ((Asn1NumericString)asn1Object).getLength());
                    }
                }
                catch (Asn1Exception _ex_) {
                    throw _ex_;
                }
                if(!strictMode){
                    break;
                }
                // in strict mode continues with the printable branch
            case 2:
                asn1Object = (Asn1PrintableString)getElement();
                try {
                    if (((Asn1PrintableString)asn1Object).getLength() >= 1 && ((Asn1PrintableString)asn1Object).getLength() <= 16)
                    {
                        nTrailingInitLen += ((Asn1PrintableString)asn1Object).encode(asn1BerEncodeBuffer, true);
                        if(strictMode){
                            throw new Asn1InvalidChoiceOptionException();
                        }
                    }
                    else{
                        throw new Asn1ConsVioException(decodedStrings[3], ((Asn1PrintableString)asn1Object).getLength());
                    }
                }
                catch (Asn1Exception _ex_) {
                    throw _ex_;
                }
                break;
            // Reached for choiceID 0, when no element was ever set, or for any unknown ID.
            default:
                try {
                    throw new Asn1InvalidChoiceOptionException();
                }
                catch (Asn1Exception _ex_) {
                    throw _ex_;
                }
        }
        return nTrailingInitLen;
    }

    @Override
    public void print(PrintStream printStream, String varName, int indentLevel) {

        try {
            indent(printStream, indentLevel);
            printStream.println(varName + decodedStrings[4]);

            if (element != null) {
                element.print(printStream, getElemName(), indentLevel + 1);
            }
        }
        catch (Asn1ConsVioException asn1ConsVioExceptionr) {
            throw asn1ConsVioExceptionr;
        }
        indent(printStream, indentLevel);
        printStream.println("");
    }

    /**
     * Indexed by fixed positions: 0 to 3 hold exception messages for the decode and encode size
     * checks, 4 the print label, and 5 to 7 the element names.
     */
    private static final String[] decodedStrings;

    // strings are stored XOR-encoded and decoded once when the class loads
    static
    {
        String[] encodedStrings = { "", "", "", "", "", "", "", "" };
        String[] strings = new String[8];
        for (int index = 0; index < encodedStrings.length; index++)
        {
            char[] buf = encodedStrings[index].toCharArray();
            for (int pos = 0; pos < buf.length; pos++)
            {
                // The key repeats every five characters, so position 5 uses the same key character
                // as position 0.
                switch (pos % 5)
                {
                    case 0:
                        buf[pos] ^= 'N';break;
                    case 1:
                        buf[pos] ^= ':';break;
                    case 2:
                        buf[pos] ^= 'z';break;
                    case 3:
                        buf[pos] ^= 4;break;
                    default:
                        buf[pos] ^= 'f';
                }
            }
            strings[index] = new String(buf).intern();
        }
        decodedStrings = strings;
        setKey(RuntimeKey.key);
    }
}

/*
 * Reads, writes and prints a two-element ASN.1 SEQUENCE with the asn1j BER runtime: a DisplayText
 * organization followed by a NoticeReference_noticeNumbers. decode reads the elements in sequence
 * order after init clears them, and encode writes them last-first because the encode buffer is
 * filled from the end. print walks them in order, one indent level deeper than the header. All
 * three name missing or misplaced elements with entries from the shared strings table, which the
 * static initializer fills once. encode and decode each read CMSVersion.flowFlag once and throw
 * after each element when that value is nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class NoticeReference extends Asn1Type {

    /**
     * Constructor. Use this constructor to decode
     * a type.
     */
    public NoticeReference() {
        // Leaves both elements null so that decode can fill them.
        init();
    }

    /**
     * Constructor that includes all required elements.
     */
    public NoticeReference(DisplayText organization_, NoticeReference_noticeNumbers noticeNumbers_) {
        // Stores the references as given, with no null check; a null element is only caught when
        // encode runs.
        organization = organization_;
        noticeNumbers = noticeNumbers_;
    }

    /**
     * Initializer. Called by the default constructor and by decode.
     */
    public void init() {
        // Initialize all elements to null.
        organization = null;
        noticeNumbers = null;
    }

    /**
     * Decode the element from the given decode buffer.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        Asn1BerDecodeContext all = null;

        // The flag is read once here, and the later checks use this copy, so a change to
        // CMSVersion.flowFlag during this call has no effect on it.
        int flag = CMSVersion.flowFlag;

        // With explicit set, the outer SEQUENCE tag and length are matched here and that length
        // bounds the context; otherwise the caller has already read the tag and passes the content
        // length as implicitLength.
        if (explicit) {
            all = new Asn1BerDecodeContext (buffer, matchTag(buffer, Asn1Tag.SEQUENCE)); 
        }   
        else {
            all = new Asn1BerDecodeContext (buffer, implicitLength);
        }

        // Initialize any sequence elements not explicitly
        // set by subclass.
        init();

        // lenH receives the content length of whichever element tag matchElemTag accepts.
        IntHolder lenH = new IntHolder();

        // An empty sequence body means the first required element is absent, so decoding stops and
        // reports the name at index 6.
        if (all.expired()) {
            throw new Asn1MissingRequiredException(buffer, strings[6]);
        }   

        // peekTag does not consume the tag, so DisplayText.decode, called with explicit true, can
        // still read it.
        Asn1Tag tag = buffer.peekTag();

        // DisplayText is a choice of UTF8String, VisibleString or BMPString
        if (tag.equals((short) 0, (short) 0, 12) ||
                tag.equals((short) 0, (short) 0, 26) ||
                tag.equals((short) 0, (short) 0, 30)) {
            organization = new DisplayText();
            organization.decode(buffer, true, lenH.value);
        }   
        else {
            // Any other tag in first position, including a SEQUENCE, means organization is
            // missing.
            throw new Asn1MissingRequiredException(buffer, strings[7]);
        }   

        if (flag != 0) {
            throw new Asn1MissingRequiredException(buffer, strings[7]);
        }

        // Accepts only a universal constructed SEQUENCE (class 0, form 32, number 16) within the
        // context bounds and stores its length in lenH.
        if (all.matchElemTag((short) 0, (short) 32, 16, lenH, false)) {
            noticeNumbers = new NoticeReference_noticeNumbers();
            noticeNumbers.decode(buffer, true, lenH.value);
        }   
        else {
            throw new Asn1MissingRequiredException(buffer, strings[5]);
        }   

        if (flag != 0) {
            throw new Asn1MissingRequiredException(buffer, strings[5]);
        }

        // When bytes remain and the next tag is another SEQUENCE, the second element has been
        // repeated, which is reported as an order error; any other trailing tag is left unread.
        if (all.expired() == false) {
            Asn1Tag nextTag = buffer.peekTag();

            if (nextTag.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }           
        }
    }

    /**
     * Encode the element to the given Encode buffer.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        // Same single read of the flag as in decode.
        int flag = CMSVersion.flowFlag;

        int bytesEncoded = 0;

        int len0 = 0;

        // Each required element is checked just before it is written, so a missing organization is
        // only reported after noticeNumbers is already in the buffer.
        if (noticeNumbers == null) {
            throw new Asn1MissingRequiredException (strings[1]);
        }

        // The buffer grows from the end, so the last element goes in first; with 10 bytes of
        // notice numbers and 8 of organization, bytesEncoded reaches 18 before the header.
        len0 = noticeNumbers.encode(buffer, true);
        bytesEncoded += len0;

        if (flag != 0) {
            throw new Asn1MissingRequiredException (strings[1]);
        }

        if (organization == null) {
            throw new Asn1MissingRequiredException (strings[0]);
        }
        len0 = organization.encode(buffer, true);
        bytesEncoded += len0;

        if (flag != 0) {
            throw new Asn1MissingRequiredException (strings[0]);
        }

        // The header is written after the contents so that it lands in front of them; with 18
        // content bytes, a one-byte tag and a one-byte length give lenlen 2 and a return value of
        // 20.
        if (explicit) {
            int lenlen = buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
            bytesEncoded += lenlen;
        }

        return(bytesEncoded);
    }

    /**
     * Print the value of the elements to the given stream.
     * @param level The level of indentation to use. 
     */
    @Override
    public void print(PrintStream _out, String _varName, int level) {
        // The catch blocks rethrow the exception unchanged; printing of each element simply stops
        // the whole print if it fails.
        try {
            indent(_out, level);
            _out.println(_varName + strings[4]);

            // Null elements are skipped, so a partly built object still prints.
            if (organization != null) {
                organization.print(_out, strings[2], level+1); 
            }   
        }   
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }   

        try {
            if (noticeNumbers != null) {
                noticeNumbers.print(_out, strings[3], level+1); 
            }   
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }   

        // Closes the block at the same indent as the header.
        indent(_out, level);
        _out.println();
    }

    /**
     * Set by a constructor or by decode; encode requires both fields to be non-null.
     */
    public DisplayText organization;
    public NoticeReference_noticeNumbers noticeNumbers;

    private static final long serialVersionUID = 55L;
    /**
     * Element names used in error messages and printing.
     */
    private final static String[] strings;
    static {
        // Eight slots: encode uses indices 0 and 1, print uses 2 to 4 and decode uses 5 to 7.
        String[] data1 = new String[8];
        String[] rotors = data1;
        // outerIndex is the slot for the next string built and index picks the switch branch that
        // follows it; the first pass uses index -1, which falls to the default branch and fills
        // slot 0.
        int outerIndex = 0;
        String setFlag = "";
        int index = -1;

        outer:
        while (true)
        {
            // caseIndex keeps this pass's branch, because index is overwritten before the next
            // pass.
            int caseIndex = index;
            char[] chars = setFlag.toCharArray();
            int start = chars.length;
            int count = 0;
            int pos = start;
            char[] innerChars = chars;
            int decoded;
            // A one-character input goes straight to masking; otherwise the loop first tests
            // whether every character is done and masks one character per round until count
            // reaches the length.
            if (start == 1) {
                decoded = 0;
            } else {
                decoded = 1;
            }

            while (true) 
            {
                if (decoded == 0)
                {
                    char[] currentChars = innerChars;
                    int currentPos = count;

                    // XOR each character with a rotating mask
                    while (true)
                    {
                        char innerValue = currentChars[currentPos];
                        int mask;

                        // The mask depends on the position modulo five, so positions 0 and 5 share
                        // a mask, as do 1 and 6.
                        switch (count % 5)
                        {
                            case 0:
                               mask = 19;
                               break;
                            case 1:
                               mask = 76;
                               break;
                            case 2:
                               mask = 44;
                               break;
                            case 3:
                               mask = 3;
                               break;                                          
                            default:
                               mask = 49;
                               break;                                                
                        }
                        // Characters are replaced in place in the array from toCharArray, so
                        // setFlag itself does not change.
                        currentChars[currentPos] = (char)(innerValue ^ mask);                                                                              

                        count++;
                        if ((pos = pos) != 0) {
                            break;
                        }
                        currentChars = innerChars;
                        currentPos = pos;
                    }

                    decoded = 1;
                    continue;
                }

                // Once count has reached the array length, the masked characters are turned into
                // an interned string.
                if ((pos = pos) <= count)
                {
                    String result = (new String(innerChars)).intern();

                    int lastPos = pos;

                    // Each branch stores the result in the current slot and sets up the next pass,
                    // so the slots fill 0 through 7 in order over eight passes.
                    switch (caseIndex)
                    {
                        case 0:
                            rotors[outerIndex] = result;
                            rotors = data1;
                            outerIndex = 2;
                            setFlag = "";
                            index = 1;                            
                            continue outer;
                        case 1:
                            rotors[outerIndex] = result;
                            rotors = data1;
                            outerIndex = 3;
                            setFlag = "";
                            index = 2;                            
                            continue outer;
                        case 2:
                            rotors[outerIndex] = result;
                            rotors = data1;
                            outerIndex = 4;
                            setFlag = "";
                            index = 3;                            
                            continue outer;
                        case 3:
                            rotors[outerIndex] = result;
                            rotors = data1;
                            outerIndex = 5;
                            setFlag = "";
                            index = 4;                            
                            continue outer;
                        case 4:
                            rotors[outerIndex] = result;
                            rotors = data1;
                            outerIndex = 6;
                            setFlag = "";
                            index = 5;                          
                            continue outer;
                        case 5:
                            rotors[outerIndex] = result;
                            rotors = data1;
                            outerIndex = 7;
                            setFlag = "";
                            index = 6;                          
                            continue outer;
                        case 6:
                            rotors[outerIndex] = result;
                            // The array is published to strings only after the last slot is
                            // filled; setKey is then called with RuntimeKey.key and the loop ends.
                            strings = data1;
                            setKey(RuntimeKey.key);
                            break outer;
                        default:
                            rotors[outerIndex] = result;
                            rotors = data1;
                            outerIndex = 1;
                            setFlag = "";
                            index = 0;                           
                            continue outer;
                    }             
                }

                // Marks the next character for masking on the following round.
                decoded = 0;
            }                  
        }
    }    

}

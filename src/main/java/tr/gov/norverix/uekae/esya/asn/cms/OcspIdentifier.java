/*
 * Reads, writes and prints an ASN.1 SEQUENCE with the asn1j BER runtime: a ResponderID followed by
 * a GeneralizedTime producedAt. decode checks the responder's context tag, then the time's
 * universal tag, and rejects a repeated time element. encode writes producedAt first and the
 * responder second because the buffer is built from the end. print shows the responder before the
 * time. All three name failing elements with entries from the strings table, which the static
 * initializer fills once. encode and decode each read CMSVersion.flowFlag once and throw after
 * each element when that value is nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

public class OcspIdentifier extends Asn1Type {

    /**
     * Constructor. Use this constructor to decode
     * a type.
     */
    public OcspIdentifier() {
        // Starts with both elements null for decoding.
        init();
    }

    /**
     * Constructor that includes all required elements.
     */
    public OcspIdentifier(ResponderID ocspResponderID_, Asn1GeneralizedTime producedAt_) {
        // Keeps the given references as they are; nulls are only rejected by encode.
        ocspResponderID = ocspResponderID_;
        producedAt = producedAt_;
    }

    /**
     * Constructor that includes all required elements.
     */
    public OcspIdentifier(ResponderID ocspResponderID_, String producedAt_) {
        ocspResponderID = ocspResponderID_;
        // Wraps the text in a new Asn1GeneralizedTime; the string is handed to the runtime type
        // unchanged.
        producedAt = new Asn1GeneralizedTime(producedAt_);
    }

    /**
     * Initializer. Called by the default constructor and by decode.
     */
    public void init() {
        // Initialize all elements to null.
        ocspResponderID = null;
        producedAt = null;
    }

    /**
     * Decode the element from the given decode buffer.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        Asn1BerDecodeContext all = null;

        // A single read of the flag; both later checks in decode compare against this copy.
        int flag = CMSVersion.flowFlag;

        // When explicit, the SEQUENCE header is consumed here and its length limits the context;
        // when implicit, implicitLength is that limit.
        if (explicit) {
            all = new Asn1BerDecodeContext (buffer, matchTag(buffer, Asn1Tag.SEQUENCE)); 
        }   
        else {
            all = new Asn1BerDecodeContext (buffer, implicitLength);
        }

        // Initialize any sequence elements not explicitly
        // set by subclass.
        init();

        // Filled with the element length by matchElemTag when producedAt's tag matches.
        IntHolder lenH = new IntHolder();

        // A body with no bytes lacks the responder, so the name at index 5 is reported.
        if (all.expired()) {
            throw new Asn1MissingRequiredException(buffer, strings[5]);
        }   

        // The tag is only peeked, so ResponderID.decode, run explicitly, reads it again itself.
        Asn1Tag tag = buffer.peekTag();

        // ResponderID is a choice of two context-specific constructed tags
        if (tag.equals((short)128, (short)32, 1) ||
                tag.equals((short)128, (short)32, 2))
        {
            ocspResponderID = new ResponderID();
            ocspResponderID.decode(buffer, true, lenH.value);
        }   
        else {
            // Any first tag other than the two context-specific constructed ones, for example
            // GeneralizedTime, means the responder is missing.
            throw new Asn1MissingRequiredException(buffer, strings[3]);
        }   

        if (flag != 0) {
            throw new Asn1MissingRequiredException(buffer, strings[3]);
        }

        // Requires universal primitive tag 24 (class 0, form 0) inside the context, with its
        // length stored in lenH.
        if (all.matchElemTag((short) 0, (short) 0, 24, lenH, false)) {
            producedAt = new Asn1GeneralizedTime(true);
            producedAt.decode(buffer, true, lenH.value);
        }   
        else {
            throw new Asn1MissingRequiredException(buffer, strings[4]);
        }   

        if (flag != 0) {
            throw new Asn1MissingRequiredException(buffer, strings[4]);
        }

        // When bytes remain and another tag 24 follows, producedAt appears twice, which is
        // reported as an order error; other trailing tags are not read here.
        if (all.expired() == false) {
            Asn1Tag nextTag = buffer.peekTag();

            if (nextTag.equals((short) 0, (short) 0, 24)) {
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
        // Read once, so both checks in encode see the same value.
        int flag = CMSVersion.flowFlag;

        int bytesEncoded = 0;

        int len0 = 0;

        // producedAt is checked and written before the responder is checked, so a missing
        // responder is reported after the time is already in the buffer.
        if (producedAt == null) {
            throw new Asn1MissingRequiredException (strings[6]);
        }

        // Contents are written back to front; for a 17-byte time and a 22-byte responder,
        // bytesEncoded is 39 before the header.
        len0 = producedAt.encode(buffer, true);
        bytesEncoded += len0;

        if (flag != 0) {
            throw new Asn1MissingRequiredException (strings[6]);
        }

        if (ocspResponderID == null) {
            throw new Asn1MissingRequiredException (strings[7]);
        }
        len0 = ocspResponderID.encode(buffer, true);
        bytesEncoded += len0;

        if (flag != 0) {
            throw new Asn1MissingRequiredException (strings[7]);
        }

        // The header goes in last so that it precedes the contents; for 39 content bytes, a
        // one-byte tag and one-byte length add 2, returning 41.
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
        // Both catch blocks rethrow as is, so a failure while printing the responder skips the
        // time as well.
        try {
            indent(_out, level);
            _out.println(_varName + strings[0]);

            // A null element prints nothing, so partly filled objects can still be printed.
            if (ocspResponderID != null) {
                ocspResponderID.print(_out, strings[2], level+1); 
            }   
        }   
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }   

        try {
            if (producedAt != null) {
                producedAt.print(_out, strings[1], level+1); 
            }   
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }   

        // Ends the block at the header's indent.
        indent(_out, level);
        _out.println();
    }

    /**
     * Both fields are public and are required to be non-null by encode.
     */
    public ResponderID ocspResponderID;
    public Asn1GeneralizedTime producedAt;

    private static final long serialVersionUID = 55L;
    /**
     * Element names used in error messages and printing.
     */
    private final static String[] strings;
    static {
        // Eight slots: print uses indices 0 to 2, decode uses 3 to 5 and encode uses 6 and 7.
        String[] data1 = new String[8];
        String[] rotors = data1;
        // outerIndex selects the slot to fill and index the branch to take next; starting at -1
        // sends the first pass to the default branch, which writes slot 0.
        int outerIndex = 0;
        String setFlag = "";
        int index = -1;

        outer:
        while (true)
        {
            // Saved because index is reassigned inside the switch before the next pass starts.
            int caseIndex = index;
            char[] chars = setFlag.toCharArray();
            int start = chars.length;
            int count = 0;
            int pos = start;
            char[] innerChars = chars;
            int decoded;
            // Only an input of length one is masked before the first completion test; longer
            // inputs alternate between the test and masking one character.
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

                        // The five masks repeat by position, so characters 2 and 7 get the same
                        // one.
                        switch (count % 5)
                        {
                            case 0:
                               mask = 49;
                               break;
                            case 1:
                               mask = 96;
                               break;
                            case 2:
                               mask = 35;
                               break;
                            case 3:
                               mask = 116;
                               break;                                          
                            default:
                               mask = 88;
                               break;                                                
                        }
                        // The change is made in the copy from toCharArray, leaving setFlag
                        // untouched.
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

                // When every character has been handled, the array becomes an interned string.
                if ((pos = pos) <= count)
                {
                    String result = (new String(innerChars)).intern();

                    int lastPos = pos;

                    // Every branch writes the current slot and then advances outerIndex and index
                    // by one, giving eight passes over slots 0 through 7.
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
                            // strings is assigned only once all eight slots hold values; setKey is
                            // then called with RuntimeKey.key and the outer loop exits.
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

                // Sends the next round back to the masking step.
                decoded = 0;
            }                  
        }
    }    
}

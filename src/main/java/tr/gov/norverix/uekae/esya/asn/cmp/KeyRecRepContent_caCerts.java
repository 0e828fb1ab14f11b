package tr.gov.norverix.uekae.esya.asn.cmp;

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

public class KeyRecRepContent_caCerts extends Asn1Type {
    public CMPCertificate[] elements;
    
    /**
     * Constructor.
     * Sets the element array to null.
     */
    public KeyRecRepContent_caCerts() {
        elements = null;
    }
    
    /**
     * Constructor.
     * Creates an empty element array.
     * @param size [in] Number of elements in the array.
     */
    public KeyRecRepContent_caCerts(int size) {
        elements = new CMPCertificate[size];
    }
    
    /**
     * Constructor.
     * Set all member elements.
     * @param array [in] Array of elements to set.
     */
    public KeyRecRepContent_caCerts(CMPCertificate[] array) {
        elements = array;
    }
    
    /**
     * Returns the length.
     */
    @Override
    public int getLength() {
        return elements.length;
    }
    
    /**
     * The tag for this class
     */
    public static final Asn1Tag TAG;
    
    private static final long serialVersionUID = 55L;
    
    static {
        String[] crypted = new String[2];
        String[] temp = { "", "" };
        for (int stage = 0; stage < crypted.length; stage++) {
            char[] decryptedChars = temp[stage].toCharArray();
            int length = decryptedChars.length;
            int position = 0;
            // XOR each character with a repeating five-value key
            while (position < length) {
                char keyChar = decryptedChars[position];
                int stageKey;
                switch (position % 5) {
                    case 0:
                        stageKey = 49;
                        break;
                    case 1:
                        stageKey = 76;
                        break;
                    case 2:
                        stageKey = 82;
                        break;
                    case 3:
                        stageKey = 24;
                        break;
                    default:
                        stageKey = 64;
                }
                decryptedChars[position] = (char) (keyChar ^ stageKey);
                position++;
            }
            crypted[stage] = new String(decryptedChars).intern();
        }
        decodedStrings = crypted;
        TAG = new Asn1Tag((short) 128, (short) 32, 1);
        setKey(RuntimeKey.key);
    }
    
    /** This method encodes into ASN.1 BER encoding. 
     * @param buffer [in] The ASN.1 BER Encoding buffer
     * @param explicit [in] true = Encode the universal tag, false = no tag is encoded.
     * @return the encoded length for this class
     * @throws Asn1Exception
     */
    @Override
    public  int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception {
        int length = 0;
        int i;
        int flag = PKIStatusInfo.flag;
        
        if (elements.length < 1) 
            throw new Asn1ConsVioException(decodedStrings[1],
                    elements.length);
        for (i = elements.length - 1; i >= 0;i--) {
            length += elements[i].encode(buffer, true);
            if (flag != 0) break;
        }
        length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        if (explicit)
            length += buffer.encodeTagAndLength(KeyRecRepContent_caCerts.TAG, length);
        return length;
    }
    
    /**
     * This method decodes the ASN.1 BER bytes into the class. 
     * @param buffer [in] The BER input stream to decode.
     * @param explicit [in] True=Decode the universal tag, False = No universal tag to decode.
     * @param implicitLen [in] The implicit length to decode if in implicit mode.
     * @throws IOException
     * @throws Asn1Exception
     */
    @Override
    public  void decode(Asn1BerDecodeBuffer buffer,
            boolean explicit, int implicitLen)
    throws Asn1Exception, IOException {
        int elemLen = 0;
        int flag = PKIStatusInfo.flag;
        
        elemLen = explicit ? matchTag(buffer, KeyRecRepContent_caCerts.TAG) : implicitLen;
        
        LinkedList list = new LinkedList();
        Asn1BerDecodeContext context =
                new Asn1BerDecodeContext(buffer, matchTag(buffer, Asn1Tag.SEQUENCE));
        try {
            while (!context.expired()) {
                CMPCertificate element = new CMPCertificate();
                element.decode(buffer, true, 0);
                list.add(element);
                if (flag != 0) break;
            }
            elements = new CMPCertificate[list.size()];
            list.toArray(elements);
            if (elements.length < 1) 
                throw new Asn1ConsVioException(decodedStrings[0],
                        elements.length);
        } catch (Asn1Exception e) {throw e;}
    }
    
    /** This method prints the class to the stream specified.
     * @param stream [in] The print stream (System.out, file stream)
     * @param fieldName [in] The Field name to use
     * @param tabs [in] The number of tabs to indent
     */
    @Override
    public  void print(PrintStream stream, String fieldName, int tabs) {
        int i;
        int flag = PKIStatusInfo.flag;
        
        if (elements != null) {
            i = 0;
            do {
                if (i < elements.length) {
                    String newName = fieldName + "" + i + "";
                    elements[i].print(stream, newName, tabs);
                } else {
                    break;
                }
                if (flag != 0) break;
                i++;
            } while (true);
        }
    }
    
    private static final String[] decodedStrings;
}

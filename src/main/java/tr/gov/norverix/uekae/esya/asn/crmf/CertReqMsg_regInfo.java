/*
 * Holds a SEQUENCE OF AttributeTypeAndValue in the public elements array and converts it to and
 * from BER. decode collects elements in a list until the enclosing length is used up, copies them
 * into a new array and requires at least one. encode checks the same minimum, writes the elements
 * last to first and adds the SEQUENCE tag when explicit is true. CertReqMsg uses this type for its
 * optional regInfo component.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class CertReqMsg_regInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * decode replaces this array, and getLength, encode and print read it, so getLength and encode
	 * require it to be non-null.
	 */
	public AttributeTypeAndValue elements[];

	/**
	 * Leaves elements null; assign it or decode before calling getLength or encode.
	 */
	public CertReqMsg_regInfo() {
		elements = null;
	}

	/**
	 * Slots start null, and encode calls encode on each one, so every slot must be filled first.
	 */
	public CertReqMsg_regInfo(int size) {
		elements = new AttributeTypeAndValue[size];
	}

	public CertReqMsg_regInfo(AttributeTypeAndValue elements_[]) {
		elements = elements_;
	}

	@Override
	public int getLength() {
		return elements.length;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		int seq_len = implicitLength;
		if (explicit) {
			try {
				seq_len = matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		// A list is used because the element count is known only once the content length runs out.
		LinkedList<AttributeTypeAndValue> list = new LinkedList<>();
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buffer, seq_len);
		int elemLen = 0;
		// Each element is decoded with explicit true so it reads its own tag; the loop runs until
		// the context reports the content consumed, or stops after an element when
		// CertId.loopBreak is true.
		while (!ctxt.expired()) {
			AttributeTypeAndValue element = new AttributeTypeAndValue();
			element.decode(buffer, true, elemLen);
			list.add(element);
			if (CertId.loopBreak) {
				break;
			}
		}
		try {
			elements = new AttributeTypeAndValue[list.size()];
			list.toArray(elements);
			// An empty SEQUENCE yields a zero-length array and fails here, so a successful decode
			// leaves at least one element.
			if (elements.length < 1) {
				throw new Asn1ConsVioException(messages[0], elements.length);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		int totlen = 0;
		try {
			if (elements.length < 1) {
				throw new Asn1ConsVioException(messages[1], elements.length);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// Reverse loop because the buffer grows backward; three elements of 10, 8 and 12 bytes
		// give totlen 30 before the optional tag and length.
		for (int i = elements.length - 1; i >= 0; i--) {
			int len = elements[i].encode(buffer, true);
			totlen += len;
			if (CertId.loopBreak)
				break;
		}

		if (explicit == true) {
			totlen += buffer
					.encodeTagAndLength(Asn1Tag.SEQUENCE, totlen);
		}
		return totlen;
	}

	/**
	 * Prints nothing when elements is null; otherwise each element is printed at the same level
	 * under a label built from fName and its index.
	 */
	@Override
	public void print(PrintStream out, String fName, int level) {
		if (elements != null) {
			for (int i = 0; i < elements.length; i++) {
				String s = fName + "" + i + "";
				elements[i].print(out, s, level);
				if (CertId.loopBreak)
					break;
			}

		}
	}

    /**
     * Two error texts for too few elements, entry 0 for decode and entry 1 for encode.
     */
    private static final String[] messages;
    // unmasks the string table with a repeating five-value XOR key
    static {
        String s = "";
        String[] as = new String[2];
        int i = 0;
        int j = -1;
        decoding:
        while (true)
        {
            char[] ac = s.toCharArray();
            int l = ac.length;
            int k = 0;
            while (l > k)
            {
                int j1;
                switch (k % 5)
                {
                case 0:
                    j1 = 77;
                    break;
                case 1:
                    j1 = 42;
                    break;
                case 2:
                    j1 = 89;
                    break;
                case 3:
                    j1 = 72;
                    break;
                default:
                    j1 = 63;
                    break;
                }
                ac[k] = (char) (ac[k] ^ j1);
                k++;
            }
            String s1 = new String(ac).intern();
            switch (j)
            {
            case 0:
                as[i] = s1;
                break decoding;
            default:
                as[i] = s1;
                i = 1;
                s = "";
                j = 0;
                break;
            }
        }
        messages = as;
        setKey(RuntimeKey.key);
    }
}

/*
 * Holds a SEQUENCE of one or more CMPCertificate entries inside the context-specific constructed
 * tag [1]. decode strips [1] when explicit, always matches the inner SEQUENCE and reads
 * certificates until that length is used up. encode writes certificates last to first, then the
 * SEQUENCE header, then [1] if requested. An empty array raises a constraint-violation exception
 * in both directions.
 */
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

public class PKIMessage_extraCerts extends Asn1Type {

	private static final long serialVersionUID = 0x37L;
	/**
	 * Context-specific class 128 with constructed form 32 and number 1 gives [1], identifier byte
	 * 0xA1.
	 */
	public static final Asn1Tag TAG = new Asn1Tag(
			(short) 128, (short) 32, 1);

	public CMPCertificate[] elements;

	public PKIMessage_extraCerts() {
		this.elements = null;
	}

	public PKIMessage_extraCerts(int n) {
		this.elements = new CMPCertificate[n];
	}

	public PKIMessage_extraCerts(CMPCertificate[] value) {
		this.elements = value;
	}

	public int getLength() {
		return this.elements.length;
	}

	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit,
			int expectedLen) throws Asn1Exception, IOException {
		int l0 = 0;
		int il = -1;
		if (explicit) {
			il = matchTag(decodeBuffer, TAG);
		} else {
			il = expectedLen;
		}
		// The inner SEQUENCE length l0 sets where the certificate loop stops, whichever way the
		// outer tag was handled.
		l0 = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);

		LinkedList list = new LinkedList();
		Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(
				decodeBuffer, l0);
		while (!decodeContext.expired()) {
			CMPCertificate element = new CMPCertificate();
			// Each certificate is decoded with its own tag, so the 0 passed as a length is not
			// used to size it.
			element.decode(decodeBuffer, true, 0);
			list.add(element);
		}
		this.elements = new CMPCertificate[list.size()];
		list.toArray(this.elements);
		if(this.elements.length < 1) throw new Asn1ConsVioException(errorMessages[1],this.elements.length);
	}

	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
			throws Asn1Exception {
		int totallen = 0;
		if(this.elements.length < 1) throw new Asn1ConsVioException(errorMessages[0],0);
		for (int i = elements.length - 1; i >= 0; i--) {
			totallen += elements[i].encode(encodeBuffer, true);
		}
		// With two certificates of 300 and 400 bytes, totallen is 700 before this header and grows
		// by the header's size; [1] then adds its own header around that total.
		totallen += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
				totallen);
		if (explicit) {
			totallen += encodeBuffer.encodeTagAndLength(TAG, totallen);
		}
		return totallen;
	}

	/**
	 * A null array prints nothing; otherwise each certificate prints under the name suffixed with
	 * its index.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		if (this.elements != null) {
			for (int i = 0; i < elements.length; i++) {
				String li = "" + i + "";
				elements[i].print(_out, _varName + li, _level);
			}
		}
	}

    private static final String[] errorMessages =
    {"", ""};

    static {
        setKey(RuntimeKey.key);
    }

}

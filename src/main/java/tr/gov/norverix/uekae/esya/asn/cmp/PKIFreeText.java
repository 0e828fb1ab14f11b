/*
 * Models a SEQUENCE of one or more UTF-8 strings that is read from and written to BER through the
 * ASN.1 runtime's buffers. decode gathers strings until the sequence's length is used up and
 * stores them in elements. encode writes elements back and adds the SEQUENCE header only when
 * asked. Both methods reject an empty sequence with a constraint-violation exception.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class PKIFreeText extends Asn1Type {

	private static final long serialVersionUID = 0x37L;
	/**
	 * Null after the no-argument constructor, so getLength and encode throw NullPointerException
	 * until it is assigned; print alone tolerates null.
	 */
	public Asn1UTF8String[] elements;

	public PKIFreeText() {
		this.elements = null;
	}

	public PKIFreeText(int n) {
		this.elements = new Asn1UTF8String[n];
	}

	public PKIFreeText(Asn1UTF8String[] value) {
		this.elements = value;
	}

	public int getLength() {
		return this.elements.length;
	}

	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit,
			int expectedLen) throws Asn1Exception, IOException {
		int l0 = 0;
		int il = -1;
		// When explicit, the length comes from the SEQUENCE tag matched here; otherwise the caller
		// has already consumed the tag and passes the content length.
		if (explicit) {
			il = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
		} else {
			il = expectedLen;
		}

		LinkedList list = new LinkedList();
		Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(
				decodeBuffer, il);
		// Each string carries its own tag, so it is decoded explicitly and its length comes from
		// that tag; the loop ends once the bytes read reach il.
		while (!decodeContext.expired()) {
			Asn1UTF8String element = new Asn1UTF8String();
			element.decode(decodeBuffer, true, l0);
			list.add(element);
		}
		this.elements = new Asn1UTF8String[list.size()];
		list.toArray(this.elements);
		if(this.elements.length < 1) throw new Asn1ConsVioException(errorMessages[0],this.elements.length);
	}

	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
			throws Asn1Exception {
		int totallen = 0;
		if(this.elements.length < 1) throw new Asn1ConsVioException(errorMessages[1],0);
		// Elements go last to first and the header after the content, since the buffer is built
		// from the end; e.g. strings of 3 and 5 encoded bytes give 8, plus a 2-byte header gives
		// 10.
		for (int i = elements.length - 1; i >= 0; i--) {
			totallen += elements[i].encode(encodeBuffer, true);
		}

		if (explicit) {
			totallen += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
					totallen);
		}
		return totallen;
	}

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
        // Runs once at class initialisation, handing the shared runtime key to the inherited
        // setKey.
        setKey(RuntimeKey.key);
    }

}

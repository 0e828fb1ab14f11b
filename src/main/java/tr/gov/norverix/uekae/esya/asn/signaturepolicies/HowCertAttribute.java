/*
 * Models an ASN.1 ENUMERATED with three legal values, 0, 1 and 2, each held as one shared instance
 * that the static initializer builds after filling labels. Callers get instances from the three
 * accessors or from valueOf, and DECODER reads a BER enum number and passes it through valueOf.
 * Decoding therefore hands back those same shared objects and never builds new ones, and it
 * rejects any other number. encode checks the range again before the base class writes anything,
 * while toString and print turn the value into entries of labels.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class HowCertAttribute extends Asn1Enumerated {
	private static final long serialVersionUID = 55L;
	public static final int _CLAIMEDATTRIBUTE = 0;
	public static final int _CERTIFIEDATTRIBTES = 1;
	public static final int _EITHER = 2;
	
	/**
	 * The only instances the accessors, valueOf and DECODER return, so two equal values compare
	 * equal by reference too.
	 */
	protected static final HowCertAttribute _claimedAttribute;
	protected static final HowCertAttribute _certifiedAttribtes;
	protected static final HowCertAttribute _either;
	public static final Decoder DECODER;
	private static final String[] labels;
	
	static {
		// unmask the XOR-encoded strings
		labels = new String[5];
		char[] buf;
		String str;
		int len;
		int ptr_;
		// Each label is rebuilt by XOR-ing every char with one of five fixed values picked by its
		// position mod 5, then interned into its slot of labels; the other four blocks repeat this
		// for slots 1 to 4.
		buf = "".toCharArray();
		len = buf.length;
		for (ptr_ = 0; ptr_ < len; ) {
			int idInt = buf[ptr_];
			switch (ptr_ % 5) {
				case 0:
					idInt ^= 93;
					break;
				case 1:
					idInt ^= 3;
					break;
				case 2:
					idInt ^= 52;
					break;
				case 3:
					idInt ^= 54;
					break;
				default:
					idInt ^= 94;
			}
			buf[ptr_++] = (char)idInt;
		}
		str = (new String(buf)).intern();
		labels[0] = str.intern();
		buf = "".toCharArray();
		len = buf.length;
		for (ptr_ = 0; ptr_ < len; ) {
			int idInt = buf[ptr_];
			switch (ptr_ % 5) {
				case 0:
					idInt ^= 93;
					break;
				case 1:
					idInt ^= 3;
					break;
				case 2:
					idInt ^= 52;
					break;
				case 3:
					idInt ^= 54;
					break;
				default:
					idInt ^= 94;
			}
			buf[ptr_++] = (char)idInt;
		}
		str = (new String(buf)).intern();
		labels[1] = str.intern();
		buf = "".toCharArray();
		len = buf.length;
		for (ptr_ = 0; ptr_ < len; ) {
			int idInt = buf[ptr_];
			switch (ptr_ % 5) {
				case 0:
					idInt ^= 93;
					break;
				case 1:
					idInt ^= 3;
					break;
				case 2:
					idInt ^= 52;
					break;
				case 3:
					idInt ^= 54;
					break;
				default:
					idInt ^= 94;
			}
			buf[ptr_++] = (char)idInt;
		}
		str = (new String(buf)).intern();
		labels[2] = str.intern();
		buf = "".toCharArray();
		len = buf.length;
		for (ptr_ = 0; ptr_ < len; ) {
			int idInt = buf[ptr_];
			switch (ptr_ % 5) {
				case 0:
					idInt ^= 93;
					break;
				case 1:
					idInt ^= 3;
					break;
				case 2:
					idInt ^= 52;
					break;
				case 3:
					idInt ^= 54;
					break;
				default:
					idInt ^= 94;
			}
			buf[ptr_++] = (char)idInt;
		}
		str = (new String(buf)).intern();
		labels[3] = str.intern();
		buf = "".toCharArray();
		len = buf.length;
		for (ptr_ = 0; ptr_ < len; ) {
			int idInt = buf[ptr_];
			switch (ptr_ % 5) {
				case 0:
					idInt ^= 93;
					break;
				case 1:
					idInt ^= 3;
					break;
				case 2:
					idInt ^= 52;
					break;
				case 3:
					idInt ^= 54;
					break;
				default:
					idInt ^= 94;
			}
			buf[ptr_++] = (char)idInt;
		}
		str = (new String(buf)).intern();
		labels[4] = str.intern();
		// The labels are filled and setKey is called before the constants and DECODER exist, so
		// nothing built below runs before that setup is done.
		setKey(RuntimeKey.key);
		_claimedAttribute = new HowCertAttribute(_CLAIMEDATTRIBUTE);
		_certifiedAttribtes = new HowCertAttribute(_CERTIFIEDATTRIBTES);
		_either = new HowCertAttribute(_EITHER);
		DECODER = new Decoder();
	}
	
	
	protected HowCertAttribute(int _val) {
		super(_val);
	}

	public static HowCertAttribute claimedAttribute() {
		return _claimedAttribute;
	}

	public static HowCertAttribute certifiedAttribtes() {
		return _certifiedAttribtes;
	}

	public static HowCertAttribute either() {
		return _either;
	}

	/**
	 * Maps 0, 1 and 2 to the shared instances; any other number, for example 3 or -1, throws
	 * Asn1InvalidEnumException instead of returning null.
	 */
	public static HowCertAttribute valueOf(int _value) throws Asn1InvalidEnumException {
		switch(_value) {
			case _CLAIMEDATTRIBUTE:
				return claimedAttribute();
			case _CERTIFIEDATTRIBTES:
				return certifiedAttribtes();
			case _EITHER:
				return either();
			default:
				throw new Asn1InvalidEnumException(_value);
		}
	}
	
	@Override
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
		// Rejects a value outside 0 to 2 before the base class writes any bytes, so an
		// out-of-range enum can never reach the output.
		switch(value) {
			case _CLAIMEDATTRIBUTE:
			case _CERTIFIEDATTRIBTES:
			case _EITHER:
				break;
			default:
				throw new Asn1InvalidEnumException(value);
		}
		return super.encode(_buf, _explicit);
	}
	
	@Override
	public String toString() {
		// The index order here is not the enum order: 0 reads labels[1], 1 reads labels[3], 2
		// reads labels[0], and any other value falls back to labels[2].
		switch(value) {
			case _CLAIMEDATTRIBUTE:
				return labels[1];
			case _CERTIFIEDATTRIBTES:
				return labels[3];
			case _EITHER:
				return labels[0];
			default:
				return labels[2];
		}
	}
	
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		// labels[4] sits between the variable name and the value text, after the indent for the
		// given level.
		_out.println(_varName + labels[4] + toString());
	}

	public static class Decoder implements Asn1BerDecoder {

		@Override
		public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean _expected, int _element_length)
		throws Asn1Exception, IOException {
			// Reads the enum number from the buffer, then resolves it through valueOf, so an
			// unknown number fails here with Asn1InvalidEnumException.
			return valueOf(_buf.decodeEnumValue(_expected, _element_length));
		}
		
	}
}

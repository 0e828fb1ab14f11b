/*
 * Models a time-stamp request as a BER-coded SEQUENCE: version and message imprint are required,
 * and policy OID, nonce, certReq boolean and [0]-tagged extensions are optional. decode reads the
 * fields in schema order through a decode context bounded to the sequence length, and it throws if
 * a required field is missing or a known tag appears out of place. encode writes the fields
 * last-to-first because the BER encode buffer fills from the back, then prepends the SEQUENCE
 * header. print walks the same fields in schema order and writes an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * ASN.1 type TimeStampReq.
 */
public class TimeStampReq extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Required: decode throws if the first element is not an INTEGER, and encode throws if this is
	 * null.
	 */
	public TimeStampReq_version version;
	public MessageImprint messageImprint;
	public Asn1ObjectIdentifier reqPolicy;
	public Asn1BigInteger nonce;
	/**
	 * Acts as DEFAULT FALSE: init and both two-argument constructors set it to false, and encode
	 * omits it while its value is false.
	 */
	public Asn1Boolean certReq;
	/**
	 * Carried under context tag [0] (constructed) in place of the Extensions type's own tag.
	 */
	public Extensions extensions;
	
	/**
	 * Built once in the static block. Decode errors use indices 1 and 0, encode errors use 2 and
	 * 3, the print header uses 4, and field names use 5 through 10.
	 */
	private static final String[] labels;

	static
	{
		String[] obsfucatedStrings = new String[] { "", "", "", "", "", "", "", "", "", "", "" };
		for (int index = 0; index < obsfucatedStrings.length; index++) {
			obsfucatedStrings[index] = reveal(obsfucatedStrings[index]);
		}
		labels = obsfucatedStrings;
		setKey(RuntimeKey.key);
	}

	// XORs every character with a repeating five-value mask
	private static String reveal(String key) {
		// The mask depends only on position modulo 5: index 0 uses 44, index 3 uses 84, and index
		// 7 (7 % 5 = 2) uses 11. Applying the same mask twice restores the input.
		char[] chars = key.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 44;
				break;
			case 1:
				mask = 11;
				break;
			case 2:
				mask = 11;
				break;
			case 3:
				mask = 84;
				break;
			default:
				mask = 92;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		return new String(chars).intern();
	}

	/**
	 * Only this constructor calls init, so certReq starts as false. The other constructors leave
	 * every field they don't set as null.
	 */
	public TimeStampReq() {
		super();
		init();
	}

	/**
	 * Stores the given references as they are. A null optional field, including a null certReq, is
	 * simply left out by encode.
	 */
	public TimeStampReq(TimeStampReq_version version, MessageImprint messageImprint, Asn1ObjectIdentifier reqPolicy, Asn1BigInteger nonce, Asn1Boolean certReq, Extensions extensions) {
		this.version = version;
		this.messageImprint = messageImprint;
		this.reqPolicy = reqPolicy;
		this.nonce = nonce;
		this.certReq = certReq;
		this.extensions = extensions;
	}

	public TimeStampReq(TimeStampReq_version version, MessageImprint messageImprint) {
		this.version = version;
		this.messageImprint = messageImprint;
		this.certReq = new Asn1Boolean(false);
	}

	/**
	 * Wraps primitive arguments: the int array becomes the OID's arcs and the boolean becomes
	 * certReq.
	 */
	public TimeStampReq(long version, MessageImprint messageImprint, int[] reqPolicy, Asn1BigInteger nonce, boolean certReq, Extensions extensions) {
		this.version = new TimeStampReq_version(version);
		this.messageImprint = messageImprint;
		this.reqPolicy = new Asn1ObjectIdentifier(reqPolicy);
		this.nonce = nonce;
		this.certReq = new Asn1Boolean(certReq);
		this.extensions = extensions;
	}

	public TimeStampReq(long version, MessageImprint messageImprint) {
		this.version = new TimeStampReq_version(version);
		this.messageImprint = messageImprint;
		this.certReq = new Asn1Boolean(false);
	}

	/**
	 * decode calls this first, so fields that are absent from the input don't keep values from an
	 * earlier decode.
	 */
	public void init() {
		version = null;
		messageImprint = null;
		reqPolicy = null;
		nonce = null;
		certReq = new Asn1Boolean(false);
		extensions = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		// When explicit, matchTag consumes the SEQUENCE tag and returns its content length.
		// Otherwise the caller has already read the tag and passes the length in.
		int limit = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();
		// The context stops tag matching at the end of this sequence, so optional fields past the
		// limit are not picked up.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, limit);
		IntHolder lengthHolder = new IntHolder();

		// INTEGER tag. The false flag leaves the tag unread, so the element's own decode with
		// explicit=true consumes it.
		if (context.matchElemTag((short) 0, (short) 0, 2, lengthHolder, false)) {
			// 1: version
			this.version = new TimeStampReq_version();
			this.version.decode(buffer, true, lengthHolder.value);
			if (MessageImprint.disabled) {
				throw new Asn1MissingRequiredException(buffer, labels[1]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(buffer, labels[1]);
		}

		if (context.matchElemTag((short)0, (short) 32, 16, lengthHolder, false)) {
			// 2: messageImprint
			this.messageImprint = new MessageImprint();
			this.messageImprint.decode(buffer, true, lengthHolder.value);
			if (MessageImprint.disabled) {
				throw new Asn1MissingRequiredException(buffer, labels[0]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(buffer, labels[0]);
		}

		// OBJECT IDENTIFIER tag, present only when a policy is requested.
		if (context.matchElemTag((short)0, (short)0, 6, lengthHolder, false)) {
			// 3: reqPolicy
			this.reqPolicy = new Asn1ObjectIdentifier();
			this.reqPolicy.decode(buffer, true, lengthHolder.value);
		}

		// The nonce shares the INTEGER tag with version. Because version has already been
		// consumed, a second INTEGER here can only be the nonce.
		if (context.matchElemTag((short)0, (short)0, 2, lengthHolder, false)) {
			// 4: nonce
			this.nonce = new Asn1BigInteger();
			this.nonce.decode(buffer, true, lengthHolder.value);
		}

		// BOOLEAN tag. If it is absent, certReq keeps the false set by init.
		if (context.matchElemTag((short)0, (short)0, 1, lengthHolder, false)) {
			// 5: certReq
			this.certReq = new Asn1Boolean();
			this.certReq.decode(buffer, true, lengthHolder.value);
		}

		// The true flag consumes the [0] tag and length, so Extensions decodes its content
		// implicitly with that length.
		if (context.matchElemTag((short)128, (short) 32, 0, lengthHolder, true)) {
			// 6: extensions
			int elementsLength = buffer.getByteCount();
			this.extensions = new Extensions();
			this.extensions.decode(buffer, false, lengthHolder.value);
			// Checks that Extensions used exactly the declared number of bytes. For example, 20
			// declared but 18 read throws. The check is skipped for indefinite length, where an
			// end-of-contents marker closes the element.
			if (lengthHolder.value != INDEFLEN && ((buffer.getByteCount() - elementsLength) != lengthHolder.value)) {
				throw new Asn1InvalidLengthException();
			}
		}

		// Leftover content whose tag matches a known field means a duplicate or misordered
		// element, such as a BOOLEAN after extensions. Any other tag is left in the buffer.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short) 0, 2) || tag.equals((short)0, (short) 32, 16) || tag.equals((short)0, (short) 0, 6) || tag.equals((short)0, (short)0, 1) || tag.equals((short)128, (short) 32, 0)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int totalLength = 0;

		// 6: extensions
		if (this.extensions != null) {
			int len = this.extensions.encode(buffer, false);
			// Both the content length and the [0] tag-plus-length bytes count toward the total.
			totalLength += len + buffer.encodeTagAndLength((short) 128, (short) 32, 0, len);
		}

		// 5: certReq
		if (this.certReq != null && this.certReq.equals(false) != true) {
			totalLength += this.certReq.encode(buffer, true);
		}

		// 4: nonce
		if (this.nonce != null) {
			totalLength += this.nonce.encode(buffer, true);
		}

		// 3: reqPolicy
		if (this.reqPolicy != null) {
			totalLength += this.reqPolicy.encode(buffer, true);
		}

		// 2: messageImprint
		if (this.messageImprint != null) {
			totalLength += this.messageImprint.encode(buffer, true);
			if (MessageImprint.disabled) {
				throw new Asn1MissingRequiredException(labels[2]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(labels[2]);
		}

		// 1: version
		if (this.version != null) {
			totalLength += this.version.encode(buffer, true);
			if (MessageImprint.disabled) {
				throw new Asn1MissingRequiredException(labels[3]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(labels[3]);
		}

		// With explicit set, the result includes the header. For example, 40 bytes of fields plus
		// a 2-byte header returns 42.
		if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
		return totalLength;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		// Writes a header line, then each present field one level deeper, then a closing line at
		// the original indentation.
		indent(out, level);
		out.println(varName + labels[4]);

		// 1: version
		if (this.version != null) this.version.print(out, labels[5], level+1);

		// 2: messageImprint
		if (this.messageImprint != null) this.messageImprint.print(out, labels[9], level+1);

		// 3: reqPolicy
		if (this.reqPolicy != null) this.reqPolicy.print(out, labels[10], level+1);

		// 4: nonce
		if (this.nonce != null) this.nonce.print(out, labels[8], level+1);

		// 5: certReq
		if (this.certReq != null) this.certReq.print(out, labels[6], level+1);

		// 6: extensions
		if (this.extensions != null) this.extensions.print(out, labels[7], level+1);

		indent(out, level);
		out.println("");
	}

}

/*
 * Maps a BER-encoded SEQUENCE of signer rules onto public fields and back, using the ASN1C
 * runtime. decode reads the elements in fixed order, rejects a missing required attribute set, and
 * leaves absent optional elements at the defaults that init() installs. encode writes the same
 * elements in reverse order and leaves out any optional element that is null or equal to its
 * default. print dumps the populated fields as an indented tree. Label strings used by print and
 * the exceptions are built once in a static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SignerRules extends Asn1Type {

	private static final long serialVersionUID = 55;

	/**
	 * Encoded only when non-null; decode sets it to null when the optional BOOLEAN is absent.
	 */
	public Asn1Boolean externalSignedData;
	public CMSAttrs mandatedSignedAttr;
	public CMSAttrs mandatedUnsignedAttr;
	/**
	 * The non-null defaults here and in init() are what encode compares against to decide whether
	 * the explicitly tagged elements [0] and [1] can be omitted.
	 */
	public CertRefReq mandatedCertificateRef = null;
	public CertInfoReq mandatedCertificateInfo = null;
	public SignPolExtensions signPolExtensions;

	/**
	 * Goes through init(), so the two requirement fields start at their defaults, not null.
	 */
	public SignerRules() {

		init();
	}

	public SignerRules(Asn1Boolean externalSignedData_,
			CMSAttrs mandatedSignedAttr_, CMSAttrs mandatedUnsignedAttr_,
			CertRefReq mandatedCertificateRef_,
			CertInfoReq mandatedCertificateInfo_, SignPolExtensions signPolExtensions_) {

		externalSignedData = externalSignedData_;
		mandatedSignedAttr = mandatedSignedAttr_;
		mandatedUnsignedAttr = mandatedUnsignedAttr_;
		mandatedCertificateRef = mandatedCertificateRef_;
		mandatedCertificateInfo = mandatedCertificateInfo_;
		signPolExtensions = signPolExtensions_;
	}
	
    /**
     * Leaves externalSignedData and signPolExtensions null, so encode writes neither of them.
     */
    public SignerRules(CMSAttrs aMandatedSignedAttr, CMSAttrs aMandatedUnsignedAttr)
    {
        this.mandatedSignedAttr = aMandatedSignedAttr;
        this.mandatedUnsignedAttr = aMandatedUnsignedAttr;
        this.mandatedCertificateRef = CertRefReq.signerOnly();
        this.mandatedCertificateInfo = CertInfoReq.none();
    }

	/**
	 * Same as the Asn1Boolean constructor, except that it wraps the primitive flag in a new
	 * Asn1Boolean.
	 */
	public SignerRules(boolean externalSignedData_,
			CMSAttrs mandatedSignedAttr_, CMSAttrs mandatedUnsignedAttr_,
			CertRefReq mandatedCertificateRef_,
			CertInfoReq mandatedCertificateInfo_, SignPolExtensions signPolExtensions_) {

		externalSignedData = new Asn1Boolean(externalSignedData_);
		mandatedSignedAttr = mandatedSignedAttr_;
		mandatedUnsignedAttr = mandatedUnsignedAttr_;
		mandatedCertificateRef = mandatedCertificateRef_;
		mandatedCertificateInfo = mandatedCertificateInfo_;
		signPolExtensions = signPolExtensions_;
	}

	public void init() {

		externalSignedData = null;
		mandatedSignedAttr = null;
		mandatedUnsignedAttr = null;
		mandatedCertificateRef = CertRefReq.signerOnly();
		mandatedCertificateInfo = CertInfoReq.none();
		signPolExtensions = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit,
			int implTag) throws Asn1Exception, IOException {

		// With explicit set, the outer SEQUENCE tag is matched and its length is used. Otherwise
		// the caller has already consumed the tag and passes the length in implTag.
		int len = 0;
		Asn1BerDecodeContext context;
		int size;
		if (explicit) {
			len = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
		} else {
			len = implTag;
		}
		// Resets all fields first, so a reused instance keeps nothing from an earlier decode.
		init();
		context = new Asn1BerDecodeContext(decodeBuffer, len);
		IntHolder lenHolder = new IntHolder();

		// Universal tag 1 is BOOLEAN. The context only consumes the tag and length when they
		// match, so an absent element leaves the buffer in place for the next test.
		if (context.matchElemTag((short) 0, (short) 0, 1, lenHolder, false)) {
			externalSignedData = new Asn1Boolean();
			externalSignedData.decode(decodeBuffer, true, lenHolder.value);
		} else {
			externalSignedData = null;
		}

		// Universal constructed tag 16 is SEQUENCE. Both attribute sets use it, so which field a
		// SEQUENCE fills depends only on its position.
		if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
			mandatedSignedAttr = new CMSAttrs();
			mandatedSignedAttr.decode(decodeBuffer, true, lenHolder.value);
		} else {
			throw new Asn1MissingRequiredException(decodeBuffer, labels[9]);
		}

		if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
			mandatedUnsignedAttr = new CMSAttrs();
			mandatedUnsignedAttr.decode(decodeBuffer, true, lenHolder.value);
		} else {
			throw new Asn1MissingRequiredException(decodeBuffer, labels[10]);
		}

		// absent optional fields keep the defaults set by init()
		if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
			// The inner enum carries its own tag. The byte count consumed is therefore compared
			// with the length of the [0] wrapper. For example, a wrapper length of 3 must be
			// matched by exactly 3 bytes of inner tag, length and value.
			int beforePos = decodeBuffer.getByteCount();
			mandatedCertificateRef = (CertRefReq.valueOf(decodeBuffer
					.decodeEnumValue(CertRefReq.TAG, true, lenHolder.value)));
			int afterPos = decodeBuffer.getByteCount();
			size = afterPos - beforePos;
			// An indefinite-length wrapper has no declared size to compare against, so the check
			// is skipped in that case.
			if (((size != lenHolder.value) && (lenHolder.value != INDEFLEN))) {
				throw new Asn1InvalidLengthException();
			}
		}

		if (context.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {
			int beforePos = decodeBuffer.getByteCount();
			mandatedCertificateInfo = (CertInfoReq.valueOf(decodeBuffer
					.decodeEnumValue(CertInfoReq.TAG, true, lenHolder.value)));
			int afterPos = decodeBuffer.getByteCount();
			size = afterPos - beforePos;
			if (((size != lenHolder.value) && (lenHolder.value != INDEFLEN))) {
				throw new Asn1InvalidLengthException();
			}
		}

		// Optional [2] extensions, with the same length check as [0] and [1]. Unlike those, an
		// absent element sets the field to null rather than to a default.
		if (context.matchElemTag((short) 128, (short) 32, 2, lenHolder, true)) {
			int beforePos = decodeBuffer.getByteCount();
			signPolExtensions = new SignPolExtensions();
			signPolExtensions.decode(decodeBuffer, true, lenHolder.value);
			int afterPos = decodeBuffer.getByteCount();
			size = afterPos - beforePos;
			if (((size != lenHolder.value) && (lenHolder.value != INDEFLEN))) {
				throw new Asn1InvalidLengthException();
			}
		} else {
			signPolExtensions = null;
		}

		// Returns once the sequence's declared bytes are used up. Leftover bytes are allowed
		// unless they start with one of the tags below.
		if (context.expired()) {
			return;
		}

		// a known element tag left over means the elements were out of order
		Asn1Tag tag = decodeBuffer.peekTag();
		boolean lastFlag = false;
		lastFlag = lastFlag || tag.equals((short) 0, (short) 0, 1);
		lastFlag = lastFlag || tag.equals((short) 0, (short) 32, 16);
		lastFlag = lastFlag || tag.equals((short) 128, (short) 32, 0);
		lastFlag = lastFlag || tag.equals((short) 128, (short) 32, 1);
		lastFlag = lastFlag || tag.equals((short) 128, (short) 32, 2);
		if (lastFlag) {
			throw new Asn1SeqOrderException();
		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
			throws Asn1Exception {
		// The encode buffer fills from back to front, so elements are written in reverse of their
		// decode order. The returned count covers everything written.
		int size = 0;

		// The wrapper tag and length go in front of the inner encoding. For example, 10 inner
		// bytes plus 2 bytes for tag and length add 12 to size.
		if (signPolExtensions != null) {
			int _size = signPolExtensions.encode(encodeBuffer, true);
			int savlen = _size;
			_size = encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 2,
					_size);
			size += savlen + _size;

		}

		// An element equal to its default is omitted, which decode then restores through init(). A
		// null value is omitted too.
		if (!((mandatedCertificateInfo == null) || (mandatedCertificateInfo
				.equals(CertInfoReq.none())))) {
			int _size = mandatedCertificateInfo.encode(encodeBuffer, true);
			int savlen = _size;
			_size = encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 1,
					_size);
			size += savlen + _size;

		}
		if (!((mandatedCertificateRef == null) || (mandatedCertificateRef
				.equals(CertRefReq.signerOnly())))) {
			int _size = mandatedCertificateRef.encode(encodeBuffer, true);
			int savlen = _size;
			_size = encodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0,
					_size);
			size += savlen + _size;

		}

		// Both attribute sets are required, so a null value stops encoding with an exception
		// rather than producing an invalid SEQUENCE.
		if (mandatedUnsignedAttr != null) {
			size += mandatedUnsignedAttr.encode(encodeBuffer, true);

		} else {
			throw new Asn1MissingRequiredException(labels[1]);
		}

		if (mandatedSignedAttr != null) {
			size += mandatedSignedAttr.encode(encodeBuffer, true);

		} else {
			throw new Asn1MissingRequiredException(labels[0]);
		}

		// No wrapper tag is added here, because the BOOLEAN is encoded with its own universal tag.
		if (externalSignedData != null) {
			size += externalSignedData.encode(encodeBuffer, true);
		}

		// Only the explicit form adds the outer SEQUENCE header, and its length is the total of
		// all element sizes.
		if (explicit) {
			size += (encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, size));
		}
		return size;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		// The header line uses the variable name, and each non-null field is printed one level
		// deeper, in decode order.
		indent(_out, _level);
		_out.println(_varName + labels[7]);
		if (externalSignedData != null) {
			externalSignedData.print(_out, labels[6], _level + 1);
		}
		if (mandatedSignedAttr != null) {
			mandatedSignedAttr.print(_out, labels[2], _level + 1);
		}
		if (mandatedUnsignedAttr != null) {
			mandatedUnsignedAttr.print(_out, labels[3], _level + 1);
		}
		if (mandatedCertificateRef != null) {
			mandatedCertificateRef.print(_out, labels[5], _level + 1);
		}
		if (mandatedCertificateInfo != null) {
			mandatedCertificateInfo.print(_out, labels[4], _level + 1);
		}
		if (signPolExtensions != null) {
			signPolExtensions.print(_out, labels[8], _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}

	private final static String[] labels;

	static {
		// Each entry is unmasked once here and then indexed by position in decode, encode and
		// print.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			labels[i] = decodeLabel(encoded[i]);
		}
		setKey(RuntimeKey.key);
	}

	// labels are stored masked with a repeating five-value XOR key
	private static String decodeLabel(String masked) {
		// The mask depends only on the character's position, so the same routine both masks and
		// unmasks.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 62;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 114;
					break;
				case 3:
					mask = 97;
					break;
				default:
					mask = 93;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes each label a single shared String instance.
		return new String(chars).intern();
	}

}

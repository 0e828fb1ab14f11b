/*
 * Holds a certificate template whose ten fields are all optional. It encodes and decodes the
 * template as a BER SEQUENCE in which each field carries an implicit context-specific tag from [0]
 * to [9]. A null field means the element is absent: decode resets every field through init and
 * then fills only those whose tags appear, in ascending order, while encode writes only non-null
 * fields. print walks the same fields to a stream, using labels built once in the static
 * initializer. Decoding also reads a static flag from CertId and, when it is set, increments a
 * shared counter in BaseASNWrapper after a pass that throws nothing.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class CertTemplate extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	/**
	 * Tag [0], primitive; null when absent, like every other field here.
	 */
	public Version version;

	public Asn1BigInteger serialNumber;

	public AlgorithmIdentifier signingAlg;

	public Name issuer;

	public OptionalValidity validity;

	public Name subject;

	public SubjectPublicKeyInfo publicKey;

	public Asn1BitString issuerUID;

	public Asn1BitString subjectUID;

	public Extensions extensions;

	/**
	 * Leaves every field null, an empty template that explicit encoding turns into the two bytes
	 * 0x30 0x00.
	 */
	public CertTemplate ()
	{
		init();
	}

	public CertTemplate (Version version_,
		Asn1BigInteger serialNumber_,
		AlgorithmIdentifier signingAlg_,
		Name issuer_,
		OptionalValidity validity_,
		Name subject_,
		SubjectPublicKeyInfo publicKey_,
		Asn1BitString issuerUID_,
		Asn1BitString subjectUID_,
		Extensions extensions_)
	{
		version = version_;
		serialNumber = serialNumber_;
		signingAlg = signingAlg_;
		issuer = issuer_;
		validity = validity_;
		subject = subject_;
		publicKey = publicKey_;
		issuerUID = issuerUID_;
		subjectUID = subjectUID_;
		extensions = extensions_;
	}

	/**
	 * Same as the full constructor except that the version number is wrapped in a new Version; the
	 * other arguments are stored as given and may be null.
	 */
	public CertTemplate (long version_,
		Asn1BigInteger serialNumber_,
		AlgorithmIdentifier signingAlg_,
		Name issuer_,
		OptionalValidity validity_,
		Name subject_,
		SubjectPublicKeyInfo publicKey_,
		Asn1BitString issuerUID_,
		Asn1BitString subjectUID_,
		Extensions extensions_)
	{
		version = new Version(version_);
		serialNumber = serialNumber_;
		signingAlg = signingAlg_;
		issuer = issuer_;
		validity = validity_;
		subject = subject_;
		publicKey = publicKey_;
		issuerUID = issuerUID_;
		subjectUID = subjectUID_;
		extensions = extensions_;
	}

	/**
	 * Called at the start of decode so that values from an earlier decode of the same object do
	 * not survive when their tags are absent from the new input.
	 */
	public void init()
	{
		version = null;
		serialNumber = null;
		signingAlg = null;
		issuer = null;
		validity = null;
		subject = null;
		publicKey = null;
		issuerUID = null;
		subjectUID = null;
		extensions = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
	{
		// The flag is read once at entry; the counter update at the end is reached only if no
		// exception is thrown on the way.
		final boolean loopNoOnException = CertId.loopBreak;
		int decodedLength = implicitLength;
		IntHolder lenHolder = new IntHolder();
		// With explicit tagging the outer SEQUENCE tag is matched and its length bounds the
		// content; otherwise the caller supplies the length it already read.
		if (explicit) decodedLength = matchTag(buffer, Asn1Tag.SEQUENCE);
		init();
		// The context limits matching to the sequence content; each optional element below is
		// tried once, in tag order, and a false match moves on to the next tag.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, decodedLength);
		// Class 0x80 is context-specific, form 0 is primitive and 32 constructed, and the last
		// number is the tag, here [0]. Each field is decoded with explicit false because the
		// context tag replaces the type's own tag.
		if (context.matchElemTag((short)0x80, (short)0, 0, lenHolder, true))
		{
			int bytesDecoded = buffer.getByteCount();
			version = new Version();
			version.decode(buffer, false, lenHolder.value);
			bytesDecoded = buffer.getByteCount() - bytesDecoded;
			// For constructed or wrapped elements the bytes consumed must equal the declared
			// length; an indefinite length (INDEFLEN) skips this check, and any other mismatch
			// fails.
			if (bytesDecoded != lenHolder.value) {
				if (lenHolder.value == INDEFLEN) {
				} else {
					throw new Asn1InvalidLengthException();
				}
			}
		}
		// The serial number and the two bit strings are primitive and get no consumed-length check
		// here.
		if (context.matchElemTag((short)0x80, (short)0, 1, lenHolder, true))
		{
			serialNumber = new Asn1BigInteger();
			serialNumber.decode(buffer, false, lenHolder.value);
		}
		if (context.matchElemTag((short)0x80, (short)32, 2, lenHolder, true))
		{
			int bytesDecoded = buffer.getByteCount();
			signingAlg = new AlgorithmIdentifier();
			signingAlg.decode(buffer, false, lenHolder.value);
			bytesDecoded = buffer.getByteCount() - bytesDecoded;
			if (bytesDecoded != lenHolder.value) {
				if (lenHolder.value == INDEFLEN) {
				} else {
					throw new Asn1InvalidLengthException();
				}
			}
		}
		if (context.matchElemTag((short)0x80, (short)32, 3, lenHolder, true))
		{
			int bytesDecoded = buffer.getByteCount();
			issuer = new Name();
			issuer.decode(buffer, false, lenHolder.value);
			bytesDecoded = buffer.getByteCount() - bytesDecoded;
			if (bytesDecoded != lenHolder.value) {
				if (lenHolder.value == INDEFLEN) {
				} else {
					throw new Asn1InvalidLengthException();
				}
			}
		}
		if (context.matchElemTag((short)0x80, (short)32, 4, lenHolder, true))
		{
			int bytesDecoded = buffer.getByteCount();
			validity = new OptionalValidity();
			validity.decode(buffer, false, lenHolder.value);
			bytesDecoded = buffer.getByteCount() - bytesDecoded;
			if (bytesDecoded != lenHolder.value) {
				if (lenHolder.value == INDEFLEN) {
				} else {
					throw new Asn1InvalidLengthException();
				}
			}
		}
		if (context.matchElemTag((short)0x80, (short)32, 5, lenHolder, true))
		{
			int bytesDecoded = buffer.getByteCount();
			subject = new Name();
			subject.decode(buffer, false, lenHolder.value);
			bytesDecoded = buffer.getByteCount() - bytesDecoded;
			if (bytesDecoded != lenHolder.value) {
				if (lenHolder.value == INDEFLEN) {
				} else {
					throw new Asn1InvalidLengthException();
				}
			}
		}
		if (context.matchElemTag((short)0x80, (short)32, 6, lenHolder, true))
		{
			int bytesDecoded = buffer.getByteCount();
			publicKey = new SubjectPublicKeyInfo();
			publicKey.decode(buffer, false, lenHolder.value);
			bytesDecoded = buffer.getByteCount() - bytesDecoded;
			if (bytesDecoded != lenHolder.value) {
				if (lenHolder.value == INDEFLEN) {
				} else {
					throw new Asn1InvalidLengthException();
				}
			}
		}
		// Issuer and subject unique IDs, tags [7] and [8], are primitive bit strings.
		if (context.matchElemTag((short)0x80, (short)0, 7, lenHolder, true))
		{
			issuerUID = new Asn1BitString();
			issuerUID.decode(buffer, false, lenHolder.value);
		}
		if (context.matchElemTag((short)0x80, (short)0, 8, lenHolder, true))
		{
			subjectUID = new Asn1BitString();
			subjectUID.decode(buffer, false, lenHolder.value);
		}
		if (context.matchElemTag((short)0x80, (short)32, 9, lenHolder, true))
		{
			int bytesDecoded = buffer.getByteCount();
			extensions = new Extensions();
			extensions.decode(buffer, false, lenHolder.value);
			bytesDecoded = buffer.getByteCount() - bytesDecoded;
			if (bytesDecoded != lenHolder.value) {
				if (lenHolder.value == INDEFLEN) {
				} else {
					throw new Asn1InvalidLengthException();
				}
			}
		}
		// If content remains and the next tag is one of the ten known tags, that element is out of
		// order or repeated. For example, [3] after [5], or a second [5], would never have been
		// tried again. Any other tag is left in the buffer.
		if (!context.expired())
		{
			Asn1Tag tag = buffer.peekTag();
			if ((tag.equals((short)0x80, (short)0, 0))||(tag.equals((short)0x80, (short)0, 1))||(tag.equals((short)0x80, (short)32, 2))||(tag.equals((short)0x80, (short)32, 3))||(tag.equals((short)0x80, (short)32, 4))||(tag.equals((short)0x80, (short)32, 5))||(tag.equals((short)0x80, (short)32, 6))||(tag.equals((short)0x80, (short)0, 7))||(tag.equals((short)0x80, (short)0, 8))||(tag.equals((short)0x80, (short)32, 9)))
			{
				throw new Asn1SeqOrderException();
			}
		}
		// Counts a completed decode only when the flag was set at entry.
		if (loopNoOnException) {
			BaseASNWrapper.decodeCounter++;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		// The BER encode buffer is filled from the end, so elements are written in reverse tag
		// order, [9] first, to come out ascending.
		int totalLength = 0;
		if (extensions != null)
		{
			int valueLength = extensions.encode(buffer, false);
			// Each element adds its value length plus its tag and length bytes; for example, a
			// one-byte serial number costs 1 + 2 = 3 (tag 0x81, length 0x01).
			totalLength += valueLength +
				buffer.encodeTagAndLength((short)0x80, (short)32, 9, valueLength);
		}
		if (subjectUID != null)
		{
			int valueLength = subjectUID.encode(buffer, false);
			totalLength += valueLength +
				buffer.encodeTagAndLength((short)0x80, (short)0, 8, valueLength);
		}
		if (issuerUID != null)
		{
			int valueLength = issuerUID.encode(buffer, false);
			totalLength += valueLength +
				buffer.encodeTagAndLength((short)0x80, (short)0, 7, valueLength);
		}
		if (publicKey != null)
		{
			int valueLength = publicKey.encode(buffer, false);
			totalLength += valueLength +
				buffer.encodeTagAndLength((short)0x80, (short)32, 6, valueLength);
		}
		if (subject != null)
		{
			int valueLength = subject.encode(buffer, false);
			totalLength += valueLength +
				buffer.encodeTagAndLength((short)0x80, (short)32, 5, valueLength);
		}
		if (validity != null)
		{
			int valueLength = validity.encode(buffer, false);
			totalLength += valueLength +
				buffer.encodeTagAndLength((short)0x80, (short)32, 4, valueLength);
		}
		if (issuer != null)
		{
			int valueLength = issuer.encode(buffer, false);
			totalLength += valueLength +
				buffer.encodeTagAndLength((short)0x80, (short)32, 3, valueLength);
		}
		if (signingAlg != null)
		{
			int valueLength = signingAlg.encode(buffer, false);
			totalLength += valueLength +
				buffer.encodeTagAndLength((short)0x80, (short)32, 2, valueLength);
		}
		if (serialNumber != null)
		{
			int valueLength = serialNumber.encode(buffer, false);
			totalLength += valueLength +
				buffer.encodeTagAndLength((short)0x80, (short)0, 1, valueLength);
		}
		if (version != null)
		{
			int valueLength = version.encode(buffer, false);
			totalLength += valueLength +
				buffer.encodeTagAndLength((short)0x80, (short)0, 0, valueLength);
		}
		// The SEQUENCE header is written last, so it lands in front of the content; an empty
		// template gives 0x30 0x00, a total of 2.
		if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
		return totalLength;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		// Prints a header at the given level, each present field one level deeper, then a closing
		// line at the original level; absent fields are skipped. Label indexes do not follow field
		// order, so check each field's index before changing a label.
		indent(_out, _level);
		_out.println(_varName + printLabels[9]);
		if (version != null) {
			version.print(_out, printLabels[4], _level+1);
		}
		if (serialNumber != null) {
			serialNumber.print(_out, printLabels[8], _level+1);
		}
		if (signingAlg != null) {
			signingAlg.print(_out, printLabels[1], _level+1);
		}
		if (issuer != null) {
			issuer.print(_out, printLabels[3], _level+1);
		}
		if (validity != null) {
			validity.print(_out, printLabels[7], _level+1);
		}
		if (subject != null) {
			subject.print(_out, printLabels[0], _level+1);
		}
		if (publicKey != null) {
			publicKey.print(_out, printLabels[10], _level+1);
		}
		if (issuerUID != null) {
			issuerUID.print(_out, printLabels[6], _level+1);
		}
		if (subjectUID != null) {
			subjectUID.print(_out, printLabels[5], _level+1);
		}
		if (extensions != null) {
			extensions.print(_out, printLabels[2], _level+1);
		}
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Eleven entries: one per field plus the header label at index 9, filled once when the class
	 * loads.
	 */
	private static final String printLabels[];

	static {
		String[] labels = new String[11];
		labels[0] = unmask("");
		labels[1] = unmask("");
		labels[2] = unmask("");
		labels[3] = unmask("");
		labels[4] = unmask("");
		labels[5] = unmask("");
		labels[6] = unmask("");
		labels[7] = unmask("");
		labels[8] = unmask("");
		labels[9] = unmask("");
		labels[10] = unmask("");
		printLabels = labels;
		setKey(RuntimeKey.key);
	}

	// Reverses the XOR masking applied to the stored labels, cycling a five-value mask.
	private static String unmask(String masked)
	{
		// The mask depends only on position modulo 5, so index 6 uses 83 and index 10 uses 47. The
		// result is interned, so equal labels share one instance.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 47;
				break;
			case 1:
				mask = 83;
				break;
			case 2:
				mask = 101;
				break;
			case 3:
				mask = 23;
				break;
			default:
				mask = 15;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}

/*
 * Represents an ASN.1 SEQUENCE holding an object identifier, a required non-negative major version
 * INTEGER and an optional non-negative minor version INTEGER, with BER decoding, BER encoding,
 * printing and value equality. Decode reads the elements front to back inside the sequence length,
 * validating each as it goes. Encode writes them last to first, minor, then major, then the
 * identifier, and adds the SEQUENCE header after them, so the header length is the sum of the
 * element byte counts. The three public fields are the shared state that every method reads or
 * resets.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertificateTemplateOID extends Asn1Type {

	/**
	 * All fields stay null, so encode throws until templateID and templateMajorVersion are
	 * assigned.
	 */
	public CertificateTemplateOID() {
		init();
	}
	
	public CertificateTemplateOID(
			Asn1ObjectIdentifier templateID,
			Asn1Integer templateMajorVersion,
			Asn1Integer templateMinorVersion) {
		this.templateID = templateID;
		this.templateMajorVersion = templateMajorVersion;
		this.templateMinorVersion = templateMinorVersion;
	}

	/**
	 * templateMinorVersion stays null, so encode omits it and equals treats it as absent.
	 */
	public CertificateTemplateOID(
			Asn1ObjectIdentifier templateID,
			Asn1Integer templateMajorVersion) {
		this.templateID = templateID;
		this.templateMajorVersion = templateMajorVersion;
	}
	
	/**
	 * Negative version numbers are accepted here and only rejected later by encode.
	 */
	public CertificateTemplateOID(
			int [] templateID,
			long templateMajorVersion,
			long templateMinorVersion) {
		this.templateID = new Asn1ObjectIdentifier(templateID);
		this.templateMajorVersion = new Asn1Integer(templateMajorVersion);
		this.templateMinorVersion = new Asn1Integer(templateMinorVersion);
	}

	public CertificateTemplateOID(
			int [] templateID,
			long templateMajorVersion) {
		this.templateID = new Asn1ObjectIdentifier(templateID);
		this.templateMajorVersion = new Asn1Integer(templateMajorVersion);
	}
		
	
	/**
	 * Decode calls this first so no field from an earlier decode survives into the new value.
	 */
	public void init() {
		templateID = null;
		templateMajorVersion = null;
		templateMinorVersion = null;
	}
		
	/**
	 * Two null fields count as equal, while a null field never equals a set one; set fields are
	 * compared with the element types' own equals.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (!(obj instanceof CertificateTemplateOID))
			return false;

		CertificateTemplateOID other = (CertificateTemplateOID)obj;

		if (this.templateID == null) {
			if (other.templateID != null)
				return false;
		}
		else if (!this.templateID.equals(other.templateID))
			return false;
		if (this.templateMajorVersion == null) {
			if (other.templateMajorVersion != null)
				return false;
		}
		else if (!this.templateMajorVersion.equals(other.templateMajorVersion))
			return false;
		if (this.templateMinorVersion == null) {
			if (other.templateMinorVersion != null)
				return false;
		}
		else if (!this.templateMinorVersion.equals(other.templateMinorVersion))
			return false;

		return true;
	}

	/**
	 * Null fields are skipped rather than mixed in as zero, e.g. with only templateID set the
	 * result is 31 + templateID.hashCode(); equal objects share the same null pattern and field
	 * values, so their hashes match.
	 */
	public int hashCode() {
		int hash = 1;

		if (this.templateID != null)
			hash = (31 * hash) + this.templateID.hashCode();
		if (this.templateMajorVersion != null)
			hash = (31 * hash) + this.templateMajorVersion.hashCode();
		if (this.templateMinorVersion != null)
			hash = (31 * hash) + this.templateMinorVersion.hashCode();
		return hash;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		int len;

		// When explicit, matchTag consumes the SEQUENCE tag and returns its content length; when
		// implicitly tagged, the caller has already read the tag and passes the length.
		if (explicit)
			len = matchTag(buffer, Asn1Tag.SEQUENCE);
		else
			len = implicitLength;

		init();
		// The context bounds element matching to len bytes, so expired() reports when the sequence
		// content is used up.
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buffer, len);
		IntHolder lenHolder = new IntHolder();

		// Universal tag 6 (OBJECT IDENTIFIER) must come first; the match stores its length in
		// lenHolder.
		if (!ctxt.matchElemTag((short) 0, (short) 0, 6, lenHolder, false))
			throw new Asn1MissingRequiredException(buffer, messages[8]);

		templateID =  new Asn1ObjectIdentifier();
		templateID.decode(buffer, true, lenHolder.value);

		if (AlgorithmIdentifier.strictMode)
			throw new Asn1MissingRequiredException(buffer, messages[8]);

		// Universal tag 2 (INTEGER) is required for the major version, and negative values are
		// rejected.
		if (ctxt.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
			templateMajorVersion = new Asn1Integer();
			templateMajorVersion.decode(buffer, true, lenHolder.value);
			if (templateMajorVersion.value<0) throw new Asn1ConsVioException(messages[11], templateMajorVersion.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, messages[9]);
		}

		// The minor version is optional: if the next tag is not INTEGER the field stays null from
		// init().
		if (ctxt.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
			templateMinorVersion = new Asn1Integer();
			templateMinorVersion.decode(buffer, true, lenHolder.value);
			if (templateMinorVersion.value<0) throw new Asn1ConsVioException(messages[10], templateMinorVersion.value);
		} 

		/** If the buffer is not expired */
		if (!ctxt.expired()) {

			/** Peek at the next tag */
			Asn1Tag tag = buffer.peekTag();

			/** If the tag is one of those in this sequence, it is out of order */
			if (tag.equals((short) 0, (short) 0, 6) ||
					tag.equals((short) 0, (short) 0, 2)) {
				// Leftover content that starts with an OBJECT IDENTIFIER or INTEGER tag means an
				// element is repeated or misplaced; content with any other tag is left unread.
				throw new Asn1SeqOrderException();
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		boolean strictMode = AlgorithmIdentifier.strictMode;
		int _bytesEncoded = 0;
		// The minor version goes in first because elements are written from the end of the
		// sequence backwards.
		if (templateMinorVersion != null) {
			if (templateMinorVersion.value<0) throw new Asn1ConsVioException(messages[2], templateMinorVersion.value);
			_bytesEncoded += templateMinorVersion.encode(buffer, true);
		}

		if (templateMajorVersion != null) {
			// A missing or negative major version stops encoding before the identifier is written.
			if (templateMajorVersion.value<0) throw new Asn1ConsVioException(messages[0], templateMajorVersion.value);
			_bytesEncoded += templateMajorVersion.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException(messages[1]);
		}

		if (strictMode) {
			throw new Asn1MissingRequiredException(messages[1]);
		}

		if (templateID != null) {

			_bytesEncoded += templateID.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException(messages[3]);
		}

		// For example, if the elements total 9 bytes, the SEQUENCE tag and a one-byte length add 2
		// bytes, and 11 is returned.
		if (explicit) {
			int _len = _bytesEncoded;
			_bytesEncoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
		}
		return _bytesEncoded;

	}


	/**
	 * Prints a header line with the variable name, then each set field one level deeper, and ends
	 * with an indented line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + messages[4]);
		if (templateID != null) {
			templateID.print(_out, messages[7], _level+1);
		}

		if (templateMajorVersion != null) {
			templateMajorVersion.print(_out, messages[5], _level+1);
		}

		if (templateMinorVersion != null) {
			templateMinorVersion.print(_out, messages[6], _level+1);
		}

		indent(_out, _level);
		_out.println(new String());
	}

	private static final long serialVersionUID = 55L;
	/**
	 * Required for encoding; decode always sets it or throws.
	 */
	public Asn1ObjectIdentifier templateID;
	public Asn1Integer templateMajorVersion;
	/**
	 * Optional; null means the element is absent on both encode and decode.
	 */
	public Asn1Integer templateMinorVersion;
	
	/**
	 * Message table indexed by the exception and print call sites; it is built once when the class
	 * loads.
	 */
	private static final String[] messages;
	static {
		// Each entry is restored by XOR with a repeating five-value mask
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[12];
		for (int index = 0; index < decoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			while (position < chars.length) {
				int mask;
				switch (position % 5) {
				case 0:
					mask = 22;
					break;
				case 1:
					mask = 60;
					break;
				case 2:
					mask = 19;
					break;
				case 3:
					mask = 34;
					break;
				default:
					mask = 13;
					break;
				}
				chars[position] = (char) (chars[position] ^ mask);
				position++;
			}
			// Interning lets equal messages across instances share one String object.
			decoded[index] = new String(chars).intern();
		}
		messages = decoded;
		setKey(RuntimeKey.key);
	}
}

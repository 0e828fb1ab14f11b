/*
 * Models a time-stamp response as a BER SEQUENCE with a required PKIStatusInfo followed by an
 * optional ContentInfo token. decode resets the fields and then reads status and token in order,
 * with the decode context bounded to the sequence length. encode writes the token before the
 * status because the buffer fills from the back, then adds the SEQUENCE header. print writes both
 * fields as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

/**
 * ASN.1 type TimeStampResp.
 */
public class TimeStampResp extends Asn1Type {

	private static final long serialVersionUID = 55L;
	public PKIStatusInfo status;
	/**
	 * Null when the response has no token. Both constructors besides the no-argument one leave any
	 * field they don't set as null.
	 */
	public ContentInfo timeStampToken;
	
	/**
	 * Built once in the static block. The decode error uses index 3, the encode error 4, the print
	 * header 1, and the field names 0 and 2.
	 */
	private static final String[] labels;
	
	static
	{
		String[] obsfucatedStrings = new String[] { "", "", "", "", "" };
		for (int index = 0; index < obsfucatedStrings.length; index++) {
			obsfucatedStrings[index] = reveal(obsfucatedStrings[index]);
		}
		labels = obsfucatedStrings;
		setKey(RuntimeKey.key);
	}

	// XORs every character with a repeating five-value mask
	private static String reveal(String key) {
		// Same position-based XOR as the request type, with masks 61, 60, 15, 116, 99. For
		// example, index 6 uses 60.
		char[] chars = key.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 61;
				break;
			case 1:
				mask = 60;
				break;
			case 2:
				mask = 15;
				break;
			case 3:
				mask = 116;
				break;
			default:
				mask = 99;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		return new String(chars).intern();
	}

	public TimeStampResp() {
		super();
		init();
	}

	public TimeStampResp(PKIStatusInfo status, ContentInfo timeStampToken) {
		this.status = status;
		this.timeStampToken = timeStampToken;
	}
	
	/**
	 * Leaves timeStampToken null, so encode writes only the status.
	 */
	public TimeStampResp(PKIStatusInfo status) {
		this.status = status;
	}

	public void init()
	{
		this.status = null;
		this.timeStampToken = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		int limit = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, limit);
		IntHolder lengthHolder = new IntHolder();

		// Both fields carry the SEQUENCE tag, so only position tells them apart: the first
		// SEQUENCE is always taken as status.
		if (context.matchElemTag((short)0, (short) 32, 16, lengthHolder, false)) {
			// 1: status
			this.status = new PKIStatusInfo();
			this.status.decode(buffer, true, lengthHolder.value);
			if (MessageImprint.disabled) {
				throw new Asn1MissingRequiredException(buffer, labels[3]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(buffer, labels[3]);
		}

		// A second SEQUENCE, if present, is taken as the token.
		if (context.matchElemTag((short)0, (short) 32, 16, lengthHolder, false)) {
			// 2: timeStampToken
			this.timeStampToken = new ContentInfo();
			this.timeStampToken.decode(buffer, true, lengthHolder.value);
		}

		// A third SEQUENCE inside the response is treated as out of order and throws.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int totalLength = 0;

		// 2: timeStampToken
		if (this.timeStampToken != null) {
			totalLength += this.timeStampToken.encode(buffer, true);
		}

		// 1: status
		if (this.status != null) {
			totalLength += this.status.encode(buffer, true);
			if (MessageImprint.disabled) {
				throw new Asn1MissingRequiredException(labels[4]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(labels[4]);
		}

		// The return value counts all bytes written, including the SEQUENCE header when explicit
		// is set.
		if (explicit) totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
		return totalLength;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		// Writes a header line, then each present field one level deeper, then a closing line.
		out.println(varName + labels[1]);

		// 1: status
		if (this.status != null) this.status.print(out, labels[0], level+1);

		// 2: timeStampToken
		if (this.timeStampToken != null) this.timeStampToken.print(out, labels[2], level+1);

		indent(out, level);
		out.println("");
	}

}

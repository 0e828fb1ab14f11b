/*
 * Encodes and decodes a BER SEQUENCE of two RevReq values: endCertRevReq with the universal
 * SEQUENCE tag, then caCerts wrapped in the constructed context tag [0]. Both fields are required.
 * decode throws Asn1MissingRequiredException when either tag is absent, and encode throws it when
 * either field is null. Decoding reads the fields in schema order inside a length-bounded context.
 * Encoding writes them in reverse because the BER encode buffer fills from the end. Labels for
 * errors and printing come from lookupStrings, unmasked once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertRevReq extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	public RevReq endCertRevReq;
	public RevReq caCerts;

	public CertRevReq()
	{
		init();
	}

	public CertRevReq(RevReq endCertRevReq_, RevReq caCerts_)
	{
		endCertRevReq = endCertRevReq_;
		caCerts = caCerts_;
	}

	/**
	 * Clears both fields. decode calls this first, so a reused instance keeps nothing from an
	 * earlier decode.
	 */
	public void init()
	{
		endCertRevReq = null;
		caCerts = null;
	}

	public void decode(Asn1BerDecodeBuffer _bb, boolean explicit, int explicitLen)
		throws Asn1Exception, IOException
	{
		boolean flowFlag = SignPolExtensions.flowFlag;
		int len;

		// With explicit set, the outer SEQUENCE tag is read here to obtain the content length.
		// Otherwise the caller has already read the tag and passes that length in.
		if (explicit)
		{
			try {
				len = matchTag(_bb, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		else
		{
			len = explicitLen;
		}

		init();

		// The context bounds element matching to len bytes of content, which lets expired() tell
		// whether anything remains after the two fields.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(_bb, len);
		IntHolder lenHolder = new IntHolder();

		// endCertRevReq is an untagged SEQUENCE
		if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false)){
			endCertRevReq = new RevReq();
			endCertRevReq.decode(_bb, true, lenHolder.value);
			if (flowFlag)
				throw new Asn1MissingRequiredException(_bb, lookupStrings[1]);
		} else {
			try {
				throw new Asn1MissingRequiredException(_bb,
													   lookupStrings[1]);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		// caCerts carries the constructed context tag [0]
		if (context.matchElemTag((short)128, (short)32,
												   0, lenHolder, true)) {
			// The byte count is recorded before and after decoding to check that the [0] wrapper's
			// stated length equals what RevReq consumed. A stated length of 12 with 11 bytes read
			// throws, while an indefinite length skips the check.
			int startPos = _bb.getByteCount();

			caCerts = new RevReq();
			caCerts.decode(_bb, true, lenHolder.value);

			int lenDiff = _bb.getByteCount() - startPos;

			if ((lenDiff != lenHolder.value) && (lenHolder.value != INDEFLEN)) {
				try {
					throw new Asn1InvalidLengthException();
				} catch (Asn1Exception ex) {
					throw ex;
				}
			}
			if (flowFlag)
				throw new Asn1MissingRequiredException(_bb, lookupStrings[0]);
		} else {
			try {
				throw new Asn1MissingRequiredException(_bb,
													   lookupStrings[0]);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		// Leftover content that starts with either field's tag means a field repeats. Decoding
		// then fails with Asn1SeqOrderException instead of ignoring it.
		if (!context.expired())
		{
			Asn1Tag asn1Tag = _bb.peekTag();
			if (asn1Tag.equals((short)0, (short)32, 16)
						|| asn1Tag.equals((short)128, (short)32, 0))
			{
				try {
					throw new Asn1SeqOrderException();
				} catch (Asn1Exception ex) {
					throw ex;
				}
			}
		}
	}


	public int encode(Asn1BerEncodeBuffer _bb, boolean explicit)
		throws Asn1Exception
	{
		boolean flowFlag = SignPolExtensions.flowFlag;
		int totLen = 0; //always constructed

		// caCerts is written first because the buffer is filled backwards. totLen adds its
		// encoding plus the [0] header, so if RevReq returns 10 bytes and the header takes 2, 12
		// is added.
		if (caCerts != null)
		{
			int tmpLen = caCerts.encode(_bb, true);
			totLen += _bb.encodeTagAndLength((short)128, (short)32, 0, tmpLen) + tmpLen;
			if (flowFlag)
				throw new Asn1MissingRequiredException(lookupStrings[3]);
		}
		else
		{
			try {
				throw new Asn1MissingRequiredException(lookupStrings[3]);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}

		if (endCertRevReq != null)
		{
			totLen += endCertRevReq.encode(_bb, true);
			if (flowFlag)
				throw new Asn1MissingRequiredException(lookupStrings[2]);
		}
		else
		{
			try {
				throw new Asn1MissingRequiredException(lookupStrings[2]);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}

		// The outer header is written last, so it lands in front of both fields, and only when
		// explicit is set.
		if (explicit)
			totLen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, totLen);

		return totLen;
	}

	private static final String[] lookupStrings = decrypt(new String[] {
		"",
		"",
		"",
		"",
		"",
		"",
		""
	});

	static
	{
		setKey(RuntimeKey.key);
	}

	// strings are stored XOR-masked with a repeating five-value key
	private static String[] decrypt(String[] masked)
	{
		String[] plain = new String[masked.length];
		for (int i = 0; i < masked.length; i++)
		{
			char[] chars = masked[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				int mask;
				// Position modulo 5 picks the mask, so index 3 uses 124.
				switch (j % 5)
				{
					case 0:
						mask = 1;
						break;
					case 1:
						mask = 32;
						break;
					case 2:
						mask = 67;
						break;
					case 3:
						mask = 124;
						break;
					default:
						mask = 96;
						break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			plain[i] = new String(chars).intern();
		}
		return plain;
	}
	
	/**
	 * Prints a header line, then each non-null field one level deeper under its own label, then an
	 * indented blank line.
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + lookupStrings[6]);
		if (endCertRevReq != null)
			endCertRevReq.print(_out, lookupStrings[4], _level + 1);
		if (caCerts != null)
			caCerts.print(_out, lookupStrings[5], _level + 1);
		indent(_out, _level);
		_out.println("");
	}

}

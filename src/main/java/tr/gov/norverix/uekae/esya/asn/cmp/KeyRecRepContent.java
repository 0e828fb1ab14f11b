package tr.gov.norverix.uekae.esya.asn.cmp;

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

public class KeyRecRepContent extends Asn1Type {
	public PKIStatusInfo status;
	public CMPCertificate newSigCert;
	public KeyRecRepContent_caCerts caCerts;
	public KeyRecRepContent_keyPairHist keyPairHist;
	private static final String[] decodedStrings;

	/** Constructor.  Sets all member data to null. */
	public KeyRecRepContent() {
		init ();
	}
	
	public KeyRecRepContent (PKIStatusInfo status, CMPCertificate newSigCert, 
				KeyRecRepContent_caCerts caCerts, KeyRecRepContent_keyPairHist keyPairHist) {
		this.status = status;
		this.newSigCert = newSigCert;
		this.caCerts = caCerts;
		this.keyPairHist = keyPairHist;
	}
	
	public KeyRecRepContent(PKIStatusInfo status) {
		this.status = status;
	}
	
	private static final long serialVersionUID = 55L;
	
	public void init ()
	{
		status = null;
		newSigCert = null;
		caCerts = null;
		keyPairHist = null;
	}


	/**
	 * This method encodes into ASN.1 BER encoding.
	 * 
	 * @param buffer [in] The ASN.1 BER Encoding buffer
	 * @param explicit [in] true = Encode the universal tag, false = no tag is encoded.
	 * @return the encoded length for this class
	 * @exception Asn1Exception
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		int length = 0;

		if (keyPairHist != null) {
			length += keyPairHist.encode(buffer, true);
		}
		if (caCerts != null) {
			length += caCerts.encode(buffer, true);
		}
		if (newSigCert != null) {
			int tmpLength = newSigCert.encode(buffer, true);
			length += tmpLength;
			length += buffer.encodeTagAndLength((short) 128, (short) 32, 0, tmpLength);
		}
		if (status != null) {
			length += status.encode(buffer, true);
		} else {
			throw new Asn1MissingRequiredException(decodedStrings[6]);
		}
		if (PKIStatusInfo.flag != 0)
			throw new Asn1MissingRequiredException(decodedStrings[6]);
		else {
			if (explicit) {
				length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
			}
		}
		return length;
	}

	/**
	 * This method decodes the ASN.1 BER bytes into the class.
	 * 
	 * @param buffer [in] The BER input stream to decode.
	 * @param explicit [in] True=Decode the universal tag, False = No universal tag to decode.
	 * @param implicitLen [in] The implicit length to decode if in implicit mode.
	 * @exception IOException
	 * @exception com.objsys.asn1j.runtime.Asn1Exception
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLen) throws Asn1Exception, IOException {
		int elemLen = 0;
		int implicitLen2 = 0;
		int implicitLen1 = 0;
		elemLen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLen;

		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, elemLen);
		IntHolder lenHolder = new IntHolder();

		if (context.matchElemTag((short) 0x00, (short) 0x20, 0x10, lenHolder,
				false)) {
			status = new PKIStatusInfo();
			status.decode(buffer, true, lenHolder.value);
		} else {
			throw new Asn1MissingRequiredException(buffer, decodedStrings[0]);
		}
		if (PKIStatusInfo.flag != 0)
			throw new Asn1MissingRequiredException(buffer, decodedStrings[0]);
		else {
			if (context.matchElemTag((short) 0x80, (short) 0x20, 0x0,
					lenHolder, true)) {
				implicitLen1 = buffer.getByteCount();
				// call newSigCert decode
				newSigCert = new CMPCertificate();
				newSigCert.decode(buffer, true, lenHolder.value);
				implicitLen2 = buffer.getByteCount() - implicitLen1;
				if ((implicitLen2 == lenHolder.value)
						|| (lenHolder.value == INDEFLEN))
					;
				else {
					throw new Asn1InvalidLengthException();
				}
			}
			if (context.matchElemTag((short) 0x80, (short) 0x20, 0x1, lenHolder,
					false)) {
				// call caCerts decode
				caCerts = new KeyRecRepContent_caCerts();
				caCerts.decode(buffer, true, lenHolder.value);
			}
			if (context.matchElemTag((short) 0x80, (short) 0x20, 0x2, lenHolder,
					false)) {
				// call keyPairHist decode
				keyPairHist = new KeyRecRepContent_keyPairHist();
				keyPairHist.decode(buffer, true, lenHolder.value);
			}
			if (context.expired())
				;
			else {
				Asn1Tag tag = buffer.peekTag();
				if ((tag.equals((short) 0x00, (short) 0x20, 0x10))
						|| (tag.equals((short) 0x80, (short) 0x20, 0x0))
						|| (tag.equals((short) 0x80, (short) 0x20, 0x1))
						|| (tag.equals((short) 0x80, (short) 0x20, 0x2))) {
					throw new Asn1SeqOrderException();
				} else {
					return;
				}
			}
		}
	}

	/**
	 * This method prints the class to the stream specified.
	 * @param stream [in] The print stream (System.out, file stream)
	 * @param fieldName [in] The Field name to use
	 * @param tabs [in] The number of tabs to indent
	 */
	@Override
	public void print(PrintStream stream, String fieldName, int tabs) {
		indent(stream, tabs);
		stream.println(fieldName + decodedStrings[3]);
		if (status != null) {
			status.print(stream, decodedStrings[5], tabs + 1);
		}
		if (newSigCert != null) {
			newSigCert.print(stream, decodedStrings[4], tabs + 1);
		}
		if (caCerts != null) {
			caCerts.print(stream, decodedStrings[2], tabs + 1);
		}
		if (keyPairHist != null) {
			keyPairHist.print(stream, decodedStrings[1], tabs + 1);
		}
		indent(stream, tabs);
		stream.println("");
	}

	static {
		String[] crypted = new String[7];
		String[] temp = { "", "", "", "", "", "", "" };
		for (int stage = 0; stage < crypted.length; stage++) {
			char[] decryptedChars = temp[stage].toCharArray();
			int length = decryptedChars.length;
			int position = 0;
			// XOR each character with a repeating five-value key
			while (position < length) {
				char keyChar = decryptedChars[position];
				int stageKey;
				switch (position % 5) {
				case 0:
					stageKey = 46;
					break;
				case 1:
					stageKey = 117;
					break;
				case 2:
					stageKey = 47;
					break;
				case 3:
					stageKey = 80;
					break;
				default:
					stageKey = 42;
				}
				decryptedChars[position] = (char) (keyChar ^ stageKey);
				position++;
			}
			crypted[stage] = new String(decryptedChars).intern();
		}
		decodedStrings = crypted;
		setKey(RuntimeKey.key);
	}

}

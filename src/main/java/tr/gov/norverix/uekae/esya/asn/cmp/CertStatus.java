/*
 * Maps an ASN.1 SEQUENCE of an OCTET STRING certHash, an INTEGER certReqId and an optional
 * PKIStatusInfo statusInfo to public fields, with BER decode, encode and value-notation print on
 * the Asn1Type runtime. decode clears the fields and then reads the members in SEQUENCE order.
 * encode writes them last to first, adds the SEQUENCE header after their content, and returns the
 * byte count. Error names and print labels come from decodedStrings, which the static block fills
 * once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Class for ASN.1 SEQUENCE type
 */
@SuppressWarnings({"serial", "unused"})
public class CertStatus extends Asn1Type {

	private static final long serialVersionUID = 55L;

	//Constructors
	public CertStatus(){
		init();
	}

	public CertStatus(Asn1OctetString certHash, Asn1Integer certReqId, PKIStatusInfo statusInfo){
		this.certHash = certHash;
		this.certReqId = certReqId;
		this.statusInfo = statusInfo;
	}

	// Unlike the no-argument constructor, this one and the other two-argument constructor leave
	// statusInfo at its default null, so encode omits it.
	public CertStatus(Asn1OctetString certHash, Asn1Integer certReqId){
		this.certHash = certHash;
		this.certReqId = certReqId;
	}

	public CertStatus(byte[] certHash, long certReqId, PKIStatusInfo statusInfo){
		this.certHash = new Asn1OctetString(certHash);
		this.certReqId = new Asn1Integer(certReqId);
		this.statusInfo = statusInfo;
	}

	public CertStatus(byte[] certHash, long certReqId){
		this.certHash = new Asn1OctetString(certHash);
		this.certReqId = new Asn1Integer(certReqId);
	}

	/**
	 * Initializes member objects to <code>null</code>
	 */
	public void init()
	{
		certHash = null;
		certReqId = null;
		statusInfo = null;
	}

	/**
	 * Decodes the type from ASN.1 BER format
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength)
			throws Asn1Exception, IOException {

		if (_explicit) {
			_implicitLength = matchTag(_buf, Asn1Tag.SEQUENCE);
		}

		// Fields are cleared before reading so that a reused object cannot keep an old statusInfo
		// when the new input has none.
		init();
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _implicitLength);
		IntHolder _lenHolder = new IntHolder();
		
		// Universal primitive tag 4 is OCTET STRING; a missing certHash fails with table entry 0,
		// and a missing INTEGER (tag 2) below fails with entry 1.
		if (!_context.matchElemTag((short)0, (short)0,  4, _lenHolder, false)) throw new Asn1MissingRequiredException(_buf, decodedStrings[0]);
		certHash = new Asn1OctetString();
		certHash.decode(_buf,  true, _lenHolder.value);
		if (!_context.matchElemTag((short)0, (short)0,  2, _lenHolder, false))throw  new Asn1MissingRequiredException(_buf, decodedStrings[1]);
		certReqId = new Asn1Integer();
		certReqId.decode(_buf,  true, _lenHolder.value);
		// Optional member: universal constructed tag 16 is SEQUENCE; if the next element has any
		// other tag, statusInfo stays null.
		if (_context.matchElemTag((short)0, (short)32,  16, _lenHolder, false)) {
			statusInfo = new PKIStatusInfo();
			statusInfo.decode(_buf,  true, _lenHolder.value);
		}
		// If bytes remain and the next tag repeats a member's tag, the element is out of order or
		// duplicated and Asn1SeqOrderException is thrown; any other trailing tag is left unread.
		if (!_context.expired()) {
			Asn1Tag _tag1 = _buf.peekTag();
			
			if (_tag1.equals((short)0, (short)0,  4))
				throw new Asn1SeqOrderException();
			
			if (_tag1.equals((short)0, (short)0,  2))
				throw new Asn1SeqOrderException();
			
			if (_tag1.equals((short)0, (short)32,  16))
				throw new Asn1SeqOrderException();
		}
	}

	/**
	 * Encodes the type into ASN.1 BER format (tagged)
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
			throws Asn1Exception {
		int _totalLen = 0;

		// Members are encoded last to first: the optional statusInfo first, then the required
		// certReqId and certHash, each of which throws if null.
		if (statusInfo!= null) {
			_totalLen += statusInfo.encode(_buf,  true);
		}
		
		if (certReqId== null) throw new Asn1MissingRequiredException(decodedStrings[7]);
		_totalLen += certReqId.encode(_buf,  true);
		
		if (certHash== null) throw new Asn1MissingRequiredException(decodedStrings[6]);
		_totalLen += certHash.encode(_buf,  true);

        // The header needs the content length, so it comes last; e.g. a 22-byte certHash element
        // plus a 3-byte certReqId element gives 25, and a two-byte short-form header brings the
        // total to 27.
        if (_explicit) {
		_totalLen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);}

		return _totalLen;
	}

	/**
	 * Prints the type in value notation.
	 */
	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		
		indent(_out, _level);
		// Prints the name with table entry 2, then each present member one level deeper, then an
		// indented empty line.
		_out.println(_varName + decodedStrings[2]);
		
		if (certHash != null)
			certHash.print(_out, decodedStrings[3], _level + 1);
		if (certReqId != null)
			certReqId.print(_out, decodedStrings[4], _level + 1);
		if (statusInfo != null)
			statusInfo.print(_out, decodedStrings[5], _level + 1);
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Members of the SEQUENCE type
	 */
	public Asn1OctetString certHash;
	public Asn1Integer certReqId;
	public PKIStatusInfo statusInfo;
	private static final String[] decodedStrings;

	// Decodes the XOR-encoded string table
	static
	{
		// Fills the eight-entry table in passes; each pass XORs every char of s with a key picked
		// by its position mod 5, interns the result and stores it at index.
		String[] tds = new String[8];
		String[] target = tds;
		int index = 0;
		String s = "";
		int nextCase = -1;

		L_1:
		do
		{
			int currentCase = nextCase;
			char[] chars = s.toCharArray();
			int length = chars.length;
			int pos = 0;
			boolean checkLength = true;
			for (; ; )
			{
				if (checkLength && length <= pos)
				{
					String s1 = (new String(chars)).intern();
					// currentCase starts at -1, so the default branch stores entry 0; cases 0 to 5
					// then store entries 1 to 6, and each sets the next index and case.
					switch (currentCase)
					{
						case 0:
							target[index] = s1;
							target = tds;
							s = "";
							index = 2;
							nextCase = 1;
							continue L_1;

						case 1:
							target[index] = s1;
							target = tds;
							s = "";
							index = 3;
							nextCase = 2;
							continue L_1;

						case 2:
							target[index] = s1;
							target = tds;
							s = "";
							index = 4;
							nextCase = 3;
							continue L_1;

						case 3:
							target[index] = s1;
							target = tds;
							s = "";
							index = 5;
							nextCase = 4;
							continue L_1;

						case 4:
							target[index] = s1;
							target = tds;
							s = "";
							index = 6;
							nextCase = 5;
							continue L_1;

						case 5:
							target[index] = s1;
							target = tds;
							s = "";
							index = 7;
							nextCase = 6;
							continue L_1;

						case 6:
							// The last pass stores entry 7, then publishes the table in
							// decodedStrings, and only after that calls setKey.
							target[index] = s1;
							decodedStrings = tds;
							setKey(RuntimeKey.key);
							break L_1;

						default:
							target[index] = s1;
							target = tds;
							s = "";
							index = 1;
							nextCase = 0;
							continue L_1;
					}
				}
				int key;
				switch (pos % 5)
				{
					case 0:
						key = 36;
						break;

					case 1:
						key = 113;
						break;

					case 2:
						key = 68;
						break;

					case 3:
						key = 112;
						break;

					default:
						key = 125;
						break;
				}
				chars[pos] = (char)(chars[pos] ^ key);
				pos++;
				checkLength = true;
			}
		} while (true);

	}


}

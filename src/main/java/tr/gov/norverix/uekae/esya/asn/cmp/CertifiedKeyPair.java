/*
 * Maps an ASN.1 SEQUENCE to public fields: a required CertOrEncCert choice, an optional
 * EncryptedValue privateKey under context tag [0], and an optional PKIPublicationInfo
 * publicationInfo under [1]. BER decode, encode and print run on the Asn1Type runtime. decode
 * always takes the first element as the choice, whether its tag is [0] or [1], so later [0] and
 * [1] tags can only be the optional members. encode writes the members last to first and wraps
 * each optional one in its own context-tag header.
 */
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

import tr.gov.norverix.uekae.esya.asn.crmf.EncryptedValue;
import tr.gov.norverix.uekae.esya.asn.crmf.PKIPublicationInfo;

/**
 * Class for ASN.1 SEQUENCE type
 */
@SuppressWarnings({"serial", "unused"})
public class CertifiedKeyPair extends Asn1Type {

	private static final long serialVersionUID = 55L;

	//Constructors
	public CertifiedKeyPair(){
		init();
	}

	public CertifiedKeyPair(CertOrEncCert certOrEncCert,  EncryptedValue privateKey, PKIPublicationInfo publicationInfo){
		this.certOrEncCert = certOrEncCert;
		this.privateKey = privateKey;
		this.publicationInfo = publicationInfo;
	}

	// Leaves privateKey and publicationInfo at their default null, so encode writes only the
	// choice.
	public CertifiedKeyPair(CertOrEncCert certOrEncCert){
		this.certOrEncCert = certOrEncCert;
		
	}

	/**
	 * Initializes member objects to <code>null</code>
	 */
	public void init()
	{
		certOrEncCert = null;
		privateKey = null;
		publicationInfo = null;
		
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

		init();
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _implicitLength);
		IntHolder _lenHolder = new IntHolder();
		
		// The choice is required: an empty SEQUENCE fails with table entry 6, and a first tag
		// other than constructed context [0] or [1] fails with entry 5.
		if (!_context.expired()) {
			Asn1Tag _tag1 = _buf.peekTag();
			
			if (_tag1.equals((short)128, (short)32,  0) || _tag1.equals((short)128, (short)32,  1)){ 
				certOrEncCert = new CertOrEncCert();
				certOrEncCert.decode(_buf,  true, _lenHolder.value);
			}
			else
				throw new Asn1MissingRequiredException(_buf, decodedStrings[5]);
		}
		else
			throw new Asn1MissingRequiredException(_buf, decodedStrings[6]);
		// The optional privateKey sits inside an explicit constructed [0] header, and that
		// header's length lands in _lenHolder.
		if (_context.matchElemTag((short)128, (short)32,  0, _lenHolder, true)) {
			int bytesBeforeDecode = _buf.getByteCount();

privateKey = new EncryptedValue();
			privateKey.decode(_buf,  true, _lenHolder.value);

			int bytesAfterDecode = _buf.getByteCount();
			int bytesDecoded = bytesAfterDecode - bytesBeforeDecode;

			// The inner decode must consume exactly the header's length unless that length is
			// indefinite; e.g. a [0] length of 50 with 48 bytes read throws
			// Asn1InvalidLengthException.
			if ((bytesDecoded != _lenHolder.value) && (_lenHolder.value != INDEFLEN))
				throw new Asn1InvalidLengthException();

		}
		// Same explicit-header and length check, for publicationInfo under [1].
		if (_context.matchElemTag((short)128, (short)32,  1, _lenHolder, true)) {
			int bytesBeforeDecode = _buf.getByteCount();

publicationInfo = new PKIPublicationInfo();
			publicationInfo.decode(_buf,  true, _lenHolder.value);

			int bytesAfterDecode = _buf.getByteCount();
			int bytesDecoded = bytesAfterDecode - bytesBeforeDecode;

			if ((bytesDecoded != _lenHolder.value) && (_lenHolder.value != INDEFLEN))
				throw new Asn1InvalidLengthException();

		}
		// A [0] or [1] still present after both optional members is out of order or repeated and
		// throws; other trailing tags are left unread.
		if (!_context.expired()) {
			Asn1Tag _tag1 = _buf.peekTag();
			
			if (_tag1.equals((short)128, (short)32,  0))
				throw new Asn1SeqOrderException();
			
			if (_tag1.equals((short)128, (short)32,  1))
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

		// Each optional member's content is encoded first, and its [n] header, sized by _dataLen,
		// is added in front of it; e.g. 40 bytes of content gain a two-byte header, for 42.
		if (publicationInfo!= null) {
			int _dataLen = 0, _totalElemLen = 0;

			_dataLen = publicationInfo.encode(_buf,  true);
			_totalElemLen += _dataLen;

			_totalElemLen += _buf.encodeTagAndLength((short)128, (short)32,  1, _dataLen);

			_totalLen += _totalElemLen;
		}
		
		if (privateKey!= null) {
			int _dataLen = 0, _totalElemLen = 0;

			_dataLen = privateKey.encode(_buf,  true);
			_totalElemLen += _dataLen;

			_totalElemLen += _buf.encodeTagAndLength((short)128, (short)32,  0, _dataLen);

			_totalLen += _totalElemLen;
		}
		
		// The choice is required here, failing with table entry 0, and it is encoded with its own
		// tag.
		if (certOrEncCert== null) throw new Asn1MissingRequiredException(decodedStrings[0]);
		_totalLen += certOrEncCert.encode(_buf,  true);
		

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
		// Prints the name with entry 1, then the choice, privateKey and publicationInfo with
		// entries 4, 2 and 3, one level deeper.
		_out.println(_varName + decodedStrings[1]);
		
		if (certOrEncCert != null)
			certOrEncCert.print(_out, decodedStrings[4], _level + 1);
		if (privateKey != null)
			privateKey.print(_out, decodedStrings[2], _level + 1);
		if (publicationInfo != null)
			publicationInfo.print(_out, decodedStrings[3], _level + 1);
		indent(_out, _level);
		_out.println("");
	}

	/**
	 * Members of the SEQUENCE type
	 */
	public CertOrEncCert certOrEncCert;
	public EncryptedValue privateKey;
	public PKIPublicationInfo publicationInfo;
	private static final String[] decodedStrings;

	// Decodes the XOR-encoded string table
	static
	{
		// Fills the seven-entry table in passes; each pass XORs every char of s with a key chosen
		// by its position mod 5, interns the result and stores it at index.
		String[] tds = new String[7];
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
					// Starting from case -1, the default branch stores entry 0, cases 0 to 4 store
					// entries 1 to 5 and set the next index and case, and case 5 stores entry 6.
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
							// decodedStrings is assigned only after all seven entries are in
							// place, and setKey runs after that.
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
						key = 118;
						break;

					case 1:
						key = 90;
						break;

					case 2:
						key = 97;
						break;

					case 3:
						key = 64;
						break;

					default:
						key = 120;
						break;
				}
				chars[pos] = (char)(chars[pos] ^ key);
				pos++;
				checkLength = true;
			}
		} while (true);

	}


}

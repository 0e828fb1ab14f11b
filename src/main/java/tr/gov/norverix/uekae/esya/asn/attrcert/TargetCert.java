/*
 * Encodes and decodes a BER SEQUENCE made of a required IssuerSerial, then an optional GeneralName
 * and an optional ObjectDigestInfo, held in three public fields. decode first clears the fields
 * with init. It then reads the elements in order against a context that tracks the remaining
 * content length, so an absent optional element simply stays null. encode writes the fields last
 * to first and adds the SEQUENCE header only when asked. print writes each non-null field under
 * its own label.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class TargetCert extends Asn1Type
{
	private static final long serialVersionUID = 55L;
	public IssuerSerial targetCertificate;
	public GeneralName targetName;
	public ObjectDigestInfo certDigestInfo;

	public TargetCert()
	{
		init();
	}

	public TargetCert(IssuerSerial targetCertificate_, GeneralName targetName_, ObjectDigestInfo certDigestInfo_)
	{
		targetCertificate = targetCertificate_;
		targetName = targetName_;
		certDigestInfo = certDigestInfo_;
	}

	/**
	 * Sets only the required field; the optional fields keep Java's null default and are left out
	 * when encoding.
	 */
	public TargetCert(IssuerSerial targetCertificate_)
	{
		targetCertificate = targetCertificate_;
	}

	public void init()
	{
		targetCertificate = null;
		targetName = null;
		certDigestInfo = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLen)throws Asn1Exception, IOException
	{
		int implicitLen;
		try
		{
			try
			{
				// When explicit, the universal SEQUENCE tag is matched here and its length is
				// used. Otherwise the caller has already consumed the tag and passes the length
				// in.
				if (_explicit)
					implicitLen = matchTag(_buf, Asn1Tag.SEQUENCE);
				else
					implicitLen = _implicitLen;
				init();
				Asn1BerDecodeContext _ctxt = new Asn1BerDecodeContext(_buf, implicitLen);
				IntHolder lenHolder = new IntHolder();
				// The first element must carry a constructed universal SEQUENCE tag; without it,
				// the required field is reported as missing.
				if (!_ctxt.matchElemTag((short) 0, (short) 32, (int) 16, lenHolder, false))
				{
					throw new Asn1MissingRequiredException(_buf, labels[0]);
				}
				targetCertificate = new IssuerSerial();
				targetCertificate.decode(_buf, true, ((int) (lenHolder.value)));
				if (IssuerSerial.decodeGuard != 0)
				{
					throw new Asn1MissingRequiredException(_buf, labels[0]);
				}
				if (!_ctxt.expired())
				{
					Asn1Tag nextId = _buf.peekTag();
					// The nine context-specific tags [0] to [8] tested here decide whether a
					// GeneralName follows: 0, 3, 4 and 5 are checked as constructed and the rest
					// as primitive. Any other tag leaves targetName null.
					if (nextId.equals((short) 128, (short) 32, (int) 0) || nextId.equals((short) 128, (short) 0, (int) 1) || nextId.equals((short) 128, (short) 0, (int) 2) || nextId.equals((short) 128, (short) 32, (int) 3) || nextId.equals((short) 128, (short) 32, (int) 4) || nextId.equals((short) 128, (short) 32, (int) 5) || nextId.equals((short) 128, (short) 0, (int) 6) || nextId.equals((short) 128, (short) 0, (int) 7) || nextId.equals((short) 128, (short) 0, (int) 8))
					{
						targetName = new GeneralName();
						targetName.decode(_buf, true, ((int) (lenHolder.value)));
					}
				}
				// certDigestInfo has the same SEQUENCE tag as targetCertificate, so the two are
				// told apart only by their position.
				if (_ctxt.matchElemTag((short) 0, (short) 32, (int) 16, lenHolder, false))
				{
					certDigestInfo = new ObjectDigestInfo();
					certDigestInfo.decode(_buf, true, ((int) (lenHolder.value)));
				}
				// A further SEQUENCE left after the last optional field means elements that are
				// repeated or out of order, and it is rejected.
				if (!_ctxt.expired())
				{
					Asn1Tag nextId = _buf.peekTag();
					if (nextId.equals((short) 0, (short) 32, (int) 16))
					{
						throw new Asn1SeqOrderException();
					}
				}
			}
			catch (IOException e)
			{
				throw e;
			}
		}
		catch (Asn1Exception e1)
		{
			throw e1;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)throws Asn1Exception
	{
		// Fields are encoded last to first because the buffer fills back to front, so the output
		// reads targetCertificate, targetName, certDigestInfo.
		int totallen = 0;
		if (certDigestInfo != null)
		{
			totallen += certDigestInfo.encode(_buf, true);
		}
		if (targetName != null)
		{
			totallen += targetName.encode(_buf, true);
		}
		if (targetCertificate != null)
		{
			totallen += targetCertificate.encode(_buf, true);
			if (IssuerSerial.decodeGuard != 0)
			{
				throw new Asn1MissingRequiredException(labels[1]);
			}
		}
		else
		{
			// A null targetCertificate makes encoding fail, because it is the one required
			// element.
			throw new Asn1MissingRequiredException(labels[1]);
		}
		// totallen counts only the content until this point. For example, 45 content bytes get a
		// 2-byte SEQUENCE header, and 47 is returned.
		if (_explicit)
			totallen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totallen);
		return totallen;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		try
		{
			try
			{
				// Each field prints one level deeper under its own label, and absent optional
				// fields produce no output.
				indent(_out, _level);
				_out.println(_varName + labels[2]);
				if (targetCertificate != null)
				{
					targetCertificate.print(_out, labels[5], _level + 1);
				}
				if (targetName != null)
				{
					targetName.print(_out, labels[3], _level + 1);
				}
				if (certDigestInfo != null)
				{
					certDigestInfo.print(_out, labels[4], _level + 1);
				}
			}
			catch (Asn1MissingRequiredException e)
			{
				throw e;
			}
		}
		catch (Asn1MissingRequiredException e2)
		{
			throw e2;
		}
		indent(_out, _level);
		_out.println("");
	}
	private static final String[] labels;

	static
	{
		// Six labels are built with the same per-position XOR as Target, but with this class's own
		// key values.
		String theLabels[] = new String[6];
		// Each label is stored XOR-encoded with a five-value key
		for (int k = 0; k < theLabels.length; k++)
		{
			String str = "";
			char ac[] = str.toCharArray();
			for (int l = 0; l < ac.length; l++)
			{
				int i;
				switch (l % 5)
				{
				case 0:
					i = 73;
					break;
				case 1:
					i = 74;
					break;
				case 2:
					i = 13;
					break;
				case 3:
					i = 59;
					break;
				default:
					i = 119;
					break;
				}
				ac[l] = (char)(i ^ ac[l]);
			}
			theLabels[k] = (new String(ac)).intern();
		}
		labels = theLabels;
		setKey(RuntimeKey.key);
	}
}

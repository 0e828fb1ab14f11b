/*
 * Models a three-part ASN.1 SEQUENCE of attribute-certificate info, a signature algorithm
 * identifier and a signature bit string, with BER decode, encode and print. decode clears the
 * fields with init, then reads the three elements strictly in that order through a context bounded
 * by the sequence length, failing if any one is absent. encode writes them in reverse order, since
 * each part's content is written before the header in front of it, and rejects any null field. All
 * three fields are public and are read directly by encode and print.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class AttributeCertificateV1 
	extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * All three are required: decode fails without any of them and encode throws when any is null.
	 */
	public AttributeCertificateInfoV1 acInfo;
	public AlgorithmIdentifier signatureAlgorithm;
	public Asn1BitString signature;

	private static final String[] labels = {
		decrypt(""),
		decrypt(""),
		decrypt(""),
		decrypt(""),
		decrypt(""),
		decrypt(""),
		decrypt(""),
		decrypt(""),
		decrypt(""),
		decrypt(""),
	};

	static
	{
		setKey(RuntimeKey.key);
	}

	// Reverses the XOR masking of the stored element names.
	private static String decrypt(String s)
	{
		char[] chars = s.toCharArray();
		// Each character is XORed with a mask chosen by its position modulo 5, cycling through the
		// five masks.
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 3;
					break;
				case 1:
					mask = 69;
					break;
				case 2:
					mask = 96;
					break;
				case 3:
					mask = 2;
					break;
				default:
					mask = 78;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public AttributeCertificateV1()
	{
		init();
	}

	/**
	 * Stores the given parts as they are without calling init; encode still throws later if any of
	 * them is null.
	 */
	public AttributeCertificateV1(AttributeCertificateInfoV1 acInfo_, AlgorithmIdentifier signatureAlgorithm_, Asn1BitString signature_)
	{
		acInfo = acInfo_;
		signatureAlgorithm = signatureAlgorithm_;
		signature = signature_;
	}

	public void init()
	{
		acInfo = null;
		signatureAlgorithm = null;
		signature = null;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
		throws Asn1Exception, IOException
	{
		Asn1BerDecodeContext _stlvContext;
		IntHolder _stlvLen = new IntHolder();

		try 
		{
			if (explicit)
			{
				// With explicit tagging the outer SEQUENCE tag is matched here and its length
				// used; otherwise the caller's implicitLength already bounds the content.
				implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
			}
		}
		catch (Asn1Exception e)
		{
			throw e;
		}

		// Clearing first means a decode that throws part way leaves the fields not yet decoded
		// null rather than holding earlier values.
		init();

		// The context tracks how much of the sequence remains, so each matchElemTag looks only
		// inside its bounds and reports the element length through _stlvLen.
		_stlvContext = new Asn1BerDecodeContext(buffer, implicitLength);
		try 
		{
			// Both acInfo and signatureAlgorithm carry the universal constructed SEQUENCE tag 16,
			// so only their position tells them apart and the order of these blocks must not
			// change.
			if (_stlvContext.matchElemTag(
					(short)0x00, (short)0x20, 16, _stlvLen, false))
			{
				acInfo = new AttributeCertificateInfoV1();
				acInfo.decode(buffer, true, _stlvLen.value);
			}
			else
			{
				throw new Asn1MissingRequiredException(buffer, labels[2]);
			}
		}
		catch (Asn1Exception e)
		{
			throw e;
		}

		try 
		{
			if (_stlvContext.matchElemTag(
					(short)0x00, (short)0x20, 16, _stlvLen, false))
			{
				signatureAlgorithm = new AlgorithmIdentifier();
				signatureAlgorithm.decode(buffer, true, _stlvLen.value);
			}
			else
			{
				throw new Asn1MissingRequiredException(buffer, labels[0]);
			}
		}
		catch (Asn1Exception e)
		{
			throw e;
		}

		try 
		{
			// Tag 3 in primitive form is a BIT STRING; a constructed encoding would not match
			// here.
			if (_stlvContext.matchElemTag(
					(short)0x00, (short)0x00, 3, _stlvLen, false))
			{
				signature = new Asn1BitString();
				signature.decode(buffer, true, _stlvLen.value);
			}
			else
			{
				throw new Asn1MissingRequiredException(buffer, labels[1]);
			}
		}
		catch (Asn1Exception e)
		{
			throw e;
		}


		/* Trailing data must not carry a tag of a known element. */
		if (!_stlvContext.expired())
		{
			// Leftover bytes starting with a SEQUENCE or BIT STRING tag mean an element repeated
			// or out of order; other tags are left unread.
			Asn1Tag _tag = buffer.peekTag();
			try 
			{
				if (_tag.equals((short)0x00, (short)0x20, 16) || _tag.equals((short)0x00, (short)0x00, 3))
				{
					throw new Asn1SeqOrderException();
				}
			}
			catch (Asn1Exception e)
			{
				throw e;
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		throws Asn1Exception
	{
		int explicitLen = 0;
		try 
		{
			// Encoding starts with the last element, and explicitLen sums each call's returned
			// length so the outer header gets the full content length.
			if (signature != null)
			{
				explicitLen += signature.encode(buffer, true);
			}
			else
			{
				throw new Asn1MissingRequiredException(labels[7]);
			}	
		}
		catch (Asn1Exception e)
		{
			throw e;
		}

		try 
		{
			if (signatureAlgorithm != null)
			{
				explicitLen += signatureAlgorithm.encode(buffer, true);
			}
			else
			{
				throw new Asn1MissingRequiredException(labels[9]);
			}	
		}
		catch (Asn1Exception e)
		{
			throw e;
		}

		try 
		{
			if (acInfo != null)
			{
				explicitLen += acInfo.encode(buffer, true);
			}
			else
			{
				throw new Asn1MissingRequiredException(labels[8]);
			}	
		}
		catch (Asn1Exception e)
		{
			throw e;
		}

		if (explicit)
		{
			// For example, parts of 300, 15 and 258 bytes give 573 content bytes, and the SEQUENCE
			// header adds a one-byte tag and a three-byte length for a total of 577.
			explicitLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, explicitLen);
		} 

		return explicitLen;
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		try 
		{
			indent(_out, _level);
			// Each set field prints one level deeper; null fields are skipped rather than
			// reported.
			_out.println(_varName + labels[3]);

			if (acInfo != null)
			{
				acInfo.print(_out, labels[4], _level + 1);
			}
		}
		catch (Asn1MissingRequiredException ex)
		{
			throw ex;
		}

		try
		{
			if (signatureAlgorithm != null)
			{
				signatureAlgorithm.print(_out, labels[6], _level + 1);
			}
		}
		catch (Asn1MissingRequiredException ex)
		{
			throw ex;
		}

		try 
		{
			if (signature != null)
			{
				signature.print(_out, labels[5], _level + 1);
			}
		}
		catch (Asn1MissingRequiredException ex)
		{
			throw ex;
		}

		indent(_out, _level);
		_out.println("");
	}

}

/*
 * Encodes and decodes, in BER, a SEQUENCE made of a required enumerated operation type (islemtipi)
 * and an optional parameters element (params). decode consumes the outer SEQUENCE tag when
 * explicit, resets both fields, reads the two elements in order, and rejects a trailing element
 * that repeats either tag. encode writes params before islemtipi and the SEQUENCE header last, the
 * reverse of the decode order, which fits a buffer filled from back to front. In both directions,
 * the shared _esyaValues.rejectRequired flag is checked after the required element is handled.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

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

public class ESYACAControlReqMsg
		extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	public ESYACAControlReqMsg_islemtipi islemtipi = null;
	public ESYAParametreleri params;

	public ESYACAControlReqMsg()
	{
		init();
	}

	public ESYACAControlReqMsg(
			ESYACAControlReqMsg_islemtipi islemtipi_,
			ESYAParametreleri params_)
	{
		islemtipi = islemtipi_;
		params = params_;
	}

	/**
	 * params stays null, so encode leaves the optional element out.
	 */
	public ESYACAControlReqMsg(
			ESYACAControlReqMsg_islemtipi islemtipi_)
	{
		islemtipi = islemtipi_;
	}

	public void init()
	{
		islemtipi = null;
		params = null;
	}

	public void decode(
			Asn1BerDecodeBuffer _b,
			boolean _explicit,
			int _tlvByteCount)
					throws Asn1Exception,
					IOException
	{
		try
		{
			// The outer tag is matched only when explicit; in that case _tlvByteCount becomes the
			// content length, while implicit callers supply that length themselves.
			if (_explicit)
				_tlvByteCount = matchTag(_b,
						Asn1Tag.SEQUENCE);
		}
		catch (Asn1Exception e)
		{
			throw e;
		}
		// Clearing the fields keeps a value from an earlier decode from surviving when params is
		// absent from this input.
		init();
		Asn1BerDecodeContext _c =
				new Asn1BerDecodeContext(_b,
						_tlvByteCount);
		IntHolder _l = new IntHolder();
		try
		{
			// Universal class, primitive form, tag number 10 is ENUMERATED; if it is absent, the
			// required-element error is raised.
			if (_c.matchElemTag((short) 0,
					(short) 0,
					10,
					_l,
					false))
			{

				int _value = _b.decodeEnumValue(
						ESYACAControlReqMsg_islemtipi.TAG,
						true,
						_l.value);

				islemtipi = ESYACAControlReqMsg_islemtipi.valueOf(_value);
				// When rejectRequired is set, decoding fails here even though the element was
				// found.
				if (_esyaValues.rejectRequired)
					throw new Asn1MissingRequiredException(_b,
							labels[1]);
			}
			else
			{
				throw new Asn1MissingRequiredException(_b,
						labels[1]);
			}

			try
			{
				// Universal constructed tag 16 is SEQUENCE; if it does not match, params keeps the
				// null set by init.
				if (_c.matchElemTag((short) 0,
						(short) 32,
						16,
						_l,
						false))
				{

					params = new ESYAParametreleri();
					params.decode(_b,
							true,
							_l.value);
				}
			}
			catch (Asn1Exception e)
			{
				throw e;
			}
			// Remaining content whose tag is ENUMERATED or SEQUENCE means a repeated or misplaced
			// element and raises Asn1SeqOrderException; other trailing tags are left unread.
			if (!_c.expired())
			{
				Asn1Tag _t = _b.peekTag();
				try
				{
					if (_t.equals((short) 0,
							(short) 0,
							10)
							|| _t.equals((short) 0,
									(short) 32,
									16))
						throw new Asn1SeqOrderException();
				}
				catch (Asn1Exception e)
				{
					throw e;
				}

			}
		}
		catch (Asn1Exception e)
		{
			throw e;
		}
	}

	public int encode(
			Asn1BerEncodeBuffer _b,
			boolean _explicit)
					throws Asn1Exception
	{
		// Running count of the bytes written, which is the method's return value.
		int _total_len = 0;

		if (params != null)
		{

			_total_len += params.encode(_b, true);
		}

		int _len = 0;
		try
		{
			if (islemtipi != null)
			{

				_len = islemtipi.encode(_b, true);
				_total_len += _len;
				// When rejectRequired is set, encoding fails after islemtipi has already been
				// written to the buffer.
				if (_esyaValues.rejectRequired)
					throw new Asn1MissingRequiredException(
							labels[0]);
			}
			else
			{
				throw new Asn1MissingRequiredException(
						labels[0]);
			}
		}
		catch (Asn1Exception e)
		{
			throw e;
		}
		// The SEQUENCE header wraps the contents; for example, 12 content bytes plus a one-byte
		// tag and a one-byte short-form length return 14.
		if (_explicit)
		{
			_len = _total_len;
			_total_len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE,
					_len);
		}
		return _total_len;
	}

	public void print(
			PrintStream _out,
			String _varName,
			int _level)
	{

		try
		{
			indent(_out, _level);
			// The header line uses labels[4]; the children print one level deeper under labels[3]
			// and labels[2], and a blank line then closes the block at the original level.
			_out.println(_varName
					+ labels[4]);
			if (islemtipi != null)
			{

				islemtipi.print(_out,
						labels[3],
						_level + 1);
			}
		}
		catch (Asn1MissingRequiredException e)
		{
			throw e;
		}

		try
		{
			if (params != null)
			{

				params.print(_out,
						labels[2],
						_level + 1);
			}
		}
		catch (Asn1MissingRequiredException e)
		{
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}

	private static final String[] labels;

	// labels are stored XOR-encoded; the runtime key is set once the labels are ready
	static
	{
		// The five entries use their own mask cycle, which differs from the ones in the
		// enumeration classes.
		String[] encoded =
		{ "", "", "", "", "" };
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				int mask;
				switch (j % 5)
				{
				case 0:
					mask = 13;
					break;
				case 1:
					mask = 50;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 81;
					break;
				default:
					mask = 37;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			labels[i] = new String(chars).intern();
		}
		// The key is set only after every label has been decoded.
		setKey(RuntimeKey.key);
	}
}

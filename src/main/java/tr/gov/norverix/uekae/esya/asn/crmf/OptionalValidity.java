/*
 * Encodes and decodes, in BER, a SEQUENCE of two optional Time values: notBefore under context tag
 * [0] and notAfter under [1], both tags constructed. decode resets the fields and then reads
 * whichever of the two tags is present, in that order. encode writes them back in reverse, because
 * the buffer fills from the end. print shows each field that is set, one level deeper than the
 * header line.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class OptionalValidity extends Asn1Type {

	@SuppressWarnings("unused")
	private static final long serialVersionUID = 55;

	/**
	 * Null means absent: encode omits it, and decode leaves it null when no [0] element is found.
	 */
	public Time notBefore;

	public Time notAfter;


	public OptionalValidity()
	{
		init();
	}

	/**
	 * Stores both references as given; pass null for either bound to leave it out of the encoding.
	 */
	public OptionalValidity ( Time notBefore_, Time notAfter_ ) 
	{
		notBefore = notBefore_;
		notAfter = notAfter_;
	}


	public void init()
	{
		notBefore = null;
		notAfter = null;
	}

	public void decode (Asn1BerDecodeBuffer _b, boolean _explicit, int _elmtLen)
	throws Asn1Exception, IOException
	{
		int len, startPos;
		if (_explicit)
		{
			try
			{
				// With _explicit, the outer SEQUENCE tag is matched here and its length is used.
				// Otherwise the caller has already read the tag and passes the content length in
				// _elmtLen.
				len = matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ae) {
				throw ae;
			}
		}
		else
		{
			len = _elmtLen;
		}
		int elmtLen;

		// Clearing first stops a reused object from keeping a bound from an earlier decode when
		// the new input omits it.
		init();

		Asn1BerDecodeContext context =
		new Asn1BerDecodeContext (_b, len);
		IntHolder sizeHolder = new IntHolder();


		// Checks for context-class constructed tag 0 (byte 0xA0) inside the sequence bounds. On a
		// match the tag is consumed and its length is put in sizeHolder.
		if (context.matchElemTag((short)0x80, (short)0x20, 0, sizeHolder, true))
		{
			startPos = (int)_b.getByteCount ();

			if (notBefore == null)
				notBefore = new Time();
			// The Time is decoded with explicit false, because the [0] header has already been
			// read. For example, after A0 0F it must advance the byte count by exactly 15, or the
			// length check below throws.
			notBefore.decode (_b, false, sizeHolder.value);
			elmtLen = (int)_b.getByteCount () - startPos;
			try
			{
				// INDEFLEN marks an indefinite length
				if (elmtLen != sizeHolder.value && sizeHolder.value != INDEFLEN) throw new Asn1InvalidLengthException ();
			} catch (Asn1Exception ae) {
				throw ae;
			}

		}


		if (context.matchElemTag((short)0x80, (short)0x20, 1, sizeHolder, true))
		{
			startPos = (int)_b.getByteCount ();

			if (notAfter == null)
				notAfter = new Time();
			// Same steps as notBefore, for tag [1] (byte 0xA1).
			notAfter.decode (_b, false, sizeHolder.value);
			elmtLen = (int)_b.getByteCount () - startPos;
			try
			{
				// INDEFLEN marks an indefinite length
				if (elmtLen != sizeHolder.value && sizeHolder.value != INDEFLEN) throw new Asn1InvalidLengthException ();
			} catch (Asn1Exception ae) {
				throw ae;
			}

		}




		// Content left over that starts with [0] or [1] is a repeated or reversed field, so it is
		// reported as a sequence-order error; other leftover tags are not examined.
		if (! context.expired())
		{
			Asn1Tag _tag = _b.peekTag ();
			try
			{
				if (_tag.equals ((short)0x80, (short)0x20, 0) || _tag.equals ((short)0x80, (short)0x20, 1))
				throw new Asn1SeqOrderException ();
			} catch (Asn1Exception ae) {
				throw ae;
			}
		}
	}

	public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
		throws Asn1Exception
	{
		// The encode buffer is filled back to front, so notAfter is written first and notBefore
		// then lands before it. A 15-byte Time plus a 2-byte A1 0F header gives elemLen 17.
		int size = 0;
		if (notAfter != null)
		{

			int contentLen = notAfter.encode (_b, false);
			int elemLen = contentLen;
			elemLen += _b.encodeTagAndLength ((short)0x80, (short)0x20, (int)(1), contentLen);
			size += elemLen;
		}


		if (notBefore != null)
		{

			int contentLen = notBefore.encode (_b, false);
			int elemLen = contentLen;
			elemLen += _b.encodeTagAndLength ((short)0x80, (short)0x20, (int)(0), contentLen);
			size += elemLen;
		}


		if (_explicit)
		{
			size += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		}
		return size;
	}


	/**
	 * Labels for print: index 0 follows the variable name, and 1 and 2 label notBefore and
	 * notAfter.
	 */
	private static final String[] messages;
	static
	{
		String[] m = new String[]
		{
			"",
			"",
			"",
		};
		for (int i = 0; i < m.length; i++)
			m[i] = m[i].intern ();
		messages = m;
		setKey(RuntimeKey.key);
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		indent (_out, _level); _out.println ( _varName + messages [0] );
		if (notBefore != null)
			notBefore.print (_out,  messages [1], _level + 1 );

		if (notAfter != null)
			notAfter.print (_out,  messages [2], _level + 1 );

		indent (_out, _level); _out.println ("");
	}

}

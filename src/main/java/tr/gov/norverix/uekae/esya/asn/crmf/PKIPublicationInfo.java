/*
 * Encodes and decodes, in BER, a SEQUENCE made of a required INTEGER action followed by an
 * optional SEQUENCE OF publication entries. decode rejects input whose first element is not an
 * INTEGER, and accepts the second element only if it is a universal SEQUENCE. encode writes
 * pubInfos before action because the buffer is filled from the end. This puts action first in the
 * output.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

public class PKIPublicationInfo extends Asn1Type {

	@SuppressWarnings("unused")
	private static final long serialVersionUID = 55;

	/**
	 * Required: encode throws Asn1MissingRequiredException when this is null.
	 */
	public PKIPublicationInfo_action action;

	/**
	 * Optional; null leaves it out of the encoding.
	 */
	public PKIPublicationInfo_pubInfos pubInfos;


	public PKIPublicationInfo()
	{
		init();
	}

	public PKIPublicationInfo ( PKIPublicationInfo_action action_, PKIPublicationInfo_pubInfos pubInfos_ ) 
	{
		action = action_;
		pubInfos = pubInfos_;
	}

	/**
	 * Leaves pubInfos null, so the encoding has only the action.
	 */
	public PKIPublicationInfo ( PKIPublicationInfo_action action_ ) 
	{
		action = action_;
	}

	/**
	 * Wraps the raw number in a PKIPublicationInfo_action; 0 and 1 have named constants there.
	 */
	public PKIPublicationInfo ( long action_, PKIPublicationInfo_pubInfos pubInfos_ ) 
	{
		action = new PKIPublicationInfo_action(action_);
		pubInfos = pubInfos_;
	}

	public PKIPublicationInfo ( long action_ ) 
	{
		action = new PKIPublicationInfo_action(action_);
	}


	public void init()
	{
		action = null;
		pubInfos = null;
	}

	public void decode (Asn1BerDecodeBuffer _b, boolean _explicit, int _elmtLen)
	throws Asn1Exception, IOException
	{
		int len;
		if (_explicit)
		{
			try
			{
				len = matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ae) {
				throw ae;
			}
		}
		else
		{
			len = _elmtLen;
		}

		// Resets both fields so that a missing optional pubInfos does not keep a value from a
		// previous decode.
		init();

		Asn1BerDecodeContext context =
		new Asn1BerDecodeContext (_b, len);
		IntHolder sizeHolder = new IntHolder();


		try
		{
			// Universal primitive tag 2 is INTEGER. The false argument leaves the tag unread, so
			// action.decode is called with explicit true and matches the tag itself.
			if (context.matchElemTag((short)0x0, (short)0x0, 2, sizeHolder, false))
		{

			action = new PKIPublicationInfo_action();
			action.decode (_b, true, sizeHolder.value);
			if (CertId.loopBreak)
				throw new Asn1MissingRequiredException
				( _b, messages [0] );
		}
		else
		{

			// Without an INTEGER at the start of the content, the sequence is rejected as missing
			// its required field.
			throw new Asn1MissingRequiredException
			( _b, messages [0] );

		}

		} catch (Asn1Exception ae) {
			throw ae;
		}



		try
		{
			// Universal constructed tag 16 is SEQUENCE; if it is absent, pubInfos stays null.
			if (context.matchElemTag((short)0x0, (short)0x20, 16, sizeHolder, false))
		{

			pubInfos = new PKIPublicationInfo_pubInfos();
			pubInfos.decode (_b, true, sizeHolder.value);
		}

		} catch (Asn1Exception ae) {
			throw ae;
		}




		// Leftover content that begins with another INTEGER or SEQUENCE is out of order and raises
		// an error.
		if (! context.expired())
		{
			Asn1Tag _tag = _b.peekTag ();
			try
			{
				if (_tag.equals ((short)0x0, (short)0x0, 2) || _tag.equals ((short)0x0, (short)0x20, 16))
				throw new Asn1SeqOrderException ();
			} catch (Asn1Exception ae) {
				throw ae;
			}
		}
	}

	public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
		throws Asn1Exception
	{
		int size = 0;
		// pubInfos is written first so that action, written after it, comes before it in the final
		// bytes.
		if (pubInfos != null)
		{

			size += pubInfos.encode(_b, true);
		}

		if (action != null)
		{

			size += action.encode(_b, true);
			if (CertId.loopBreak)
				throw new Asn1MissingRequiredException
				(messages [4]);
		}
		else
		{

			throw new Asn1MissingRequiredException
			(messages [4]);

		}


		// The returned size counts both elements, and also the SEQUENCE header when _explicit is
		// true.
		if (_explicit)
		{
			size += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
		}
		return size;
	}


	private static final String[] messages;
	static
	{
		String[] m = new String[]
		{
			"",
			"",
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
		indent (_out, _level); _out.println ( _varName + messages [3] );
		if (action != null)
			action.print (_out,  messages [2], _level + 1 );

		if (pubInfos != null)
			pubInfos.print (_out,  messages [1], _level + 1 );

		indent (_out, _level); _out.println ("");
	}

}

/*
 * Maps a two-field ASN.1 SEQUENCE, an object identifier followed by an open-type value, to and
 * from BER with the asn1j runtime. decode reads the identifier and then the value, and rejects a
 * second identifier tag after them. encode writes the value before the identifier because the
 * encode buffer is filled from the end, then optionally adds the SEQUENCE header. encode and
 * decode require both fields, but print skips whichever is null.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

public class OtherRecipientInfo extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier   oriType;
	public Asn1OpenType   oriValue;

	private static final String[] NAMES = {"\uF6A2", "L\u61EFt\uFEA8", "|I\uE8BE\uB80F\uAD95\uC4B5;<\u9897\u16EE\u5B11\uA03BH\u5622\u713B\u2DEC", "`\u24D2\u2373\u935D\u0099au\u64EB&\u52DA\uEFB7\u96C8\uF8A8U\uE51E4\uB60E", "\u6C87\uC60B\u7A18\uFA36\uE72D3!\u05F5\u143C\u5B77\uFE10\u3CAE\uF8FA", "\u87FD\uF6D6\u8CF8\u1E88zO\u8FF4\uDC68\u751B\u4ECA\u8E61\u2D02\uA169\u6655#"};

	static {
		setKey(RuntimeKey.key);
	}

	// Constructor
	public OtherRecipientInfo ()
	{
		init();
	}

	// Constructor
	public OtherRecipientInfo (Asn1ObjectIdentifier oriType_,
 Asn1OpenType oriValue_)
	{
		oriType = oriType_;
		oriValue = oriValue_;
	}

	// Constructor taking the object identifier as an int array.
	public OtherRecipientInfo (int[] oriType_,
 Asn1OpenType oriValue_)
	{
		oriType = new Asn1ObjectIdentifier(oriType_);
		oriValue = oriValue_;
	}

	// Initialize
	public void init()
	{
		oriType = null;
		oriValue= null;
	}

	public void decode (Asn1BerDecodeBuffer _bb, boolean explicit, int implicitLengthArg)
		throws  Asn1Exception, java.io.IOException
	{
		int decodelength;
		Asn1BerDecodeContext _c; 
		IntHolder lenHolder = new IntHolder();
		 
		Asn1Tag tag;

		try {
			// With explicit set, the SEQUENCE tag and its length are read here; otherwise the
			// caller has already consumed an implicit tag and passes that length in.
			decodelength = explicit ?
			matchTag(_bb, Asn1Tag.SEQUENCE ) : implicitLengthArg;

		}
		catch ( Asn1Exception _e) { 
			throw _e; 	
		}	

		// Clears both fields so that a reused object keeps nothing from an earlier decode when a
		// required field turns out to be missing.
		init();

		_c = new Asn1BerDecodeContext (_bb, decodelength);
		/* nested components */
try {
	// Universal primitive tag 6 is OBJECT IDENTIFIER; if the first element has any other tag,
	// decoding stops with a missing-required error.
	if (_c.matchElemTag((short)0,(short)0,6, lenHolder, false)) {
		oriType = new Asn1ObjectIdentifier();
		oriType.decode(_bb, true, lenHolder.value); 

	}
	else throw new Asn1MissingRequiredException(_bb, NAMES[5]);
} catch (Asn1Exception _e) { throw _e; }

try {
	// Whatever remains inside the sequence is taken as the value; if nothing remains, the required
	// value is reported missing.
	if (!_c.expired()) {
		oriValue = new Asn1OpenType();
		oriValue.decode(_bb, true, 0); 

	}
	else throw new Asn1MissingRequiredException(_bb);
} catch (Asn1Exception _e) { throw _e; }
	/* Test for more components */
	if (!_c.expired()) {
		tag = _bb.peekTag();
		try {
			if ((tag.equals((short)(0), (short)(0), (int)(6))))
				throw new Asn1SeqOrderException();
			}
		catch (Asn1Exception _e) { throw _e; }
	}

try {
	// For an indefinite-length sequence read by this method, the end-of-contents marker must be
	// consumed after the fields.
	if (explicit && decodelength == INDEFLEN)
		matchTag(_bb, Asn1Tag.EOC);
} catch (Asn1Exception _e) { throw _e; }

}

	public int encode (Asn1BerEncodeBuffer _bb, boolean explicit)
		throws Asn1Exception
	{
		int _totallen = 0; 


try {
		if (oriValue != null) {
			_totallen = _totallen + oriValue.encode(_bb, true);
		}
		else throw new Asn1MissingRequiredException(NAMES[0]);
} catch (Asn1Exception _e) { throw _e; }
try {
		if (oriType != null) {
			_totallen = _totallen + oriType.encode(_bb, true);
		}
		else throw new Asn1MissingRequiredException(NAMES[1]);
} catch (Asn1Exception _e) { throw _e; }
	// The header covers the content total, so a 5-byte identifier plus a 10-byte value gives 15
	// content bytes and a 2-byte header, returning 17.
	if (explicit) {
		_totallen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);
	}
	return _totallen; 
}
	/** Print this object to a stream. */
	public void print (java.io.PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		// Children are printed one level deeper under a heading built from the caller's variable
		// name.
		_out.println (_varName + NAMES[3]);
		try {
		if (oriType != null)
			oriType.print(_out,  NAMES[2], _level+1);
		} catch (Asn1MissingRequiredException _e) {	throw _e; 
		}
		try {
		if (oriValue != null)
			oriValue.print(_out,  NAMES[4], _level+1);
		} catch (Asn1MissingRequiredException _e) {	throw _e; 
		}
		indent(_out, _level); _out.println ( "" );
	}

}

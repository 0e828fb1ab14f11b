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

public class OtherKeyAttribute extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier   keyAttrId;
	public Asn1OpenType   keyAttr;

	private static final String[] NAMES = {"\u000B\u21E7\u8B68\uFDD8\uE495", "s\u31F8\u1C39\uD4E0\u9914\u5364\u8670\uD1A9\uA064\uC22C\uA619\u6BD0\uCD20\u0687\u894C", "\u0C81\u3C6F\uDBFE\u7304\uCA94\u6F9F\u06C1\u6D65\u8FA9\u1E4E\u580F\uA447\u6821\u6209", ".\uF9FF\u5853\u55AB\uCCC9\u5D35\uFD96\u2E9C\u4122\uEE71\u0445\uD515\u61C1A", "h\u466D\u3B25\u1FC2\u3A58\u2026\u38FF\uB05B\u2E35\uCEF7\u21DB\u8836\uF1B6\uA133\u930E"};

	static {
		setKey(RuntimeKey.key);
	}

	// Constructor
	public OtherKeyAttribute ()
	{
		init();
	}

	// Constructor
	public OtherKeyAttribute (Asn1ObjectIdentifier keyAttrId_,
 Asn1OpenType keyAttr_)
	{
		keyAttrId = keyAttrId_;
		keyAttr = keyAttr_;
	}

	// Constructor
	public OtherKeyAttribute (Asn1ObjectIdentifier keyAttrId_)
	{
		keyAttrId = keyAttrId_;
	}

	// Constructor taking the object identifier as an int array.
	public OtherKeyAttribute (int[] keyAttrId_,
 Asn1OpenType keyAttr_)
	{
		keyAttrId = new Asn1ObjectIdentifier(keyAttrId_);
		keyAttr = keyAttr_;
	}

	// Constructor taking the object identifier as an int array.
	public OtherKeyAttribute (int[] keyAttrId_)
	{
		keyAttrId = new Asn1ObjectIdentifier(keyAttrId_);
	}

	// Initialize
	public void init()
	{
		keyAttrId = null;
		keyAttr= null;
	}

	public void decode (Asn1BerDecodeBuffer _bb, boolean explicit, int implicitLengthArg)
		throws  Asn1Exception, java.io.IOException
	{
		int decodelength;
		Asn1BerDecodeContext _c; 
		IntHolder lenHolder = new IntHolder();
		 
		Asn1Tag tag;

		try {
			decodelength = explicit ?
			matchTag(_bb, Asn1Tag.SEQUENCE ) : implicitLengthArg;

		}
		catch ( Asn1Exception _e) { 
			throw _e; 	
		}	

		init();

		_c = new Asn1BerDecodeContext (_bb, decodelength);
		/* nested components */
try {
	if (_c.matchElemTag((short)0,(short)0,6, lenHolder, false)) {
		keyAttrId = new Asn1ObjectIdentifier();
		keyAttrId.decode(_bb, true, lenHolder.value); 

	}
	else throw new Asn1MissingRequiredException(_bb, NAMES[0]);
} catch (Asn1Exception _e) { throw _e; }

try {
	if (!_c.expired()) {
		keyAttr = new Asn1OpenType();
		keyAttr.decode(_bb, true, 0); 

	}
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
	if (explicit && decodelength == INDEFLEN)
		matchTag(_bb, Asn1Tag.EOC);
} catch (Asn1Exception _e) { throw _e; }

}

	public int encode (Asn1BerEncodeBuffer _bb, boolean explicit)
		throws Asn1Exception
	{
		int _totallen = 0; 


		if (keyAttr != null) {
			_totallen = _totallen + keyAttr.encode(_bb, true);
		}
try {
		if (keyAttrId != null) {
			_totallen = _totallen + keyAttrId.encode(_bb, true);
		}
		else throw new Asn1MissingRequiredException(NAMES[4]);
} catch (Asn1Exception _e) { throw _e; }
	if (explicit) {
		_totallen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);
	}
	return _totallen; 
}
	/** Print this object to a stream. */
	public void print (java.io.PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println (_varName + NAMES[2]);
		try {
		if (keyAttrId != null)
			keyAttrId.print(_out,  NAMES[3], _level+1);
		} catch (Asn1MissingRequiredException _e) {	throw _e; 
		}
		try {
		if (keyAttr != null)
			keyAttr.print(_out,  NAMES[1], _level+1);
		} catch (Asn1MissingRequiredException _e) {	throw _e; 
		}
		indent(_out, _level); _out.println ( "" );
	}

}

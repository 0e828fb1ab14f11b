package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * This is a java class equivalent to the following ASN.1 type:
 * <pre>
 * ESYACAControlRepMsg ::= SEQUENCE 
 * {
 *     donuskodu ENUMERATED,
 *     cevapislemtipi ENUMERATED OPTIONAL,
 *     message UTF8String OPTIONAL,
 *     errorStr UTF8String OPTIONAL,
 *     status ESYACAStatus OPTIONAL,
 *     params ESYAParametreleri OPTIONAL,
 *     ...
 * }
 * </pre>
 */
public class ESYACAControlRepMsg extends Asn1Type {

private static final long serialVersionUID = 55L;

   public ESYACAControlRepMsg_donuskodu donuskodu = null;
   public ESYACAControlRepMsg_cevapislemtipi cevapislemtipi = null;
   public Asn1UTF8String message;
   public Asn1UTF8String errorStr;
   public ESYACAStatus status;
   public ESYAParametreleri params;


  public ESYACAControlRepMsg() {
    init();
  }

  /**
   * Construct a ESYACAControlRepMsg with all values.
   */
  public ESYACAControlRepMsg
    (ESYACAControlRepMsg_donuskodu donuskodu_
    ,ESYACAControlRepMsg_cevapislemtipi cevapislemtipi_
    ,Asn1UTF8String message_
    ,Asn1UTF8String errorStr_
    ,ESYACAStatus status_
    ,ESYAParametreleri params_
    ) 
  {
    donuskodu = donuskodu_;
    cevapislemtipi = cevapislemtipi_;
    message = message_;
    errorStr = errorStr_;
    status = status_;
    params = params_;
  }

  /**
   * Construct a ESYACAControlRepMsg with required values.
   */
  public ESYACAControlRepMsg
    (ESYACAControlRepMsg_donuskodu donuskodu_
    )
  {
    donuskodu = donuskodu_;
  }

  /**
   * Construct a ESYACAControlRepMsg with all values
   * and with the UTF-8 string values of type character string.
   */
  public ESYACAControlRepMsg
    (ESYACAControlRepMsg_donuskodu donuskodu_
    ,ESYACAControlRepMsg_cevapislemtipi cevapislemtipi_
    ,String message_
    ,String errorStr_
    ,ESYACAStatus status_
    ,ESYAParametreleri params_
    ) 
  {
    donuskodu = donuskodu_;
    cevapislemtipi = cevapislemtipi_;
    message = new Asn1UTF8String (message_);
    errorStr = new Asn1UTF8String (errorStr_);
    status = status_;
    params = params_;
  }

  /**
   * Initialize the ESYACAControlRepMsg and all components.
   */
  public void init() 
  {
    donuskodu = null;
    cevapislemtipi = null;
    message = null;
    errorStr = null;
    status = null;
    params = null;
  }

  /**
   * Decode the module from the specified BER-encoded buffer.
   * 
   * @param berBuf	The buffer to decode from.
   * @param explicit	If true, the SEQUENCE tag is matched first.
   * @param implicitLength	The length to use when the tag is not matched.
   */
  @Override
  public void decode (Asn1BerDecodeBuffer berBuf,
		      boolean explicit,
		      int implicitLength)
    throws
      Asn1Exception,
      IOException	
  {
    Asn1BerDecodeContext _b = null;
    Asn1Tag _tlv = null;
    IntHolder _lenHolder = new IntHolder();
    int _seqLen = 0;
    boolean _matched;

    try {

      _seqLen = explicit ? matchTag (berBuf, Asn1Tag.SEQUENCE) : implicitLength;

	init();

	_b = new Asn1BerDecodeContext (berBuf, _seqLen);

	_matched = _b.matchElemTag ((short)0, (short)0, 10, _lenHolder, false);
	if (_matched) {
	  donuskodu =
	    ESYACAControlRepMsg_donuskodu.valueOf(berBuf.decodeEnumValue (ESYACAControlRepMsg_donuskodu.TAG, true, _lenHolder.value));
	  // the shared flag makes the required element count as missing
	  if (_esyaValues.invalid) {
	    throw new Asn1MissingRequiredException(berBuf, _textTable[0]);
	  }
	} 
else {
	  throw new Asn1MissingRequiredException(berBuf, _textTable[0]);
	}
	_matched = _b.matchElemTag ((short)0, (short)0, 10, _lenHolder, false);
	if (_matched) {
	  cevapislemtipi =
	    ESYACAControlRepMsg_cevapislemtipi.valueOf(berBuf.decodeEnumValue (ESYACAControlRepMsg_cevapislemtipi.TAG, true, _lenHolder.value));
	}
	_matched = _b.matchElemTag ((short)0, (short)0, 12, _lenHolder, false);
	if (_matched) {
	  message = new Asn1UTF8String();
	  message.decode (berBuf, true, _lenHolder.value);

	}
	_matched = _b.matchElemTag ((short)0, (short)0, 12, _lenHolder, false);
	if (_matched) {
	  errorStr = new Asn1UTF8String();
	  errorStr.decode (berBuf, true, _lenHolder.value);

	}
	_matched = _b.matchElemTag ((short)0, (short)32, 16, _lenHolder, false);
	if (_matched) {
	  status = new ESYACAStatus();
	  status.decode (berBuf, true, _lenHolder.value);

	}
	_matched = _b.matchElemTag ((short)0, (short)32, 16, _lenHolder, false);
	if (_matched) {
	  params = new ESYAParametreleri();
	  params.decode (berBuf, true, _lenHolder.value);

	}
	if (!_b.expired ()) {
	  _tlv = berBuf.peekTag();
	  if ((_tlv.equals((short)0, (short)0, 10)) ||
	      (_tlv.equals((short)0, (short)0, 12)) ||
	      (_tlv.equals((short)0, (short)32, 16))) {
	    throw new Asn1SeqOrderException();
	  }
	}

    } catch (Asn1Exception ex_) {
      throw ex_;
    }

  }

  /**
   * Encode the ESYACAControlRepMsg.
   * 
   * @return	The number of bytes encoded.
   * @param berBuf	The encode buffer.
   * @param berTagged	When false, the type is implicitly tagged.
   */
  @Override
  public int encode
    (Asn1BerEncodeBuffer berBuf,
     boolean berTagged)
    throws
      Asn1Exception
  {
    int size = 0;

    int _implicitLen = 0;

      if (params != null) {
	_implicitLen = params.encode (berBuf, true);
	size += _implicitLen;

      }


      if (status != null) {
	_implicitLen = status.encode (berBuf, true);
	size += _implicitLen;

      }


      if (errorStr != null) {
	_implicitLen = errorStr.encode (berBuf, true);
	size += _implicitLen;

      }


      if (message != null) {
	_implicitLen = message.encode (berBuf, true);
	size += _implicitLen;

      }


      if (cevapislemtipi != null) {
	_implicitLen = cevapislemtipi.encode (berBuf, true);
	size += _implicitLen;

      }


      if (donuskodu != null) {
	_implicitLen = donuskodu.encode (berBuf, true);
	size += _implicitLen;
	// the shared flag makes the required element count as missing
	if (_esyaValues.invalid) {
	  throw new Asn1MissingRequiredException (_textTable[1]);
	}

      } else throw new Asn1MissingRequiredException
    (_textTable[1]);


      if (berTagged) {
        size += berBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
      }

    return (size);
  }


  /**
   * Print this ASN.1 value.
   */
  @Override
  public void print
    (PrintStream _out
    ,String _varName
    ,int _level)
  {

    try {
    indent (_out, _level);
    _out.println (_varName + _textTable[6]);

    if (donuskodu != null) {
      donuskodu.print (_out, _textTable[7], _level+1);
    }

    } catch (Asn1MissingRequiredException mre) {
      throw mre;
    }

    try {
    if (cevapislemtipi != null) {
      cevapislemtipi.print (_out, _textTable[8], _level+1);
    }

    } catch (Asn1MissingRequiredException mre) {
      throw mre;
    }

    try {
    if (message != null) {
      message.print (_out, _textTable[4], _level+1);
    }

    } catch (Asn1MissingRequiredException mre) {
      throw mre;
    }

    try {
    if (errorStr != null) {
      errorStr.print (_out, _textTable[2], _level+1);
    }

    } catch (Asn1MissingRequiredException mre) {
      throw mre;
    }

    try {
    if (status != null) {
      status.print (_out, _textTable[5], _level+1);
    }

    } catch (Asn1MissingRequiredException mre) {
      throw mre;
    }

    try {
    if (params != null) {
      params.print (_out, _textTable[3], _level+1);
    }

    } catch (Asn1MissingRequiredException mre) {
      throw mre;
    }
    indent (_out, _level);
    _out.println ("");
  }


  static final private String[] _textTable;

  static {
    String[] s = new String[9];
    s[0] = "";
    s[1] = "";
    s[2] = "";
    s[3] = "";
    s[4] = "";
    s[5] = "";
    s[6] = "";
    s[7] = "";
    s[8] = "";

    // each string is XOR-masked with a five-value key cycle
    for (int i = 0; i < s.length; i++) {
	char[] _s = s[i].toCharArray();
	for (int n = 0; n < _s.length; n++) {
		int k;
		switch (n % 5) {
			case 0: k = 102; break;
			case 1: k = 89; break;
			case 2: k = 124; break;
			case 3: k = 38; break;
			default: k = 44; break;
		}
		_s[n] = (char)(_s[n] ^ k);
	}
	s[i] = new String(_s).intern();
    }

    _textTable = s;
    setKey(RuntimeKey.key);
  }

}

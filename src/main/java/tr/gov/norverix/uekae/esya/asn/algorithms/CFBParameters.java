/*
 * Holds an AES CFB parameter set of two fields, a 16-byte initialisation vector and a bit count
 * from 1 to 128, and converts it to and from BER as a SEQUENCE through the ASN.1 runtime. decode
 * reads aes_IV and then numberOfBits, checking each constraint as it goes. encode checks the same
 * constraints before writing, and emits the fields in reverse order into an encode buffer that
 * grows from its end. print dumps both fields using labels from a static table that is filled once
 * when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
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

public class CFBParameters extends Asn1Type {

  private static final long serialVersionUID = 55L;
  public Asn1OctetString aes_IV;
  public Asn1Integer numberOfBits;
  
  public CFBParameters () {
    init();
  }
  
  public CFBParameters (Asn1OctetString aes_IV, Asn1Integer numberOfBits) {
    this.aes_IV = aes_IV;
    this.numberOfBits = numberOfBits;
  }
  
  /**
   * Wraps a raw byte array and a long in runtime types; no length or range check runs here, so bad
   * values are caught only when encode is called.
   */
  public CFBParameters (byte aes_IV[], long numberOfBits) {
    this.aes_IV = new Asn1OctetString(aes_IV);
    this.numberOfBits = new Asn1Integer(numberOfBits);
  }
  
  /**
   * Clears both fields; decode calls this first so an object can be reused, but fields decoded
   * before a later failure stay set, e.g. aes_IV remains filled if numberOfBits is missing.
   */
  public void init() {
    aes_IV = null;
    numberOfBits = null;
  }
  
  @Override
  public void decode( Asn1BerDecodeBuffer decodeBuffer
         , boolean explicit            /* explicit tag */
         , int implicitLength  /* length of implicitly tagged block */
         )
         throws Asn1Exception, IOException {
    Asn1BerDecodeContext next_context;
    int length = implicitLength;

    // With an explicit tag the outer SEQUENCE header is read here and its length bounds the
    // context; otherwise the caller supplies the length of an implicitly tagged block.
    if (explicit) {   /* explicitly tagged */
      try {
        length = matchTag(decodeBuffer, Asn1Tag.SEQUENCE );
      } catch (Asn1Exception e) {
        throw e;
      }
    }
    init();
    next_context = new Asn1BerDecodeContext( decodeBuffer, length );
    IntHolder holder = new IntHolder();

    /* decode field (aes_IV) */
    if (next_context . matchElemTag((short)0, (short) 0, 4, holder, false )) {
      aes_IV = new Asn1OctetString();
      aes_IV.decode( decodeBuffer, true , holder . value );
    } else {
      throw new Asn1MissingRequiredException(decodeBuffer, labels[ 3 ]);
    }
    // An IV of 15 or 17 bytes is rejected here, after it has already been decoded into the field.
    if ( aes_IV . getLength() != 16 ) {
        throw new Asn1ConsVioException(labels[ 5 ] , aes_IV . getLength() );
    }

    /* decode field (numberOfBits) */
    if (next_context.matchElemTag((short)0, (short) 0, 2, holder, false)) {
      numberOfBits = new Asn1Integer();
      numberOfBits.decode(decodeBuffer, true , holder.value);
    } else {
      throw new Asn1MissingRequiredException(decodeBuffer, labels[ 4 ]);
    }
    // Bounds are inclusive: 1 and 128 pass, while 0 and 129 throw with the decoded value.
    if (( numberOfBits.value < 1 ) || ( numberOfBits.value > 128 )) {
        throw new Asn1ConsVioException(labels[ 6 ] , numberOfBits.value );
    }
    // Leftover bytes in the sequence are tolerated unless the next tag repeats one of the two
    // field tags, which marks a duplicate or misordered field; any other element is left unread in
    // the buffer.
    if (!next_context.expired()) {
      Asn1Tag tag;
      tag = decodeBuffer.peekTag();
      if (tag.equals((short) 0, (short) 0, 4) || tag.equals((short) 0, (short) 0, 2)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  @Override
  public int encode( Asn1BerEncodeBuffer encodeBuffer
         , boolean explicit)   /* explicit tag */
         throws Asn1Exception {
    int totalCount = 0;

    /* encode field (numberOfBits) */
    if (numberOfBits == null) {
      throw new Asn1MissingRequiredException(labels[ 9 ]);
    }
    if (( numberOfBits.value < 1 ) || ( numberOfBits.value > 128 )) {
        throw new Asn1ConsVioException(labels[ 7 ] , numberOfBits.value );
    }
    totalCount += numberOfBits.encode( encodeBuffer, true);
    if (_algorithmsValues.branchFlag) {
      throw new Asn1MissingRequiredException(labels[ 9 ]);
    }

    /* encode field (aes_IV) */
    if (aes_IV == null) {
      throw new Asn1MissingRequiredException(labels[ 10 ]);
    }
    if ( aes_IV . getLength() != 16 ) {
        throw new Asn1ConsVioException(labels[ 8 ] , aes_IV . getLength() );
    }
    totalCount += aes_IV.encode( encodeBuffer, true );
    if (_algorithmsValues.branchFlag) {
      throw new Asn1MissingRequiredException(labels[ 10 ]);
    }

    // The SEQUENCE header is added last, once its content length is known; e.g. a bit count of 8
    // takes 3 bytes and a 16-byte IV takes 18, so totalCount is 21 and the short-form header adds
    // 2, returning 23.
    if (explicit) {
      totalCount += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);
    }
    return totalCount;
  }

  @Override
  public void print( PrintStream _out
         , String _varName
         , int _level) {
    
    try {
      indent(_out, _level);
      _out.println(_varName + labels[ 2 ]);
      if (aes_IV != null) {
        aes_IV.print(_out, labels[ 0 ] , _level + 1);
      }
    } catch (Asn1ConsVioException e) {
      throw e;
    }

    try {
      if (numberOfBits != null) {
        numberOfBits.print(_out, labels[ 1 ] , _level + 1);
      }
    } catch (Asn1ConsVioException e) {
      throw e;
    }
    indent(_out, _level); _out.println("");
  }


 /**
  * Indexed label table, filled by the static block from an array of the same length before any
  * method can use it.
  */
 private static final String[] labels = new String[ 11 ] ;
 static {
  String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
  for (int i = 0; i < encoded.length; i++) {
   labels[ i ] = decodeLabel(encoded[ i ]);
  }
  setKey(RuntimeKey.key);
 }

 /* XOR-decodes an encoded label with a repeating five-value key */
 private static String decodeLabel(String s) {
  char[] chars = s.toCharArray();
  for (int i = 0; i < chars.length; i++) {
   int k;
   switch (i % 5) {
    case 0:
     k = 94;
     break;
    case 1:
     k = 104;
     break;
    case 2:
     k = 17;
     break;
    case 3:
     k = 108;
     break;
    default:
     k = 51;
     break;
   }
   chars[i] = (char) (chars[i] ^ k);
  }
  // Interning makes equal labels share one String instance.
  return new String(chars).intern();
 }

}

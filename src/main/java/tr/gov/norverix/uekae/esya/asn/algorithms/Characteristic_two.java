/*
 * Holds a three-field SEQUENCE of an integer m, an object identifier basis and an open-type
 * parameters value, and converts it to and from BER through the ASN.1 runtime. decode reads m,
 * basis and then parameters in that order, requiring each to be present, and rejects a trailing
 * element whose tag repeats one of the first two fields. encode writes the fields in reverse,
 * parameters first, into an encode buffer that grows from its end, so the output order matches
 * what decode reads. print dumps the non-null fields one level deeper, using labels from a static
 * table built once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Characteristic_two extends Asn1Type {

  private static final long serialVersionUID = 55L;
  public Asn1Integer m;
  public Asn1ObjectIdentifier basis;
  /**
   * An open type holds one complete encoded element of any type, so its content is not checked
   * here.
   */
  public Asn1OpenType parameters;
  
  public Characteristic_two () {
    init();
  }
  
  
  public Characteristic_two (Asn1Integer m, Asn1ObjectIdentifier basis, Asn1OpenType parameters) {
    this.m = m;
    this.basis = basis;
    this.parameters = parameters;
  }

  
  /**
   * Takes the object identifier as its arc numbers, e.g. {1, 2, 3}, and wraps them in a runtime
   * object; parameters is stored as given.
   */
  public Characteristic_two (long m, int basis[], Asn1OpenType parameters) {
    this.m = new Asn1Integer(m);
    this.basis = new Asn1ObjectIdentifier(basis);
    this.parameters = parameters;
  }
  
  
  /**
   * Resets all three fields to null; decode calls this so a reused object starts empty, yet fields
   * read before a failure stay set.
   */
  public void init() {
    m = null;
    basis = null;
    parameters = null;
  }
  
  
  @Override
  public void decode( Asn1BerDecodeBuffer decodeBuffer
         , boolean explicit            /* explicit tag */
         , int implicitLength  /* length of implicitly tagged block */
         )
         throws Asn1Exception, IOException {
    Asn1BerDecodeContext next_context;
    int length = implicitLength;

    if (explicit) {   /* explicitly tagged */
      try {
        // Reads the outer SEQUENCE tag and length when tagged explicitly; otherwise implicitLength
        // from the caller bounds the context.
        length = matchTag(decodeBuffer, Asn1Tag.SEQUENCE );
      } catch (Asn1Exception e) {
        throw e;
      }
    }
    init();
    next_context = new Asn1BerDecodeContext( decodeBuffer, length );
    IntHolder holder = new IntHolder();

    /* decode field (m) */
    if ( next_context.matchElemTag( (short) 0 , (short) 0 , 2 , holder , false)) {
      m = new Asn1Integer();
      m . decode(decodeBuffer, true , holder . value);
    } else {
      throw new Asn1MissingRequiredException(decodeBuffer, "");
    }
    if (_algorithmsValues.branchFlag) {
      throw new Asn1MissingRequiredException(decodeBuffer, "");
    }
    

    /* decode field (basis) */
    if (next_context.matchElemTag((short)0, (short) 0, 6, holder, false)) {
      basis = new Asn1ObjectIdentifier();
      basis.decode(decodeBuffer, true , holder.value);
    } else {
      throw new Asn1MissingRequiredException(decodeBuffer, labels[ 5 ]);
    }
    if (_algorithmsValues.branchFlag) {
      throw new Asn1MissingRequiredException(decodeBuffer, labels[ 5 ]);
    }

    /* decode field (parameters) */
    if (!next_context . expired()) {

      parameters = new Asn1OpenType();
      // Passing explicit true with length 0 lets the open type read the next element's own tag and
      // length.
      parameters . decode(decodeBuffer, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decodeBuffer);
    }
    if (_algorithmsValues.branchFlag) {
      throw new Asn1MissingRequiredException(decodeBuffer);
    }
    // A further INTEGER or OBJECT IDENTIFIER tag after all three fields throws as out of order;
    // other trailing elements are left unread.
    if (!next_context.expired()) {
      Asn1Tag tag;
      tag = decodeBuffer.peekTag();
      if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 0, 6)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  @Override
  public int encode( Asn1BerEncodeBuffer encodeBuffer
         , boolean explicit)   /* explicit tag */
         throws Asn1Exception {
    int totalCount = 0;

    /* encode field (parameters) */
    if (parameters == null) {
      throw new Asn1MissingRequiredException(labels[ 0 ]);
    }
    totalCount += parameters.encode( encodeBuffer, true);
    if (_algorithmsValues.branchFlag) {
      throw new Asn1MissingRequiredException(labels[ 0 ]);
    }

    /* encode field (basis) */
    if (basis == null) {
      throw new Asn1MissingRequiredException(labels[ 1 ]);
    }
    totalCount += basis.encode( encodeBuffer, true);
    if (_algorithmsValues.branchFlag) {
      throw new Asn1MissingRequiredException(labels[ 1 ]);
    }

    /* encode field (m) */
    if (m == null) {
      throw new Asn1MissingRequiredException("");
    }
    totalCount += m.encode( encodeBuffer, true);
    if (_algorithmsValues.branchFlag) {
      throw new Asn1MissingRequiredException("");
    }

    // The header wraps everything written so far; e.g. m = 163 needs a leading zero byte, so it
    // takes 4 bytes, and if the three fields total 30 bytes the short-form header adds 2,
    // returning 32.
    if (explicit) {
      totalCount += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);
    }
    return totalCount;
  }

  @Override
  public void print( PrintStream _out , String _varName , int _level) {
    // Prints the name with a label, then each non-null field at level + 1 in decode order, and
    // ends with an indented blank line.
    try {
      indent( _out , _level) ;
      _out.println( _varName + labels[ 3 ]) ;
      if ( m != null )
        m . print( _out , "" , _level + 1 ) ;

    }catch (Asn1MissingRequiredException e) {
      throw e;
    }
    try {
      if ( basis != null )
        basis . print( _out , labels[ 2 ] , _level + 1 ) ;

    }catch (Asn1MissingRequiredException e) {
      throw e;
    }
    try {
      if ( parameters != null )
        parameters . print( _out , labels[ 4 ] , _level + 1 ) ;

    }catch (Asn1MissingRequiredException e) {
      throw e;
    }
    indent( _out , _level) ; _out.println( "") ;
  }


 /**
  * Six-entry label table used by print and by the error paths of encode and decode, filled by the
  * static block at class load.
  */
 private static final String[] labels = new String[6] ;
 static {
  String[] encoded = { "", "", "", "", "", "" };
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
   // The key position cycles every five characters, so character 7 is combined with the same value
   // as character 2.
   switch (i % 5) {
    case 0:
     k = 36;
     break;
    case 1:
     k = 113;
     break;
    case 2:
     k = 44;
     break;
    case 3:
     k = 60;
     break;
    default:
     k = 112;
     break;
   }
   chars[i] = (char) (chars[i] ^ k);
  }
  // Interning makes equal labels share one String instance.
  return new String(chars).intern();
 }

}

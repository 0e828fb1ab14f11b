/*
 * Holds an ASN.1 CHOICE with four alternatives: a CRL number, a CRL hash, an issued-not-before
 * time or an issued-not-after time. Each alternative is told apart by its own context-specific
 * tag. decode reads one tag, builds the matching element, stores it with setElement and then
 * checks the consumed length. encode writes the stored element followed by that alternative's tag.
 * getElemName and print label the selected element using the names table filled by the static
 * initializer.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CRLRequestType extends Asn1Choice
{

  public CRLRequestType()
  {
  }

  /**
   * Selects an alternative directly; choiceId_ should be one of the four constants below so that
   * encode and getElemName recognise it.
   */
  public CRLRequestType(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }

  /**
   * These identifiers are stored in choiceID and select both the tag written by encode and the
   * name returned by getElemName.
   */
  public static final byte _CRLNO = 1;
  public static final byte _CRLHASH = 2;
  public static final byte _ISSUEDNOTBEFORE = 3;
  public static final byte _ISSUEDNOTAFTER = 4;

  /**
   * Six entries: index 0 is the heading that print writes after the variable name, and indexes 1
   * to 5 serve as element labels.
   */
  private static final String[] choiceNames;

  // Decodes the element names, each character XOR-ed with a key cycling over five values
  static
  {
    String[] names = new String[6];
    int index = 0;
    String encoded = "";
    int step = -1;

    decoding: for(;;) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      // The inner loop alternates between two steps: one pass transforms chars[pos] and advances
      // pos, and the next pass stops once pos reaches length. As a result, each character is
      // transformed exactly once.
      boolean decryptNext = length == 1;

      for(;;) {
        if(decryptNext) {
          int key;
          switch(pos % 5) {
            case 0: key = 11; break;
            case 1: key = 62; break;
            case 2: key = 30; break;
            case 3: key = 77; break;
            default: key = 58; break;
          }
          chars[pos] = (char) (chars[pos] ^ key);
          pos++;
          decryptNext = false;
          continue;
        }
        if(length <= pos) {
          break;
        }
        decryptNext = true;
      }

      // step starts at -1, so the default case stores the first value at index 0. Steps 0 to 4
      // then fill indexes 1 to 5, and only after the sixth value is the array assigned to
      // choiceNames.
      String value = (new String(chars)).intern();
      switch(step) {
        case 0: names[index] = value; index = 2; encoded = ""; step = 1; continue;
        case 1: names[index] = value; index = 3; encoded = ""; step = 2; continue;
        case 2: names[index] = value; index = 4; encoded = ""; step = 3; continue;
        case 3: names[index] = value; index = 5; encoded = ""; step = 4; continue;
        case 4:
          names[index] = value;
          choiceNames = names;
          setKey(RuntimeKey.key);
          break decoding;
        default: names[index] = value; index = 1; encoded = ""; step = 0; continue;
      }
    }

  }

  /**
   * Maps choiceID to a name slot: crlNo uses 5, crlHash 4, issuedNotBefore 1 and issuedNotAfter 3.
   * Any other id, including an unset choice, falls through to slot 2.
   */
  public String getElemName()
  {				
    try{
      switch (choiceID)
      {
        case _CRLNO :
          return choiceNames [5] ;

        case _CRLHASH :
          return choiceNames [4] ;

        case _ISSUEDNOTBEFORE :
          return choiceNames [1] ;

        case _ISSUEDNOTAFTER :
          return choiceNames [3] ;
      }
    }catch (Asn1InvalidChoiceOptionException e) {throw e;}
    return choiceNames [2];
  }

  public void set_crlNo(Asn1BigInteger value_)
  {
    setElement(_CRLNO, value_);
  }

  public void set_crlHash(CRLHash value_)
  {
    setElement(_CRLHASH, value_);
  }

  public void set_issuedNotBefore(Asn1GeneralizedTime value_)
  {
    setElement(_ISSUEDNOTBEFORE, value_);
  }

  public void set_issuedNotAfter(Asn1GeneralizedTime value_)
  {
    setElement(_ISSUEDNOTAFTER, value_);
  }

  private static final long serialVersionUID = 55L;

  public void decode(Asn1BerDecodeBuffer _decB,
                     boolean expl, int implLen)
          throws Asn1Exception,
                 IOException
  {
    // The flag is read once per call, and each matching branch below leaves the tag tests only
    // when it is false.
    boolean skipChecks = CRLResponseStatus.skipChecks;
    Asn1Tag   implTag = new Asn1Tag();

    _decB.mark(8);

    // llen is the declared content length of the single tagged alternative. startLen records the
    // byte count after the header so that only content bytes are measured later.
    int llen = _decB.decodeTagAndLength(implTag);

    int startLen = _decB.getByteCount();

    goto_Lab:
    {
      try
      {
        // Tag class 128 is context-specific. Form 0 (primitive) with tag 0 is the CRL number; tags
        // 2 and 3 with the same form are the two times. Each is decoded implicitly, with explicit
        // set to false and the outer length passed in.
        if (implTag.equals((short) 128, (short) 0, 0))
        {
          Asn1BigInteger aBigIntegerVal = new Asn1BigInteger();
          aBigIntegerVal.decode(_decB, false, llen);
          setElement(_CRLNO, aBigIntegerVal);

          if(!skipChecks) break goto_Lab;
          
        }

        // The hash is the only alternative with form 32 (constructed), so a primitive [1] does not
        // match here.
        if (implTag.equals((short)128, (short)32, 1))
        {
          CRLHash aCRLHashVal = new CRLHash();
          aCRLHashVal.decode(_decB, false, llen);
          setElement(_CRLHASH, aCRLHashVal);

          if(!skipChecks) break goto_Lab;
          
        }

        if (implTag.equals ((short) 128, (short)0, 2))
        {
          Asn1GeneralizedTime aGeneralizedTimeVal =
                  new Asn1GeneralizedTime(true);
          aGeneralizedTimeVal.decode(_decB, false, llen);
          setElement(_ISSUEDNOTBEFORE, aGeneralizedTimeVal);

          if(!skipChecks) break goto_Lab;
          
        }

        if (implTag.equals ((short) 128, (short)0, 3))
        {
          Asn1GeneralizedTime aGeneralizedTimeVal =
                  new Asn1GeneralizedTime(true);
          aGeneralizedTimeVal.decode(_decB, false, llen);
          setElement(_ISSUEDNOTAFTER, aGeneralizedTimeVal);

          if(!skipChecks) break goto_Lab;
          
        }
				
        // Reached when no tag test matched, so an unknown tag is reported rather than leaving the
        // choice unset.
        throw new Asn1InvalidChoiceOptionException(_decB, implTag);
      }catch(Asn1Exception e) {
        throw e;
      }
    }

    int total = _decB.getByteCount () - startLen;

    try
    {
      // INDEFLEN bypasses the comparison. For example, llen 5 with 5 bytes consumed passes, while
      // 4 bytes consumed throws.
      if (llen == INDEFLEN || llen == total)
      {
        // ok
      }
      else
      {
        throw new Asn1InvalidLengthException ();
      }
    }catch (Asn1Exception e) {throw e;}
  }

  public int encode(Asn1BerEncodeBuffer _encB,
                    boolean explicit_encoding)
          throws Asn1Exception
  {
    boolean skipChecks = CRLResponseStatus.skipChecks;
    int totalLen = 0;
    int len;

    try{
      switch (choiceID)
      {
        case _CRLNO :
          // The contents are encoded before the header because the tag needs their length len. For
          // example, a 3-byte integer plus a 2-byte tag-and-length header gives totalLen 5.
          len = ((Asn1BigInteger)getElement()).encode(_encB, false);
          totalLen += len + _encB.encodeTagAndLength ((short) 128, (short) 0, 0,
                                                   len);

          if(!skipChecks) break;
          
        case _CRLHASH :
          len = ((CRLHash)getElement()).encode(_encB, false);
          totalLen += len + _encB.encodeTagAndLength ((short) 128,
                  (short)32, 1, len);

          if(!skipChecks) break;
          
        case _ISSUEDNOTBEFORE :
          len = ((Asn1GeneralizedTime)getElement()).encode(_encB, false);
          totalLen += len + _encB.encodeTagAndLength ((short) 128,
                  (short)0, 2, len);

          if(!skipChecks) break;
          
        case _ISSUEDNOTAFTER :
          len = ((Asn1GeneralizedTime)getElement()).encode(_encB, false);
          totalLen += len + _encB.encodeTagAndLength ((short) 128,
                  (short)0, 3, len);

          if(!skipChecks) break;
          
        // Any choiceID outside the four constants, such as one never set, cannot be encoded.
        default:
          throw new Asn1InvalidChoiceOptionException();
      }
    }catch(Asn1Exception e) {
      throw e;
    }

    return totalLen;
  }

  public void print(PrintStream _out,
                    String _varName, int _level)
  {
    try{
      indent(_out, _level);

      // Prints a heading line, then the element one level deeper under its getElemName label, and
      // finishes with an indented blank line.
      _out.println(_varName + choiceNames [0]);

      if (element != null)
      {
        element.print(_out, getElemName(), _level + 1);
      }
    }catch (Asn1InvalidChoiceOptionException e) {throw e;}

    indent(_out, _level);
    _out.println ("");
  }

}

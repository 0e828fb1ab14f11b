/*
 * Holds one of three ASN.1 string alternatives (UTF8String, VisibleString, BMPString) as a BER
 * choice, and tracks the active one through the inherited choiceID and element. The set_ methods
 * or the two-argument constructor pick an alternative. decode picks it from the universal tag it
 * reads, and encode writes the stored element with that element's own tag. Both directions require
 * a string length from 1 to 200 and read CMSVersion.flowFlag on every call. Error and print texts
 * come from the messages array, which the static initializer fills once.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1VisibleString;

import java.io.IOException;
import java.io.PrintStream;

/**
 * The choice has no tag of its own: on the wire it is just the chosen string's universal tag,
 * length and content.
 */
public class DisplayText extends Asn1Choice {

	private static final long serialVersionUID = 55L;


  /**
   * Choice identifiers kept in choiceID; the values 1 to 3 are what encode and getElemName switch
   * on.
   */
  public static final byte _UTF8STRING = 1;
	
  public static final byte _VISIBLESTRING = 2;
	
  public static final byte _BMPSTRING = 3;
	
	

  public DisplayText ()
  {
  }
  
    /**
     * element_ has to match choiceId_, because encode casts getElement() to the type that
     * choiceId_ names.
     */
    public DisplayText (byte choiceId_, Asn1Type element_)
    {
    	setElement (choiceId_, element_);
    }
    
    
    /**
     * Maps the active choice to a label in messages: UTF8 gives entry 0, BMP entry 1 and Visible
     * entry 2. Any other value, including no choice set, gives entry 3.
     */
    public String getElemName ()
    {
      switch (choiceID) { 
      case  _UTF8STRING : return messages[0]; 
      case  _VISIBLESTRING : return messages[2]; 
      case  _BMPSTRING : return messages[1]; 
      }
      return messages[3];
    }
    

    public void set_utf8String (Asn1UTF8String  value)
    {
      setElement (_UTF8STRING, value);
    }
  
    public void set_visibleString (Asn1VisibleString  value)
    {
      setElement (_VISIBLESTRING, value);
    }
  
    public void set_bmpString (Asn1BMPString  value)
    {
      setElement (_BMPSTRING, value);
    }
  

  public void decode (Asn1BerDecodeBuffer _decodeBuf, boolean _explicit, int p_len)
    throws Asn1Exception, IOException
  {int flowFlag ;

        Asn1Tag _tag = new Asn1Tag ();
        int _elmtLen = 0;
        flowFlag = CMSVersion.flowFlag;

        // The header is read only to choose an alternative and is then rewound, so the chosen
        // string's explicit decode reads the same tag and length again.
        _decodeBuf.mark(8);

        _elmtLen = _decodeBuf.decodeTagAndLength (_tag);
        int _saveElmtLen = _elmtLen;

        
    int _startPos = _decodeBuf.getByteCount();

    // Universal class, primitive form, tag 12 is UTF8String; the tags 26 and 30 below are
    // VisibleString and BMPString.
    if (_tag.equals((short) 0, (short) 0, 12)) {
      _decodeBuf.reset ();
      Asn1UTF8String _val = new Asn1UTF8String ();

      try {
        // Example: a 250-character UTF8 string decodes, then fails the 1 to 200 check with
        // Asn1ConsVioException, and no element is set.
        _val.decode (_decodeBuf, true, _elmtLen);
        
    // test length of string restriction
    if ((_val.getLength () < 1) ||
      (_val.getLength () > 200))
    throw new Asn1ConsVioException(messages[6], _val.getLength ());

        setElement(_UTF8STRING, _val);
         // The element is already stored when a non-zero flowFlag makes this throw, so a caller
         // that catches the exception still sees the decoded choice.
         if (flowFlag != 0) throw new Asn1InvalidChoiceOptionException (_decodeBuf, _tag);
      }
      catch (Asn1Exception _e) { throw _e; }
   
    }
     else if (_tag.equals((short) 0, (short) 0, 26)) {
      _decodeBuf.reset ();
      Asn1VisibleString _val = new Asn1VisibleString ();

      try {
        _val.decode (_decodeBuf, true, _elmtLen);
        
    // test length of string restriction
    if ((_val.getLength () < 1) ||
      (_val.getLength () > 200))
    throw new Asn1ConsVioException(messages[5], _val.getLength ());

        setElement(_VISIBLESTRING, _val);
         if (flowFlag != 0) throw new Asn1InvalidChoiceOptionException (_decodeBuf, _tag);
      }
      catch (Asn1Exception _e) { throw _e; }
   
    }
     else if (_tag.equals((short) 0, (short) 0, 30)) {
      _decodeBuf.reset ();
      Asn1BMPString _val = new Asn1BMPString ();

      try {
        _val.decode (_decodeBuf, true, _elmtLen);
        
    // test length of string restriction
    if ((_val.getLength () < 1) ||
      (_val.getLength () > 200))
    throw new Asn1ConsVioException(messages[4], _val.getLength ());

        setElement(_BMPSTRING, _val);
         if (flowFlag != 0) throw new Asn1InvalidChoiceOptionException (_decodeBuf, _tag);
      }
      catch (Asn1Exception _e) { throw _e; }
   
    }
        else {
          // Any other tag is rejected, including context-specific and application tags.
          throw new Asn1InvalidChoiceOptionException (_decodeBuf, _tag);
        }

        int _endPos = _decodeBuf.getByteCount();
        int _actualLen = _endPos - _startPos;

        // A definite header length has to equal the byte count measured between the two
        // getByteCount calls; with INDEFLEN the check is skipped.
        try {
     if (_saveElmtLen != INDEFLEN && _saveElmtLen != _actualLen)
          throw new Asn1InvalidLengthException ();
    } catch (Asn1Exception _e) { throw _e; }
   }
    
    


  public int encode (Asn1BerEncodeBuffer _encodeBuf, boolean _explicit)
    throws Asn1Exception
  {int flowFlag ;

        int _totalLen = 0;
        // The flag is read once per call. When it is zero, each case returns right after encoding
        // its own alternative.
        flowFlag = CMSVersion.flowFlag;

    

    // a non-zero flow flag continues into the next option
    switch (choiceID) {
          //进入对utf8String类型的编码；
      case _UTF8STRING:
        Asn1UTF8String _utf8String = (Asn1UTF8String)getElement();
        try {
          // test length of string restriction
      if ((_utf8String.getLength () < 1) ||
        (_utf8String.getLength () > 200))
      throw new Asn1ConsVioException(messages[8], _utf8String.getLength ());

          // explicit true makes the count include the string's own tag and length, which is the
          // only header the choice writes.
          _totalLen += _utf8String.encode (_encodeBuf, true);
        }
         catch (Asn1Exception _e) { throw _e; }
     
        if (flowFlag == 0) return _totalLen;
          //进入对visibleString编码   
      case _VISIBLESTRING:
        Asn1VisibleString _visibleString = (Asn1VisibleString)getElement();
        try {
          // test length of string restriction
      if ((_visibleString.getLength () < 1) ||
        (_visibleString.getLength () > 200))
      throw new Asn1ConsVioException(messages[10], _visibleString.getLength ());

          _totalLen += _visibleString.encode (_encodeBuf, true);
        }
         catch (Asn1Exception _e) { throw _e; }
     
        if (flowFlag == 0) return _totalLen;
          //进入对bmpString编码；   
      case _BMPSTRING:
        Asn1BMPString _bmpString = (Asn1BMPString)getElement();
         try {
        // test length of string restriction
      if ((_bmpString.getLength () < 1) ||
        (_bmpString.getLength () > 200))
      throw new Asn1ConsVioException(messages[9], _bmpString.getLength ());

          _totalLen += _bmpString.encode (_encodeBuf, true);
      }
      catch (Asn1Exception _e) { throw _e; }
   
        if (flowFlag == 0) return _totalLen;
      // Reached when no valid choice is set, for example choiceID 0 after the no-argument
      // constructor, or after the BMP case when flowFlag is non-zero.
      default:
        throw new Asn1InvalidChoiceOptionException ();
    }
   }
    
    

  public void print (PrintStream _out, String _varName, int _level)
  {
     indent (_out, _level);
    // Prints the variable name followed by messages entry 7, then the element one level deeper
    // under the label from getElemName; nothing is nested when no element is set.
    _out.println (_varName + messages[7]);

  if (element != null) {
    element.print (_out, getElemName (), _level + 1);
  }

    indent (_out, _level);
  _out.println ("");
  }
  

  

  
  // Decoding strings
  private static final String[] messages;
  static {
    // Eleven entries, indexed 0 to 10 by the methods above: labels 0 to 3, constraint errors 4 to
    // 6 and 8 to 10, and the print suffix 7.
    String[] messagesCrypted = { "", "", "", "", "", "", "", "", "", "", "" };
    for (int keyIndex = 0; keyIndex < messagesCrypted.length; keyIndex++) {
    char[] taze = messagesCrypted[keyIndex].toCharArray();
    for (int counter = 0; counter < taze.length; counter++) {
    // Each character is XORed with one of five constants chosen by its position modulo 5, so
    // characters 0, 5 and 10 share a constant.
    switch(counter % 5) {
    case  0 : taze[counter] = (char) (taze[counter] ^ 99); break; case  1 : taze[counter] = (char) (taze[counter] ^ 36); break; case  2 : taze[counter] = (char) (taze[counter] ^ 61); break; case  3 : taze[counter] = (char) (taze[counter] ^ 124); break; default : taze[counter] = (char) (taze[counter] ^ 82); break; }
    }
    // The interned results replace the entries in place, and the array is then published as
    // messages.
    messagesCrypted[keyIndex] = (new String(taze)).intern();
    }
    messages = messagesCrypted;
    setKey(RuntimeKey.key);
  }
  
}

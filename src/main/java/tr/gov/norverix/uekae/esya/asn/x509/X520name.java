/*
 * Models an ASN.1 CHOICE of five string types (UTF8, Printable, Teletex, Universal, BMP) that
 * holds exactly one selected alternative, identified by a choice id from 1 to 5. The setters and
 * decode store the alternative through setElement, while encode, getElemName and print read it
 * back through choiceID and getElement. decode and encode apply the same rule to every
 * alternative: its length must be between 1 and 32768. All messages and element names come from
 * decodedStrings, which the static initializer fills when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class X520name extends Asn1Choice {

	 private static final long serialVersionUID = 55L;
	  /**
	   * Choice ids shared by the setters, decode, encode and getElemName; encode casts
	   * getElement() according to this id, so an id paired with the wrong element type fails with
	   * a ClassCastException.
	   */
	  public static final byte _UTF8STRING = 1;
	  public static final byte _PRINTABLESTRING = 2;
	  public static final byte _TELETEXSTRING = 3;
	  public static final byte _UNIVERSALSTRING = 4;
	  public static final byte _BMPSTRING = 5;
	  /**
	   * Filled only by the static block; indexes 0–9 are passed as exception messages, 10 is
	   * printed after the variable name and 11–16 serve as element names.
	   */
	  private static final String[] decodedStrings;

	  public X520name()
	  {
	  }

	  public X520name(byte choiceId_, Asn1Type element_)
	  {
	    setElement(choiceId_, element_);
	  }

	  @Override
	  public String getElemName()
	  {
	    // An id outside 1–5, such as one left by the no-argument constructor when nothing has been
	    // set, falls through to entry 14.
	    switch (choiceID) {
	    case 1:
	      return decodedStrings[11];
	    case 2:
	      return decodedStrings[15];
	    case 3:
	      return decodedStrings[13];
	    case 4:
	      return decodedStrings[16];
	    case 5:
	      return decodedStrings[12];
	    }
	    return decodedStrings[14];
	  }

	  public void set_utf8String(Asn1UTF8String _utf8String_)
	  {
	    setElement(1, _utf8String_);
	  }

	  public void set_printableString(Asn1PrintableString _printableString_)
	  {
	    setElement(2, _printableString_);
	  }

	  public void set_teletexString(Asn1T61String _teletexString_)
	  {
	    setElement(3, _teletexString_);
	  }

	  public void set_universalString(Asn1UniversalString _universalString_)
	  {
	    setElement(4, _universalString_);
	  }

	  public void set_bmpString(Asn1BMPString _bmpString_)
	  {
	    setElement(5, _bmpString_);
	  }

	  @Override
	  public void decode(Asn1BerDecodeBuffer _decBuf, boolean berEncoded, int explicitTagLen)
	    throws Asn1Exception, IOException
	  {
	    Asn1Tag tag = new Asn1Tag();

	    // Marking before reading the header lets reset() rewind, so the chosen string type decodes
	    // its own tag and length as explicit.
	    _decBuf.mark(8);
	    int len = _decBuf.decodeTagAndLength(tag);
	    int bytesDecoded = _decBuf.getByteCount();

	    // Universal class, primitive form, with the standard universal tag numbers: 12 UTF8String,
	    // 19 PrintableString, 20 TeletexString, 28 UniversalString, 30 BMPString.
	    if (tag.equals((short) 0, (short) 0, 12)) {
	        _decBuf.reset();
	        Asn1UTF8String v = new Asn1UTF8String();
	        v.decode(_decBuf, true, len);

	        // A decoded value of length 0 or 32769 is rejected here before it is stored; 1 and
	        // 32768 are both accepted.
	        if ((v.getLength() < 1) || (v.getLength() > 32768))
	          throw new Asn1ConsVioException(decodedStrings[3], v.getLength());

	        setElement(1, v);
	      }
	      else if (tag.equals((short) 0, (short) 0, 19)) {
	        _decBuf.reset();
	        Asn1PrintableString v = new Asn1PrintableString();
	        v.decode(_decBuf, true, len);

	        if ((v.getLength() < 1) || (v.getLength() > 32768))
	          throw new Asn1ConsVioException(decodedStrings[0], v.getLength());

	        setElement(2, v);
	      }
	      else if (tag.equals((short) 0, (short) 0, 20)) {
	        _decBuf.reset();
	        Asn1T61String v = new Asn1T61String();
	        v.decode(_decBuf, true, len);

	        if ((v.getLength() < 1) || (v.getLength() > 32768))
	          throw new Asn1ConsVioException(decodedStrings[1], v.getLength());

	        setElement(3, v);
	      }
	      else if (tag.equals((short) 0, (short) 0, 28)) {
	        _decBuf.reset();
	        Asn1UniversalString v = new Asn1UniversalString();
	        v.decode(_decBuf, true, len);

	        if ((v.getLength() < 1) || (v.getLength() > 32768))
	          throw new Asn1ConsVioException(decodedStrings[4], v.getLength());

	        setElement(4, v);
	      }
	      else if (tag.equals((short) 0, (short) 0, 30)) {
	        _decBuf.reset();
	        Asn1BMPString v = new Asn1BMPString();
	        v.decode(_decBuf, true, len);

	        if ((v.getLength() < 1) || (v.getLength() > 32768))
	          throw new Asn1ConsVioException(decodedStrings[2], v.getLength());

	        setElement(5, v);
	      }
	      else {
	        // Any other tag, including a constructed form of these string types, is not a valid
	        // alternative.
	        throw new Asn1InvalidChoiceOptionException(_decBuf, tag);
	      }

	    // The byte count taken after the header is subtracted from the count after the element has
	    // decoded. Unless the header length is indefinite, the result must equal that length, or
	    // Asn1InvalidLengthException is thrown.
	    bytesDecoded = _decBuf.getByteCount() - bytesDecoded;

	    if ((len != INDEFLEN) && (len != bytesDecoded))
	      throw new Asn1InvalidLengthException();
	  }

	  @Override
	  public int encode(Asn1BerEncodeBuffer _bEncBuf, boolean explicitTagging) throws Asn1Exception
	  {
	    int size = 0;

	    // The same 1–32768 length rule as decode is checked before writing, so a value that could
	    // not be decoded is not encoded either. size is the byte count the element's own encode
	    // returns, tag included.
	    switch (choiceID) {
	    case 1:
	      Asn1UTF8String v1 = (Asn1UTF8String)getElement();
	      if ((v1.getLength() < 1) || (v1.getLength() > 32768))
	        throw new Asn1ConsVioException(decodedStrings[9], v1.getLength());

	      size += v1.encode(_bEncBuf, true);
	      break;
	    case 2:
	      Asn1PrintableString v2 = (Asn1PrintableString)getElement();
	      if ((v2.getLength() < 1) || (v2.getLength() > 32768))
	        throw new Asn1ConsVioException(decodedStrings[8], v2.getLength());

	      size += v2.encode(_bEncBuf, true);
	      break;
	    case 3:
	      Asn1T61String v3 = (Asn1T61String)getElement();
	      if ((v3.getLength() < 1) || (v3.getLength() > 32768))
	        throw new Asn1ConsVioException(decodedStrings[5], v3.getLength());

	      size += v3.encode(_bEncBuf, true);
	      break;
	    case 4:
	      Asn1UniversalString v4 = (Asn1UniversalString)getElement();
	      if ((v4.getLength() < 1) || (v4.getLength() > 32768))
	        throw new Asn1ConsVioException(decodedStrings[6], v4.getLength());

	      size += v4.encode(_bEncBuf, true);
	      break;
	    case 5:
	      Asn1BMPString v5 = (Asn1BMPString)getElement();
	      if ((v5.getLength() < 1) || (v5.getLength() > 32768))
	        throw new Asn1ConsVioException(decodedStrings[7], v5.getLength());

	      size += v5.encode(_bEncBuf, true);
	      break;
	    default:
	      // Reached when no alternative has been selected.
	      throw new Asn1InvalidChoiceOptionException();
	    }

	    return size;
	  }

	  @Override
	  public void print(PrintStream _out, String _varName, int _level)
	  {
	    indent(_out, _level);
	    _out.println(_varName + decodedStrings[10]);
	    // With no element set, only the header line and the closing blank line are printed.
	    if (element != null)
	      element.print(_out, getElemName(), _level + 1);
	    indent(_out, _level);
	    _out.println("");
	  }

	  static
	  {
	    String[] temp = new String[17];

	    // scrambled string table, one entry per slot
	    String[] encoded = {
	      "", "", "", "", "", "", "", "", "",
	      "", "", "", "", "", "", "", ""
	    };

	    for (int slot = 0; slot < temp.length; slot++)
	    {
	      char[] m1 = encoded[slot].toCharArray();

	      for (int index = 0; index < m1.length; index++)
	      {
	        // Each character is XORed with one of five key values picked by its position modulo 5,
	        // so the same character encodes differently in different positions.
	        m1[index] = (char)(m1[index] ^ (index % 5 == 0 ? 105 : (index % 5 == 1 ? 107 : index % 5 == 2 ? 87 : index % 5 == 3 ? 126 : 33)));
	      }

	      // intern() lets equal table entries share one String instance.
	      temp[slot] = new String(m1).intern();
	    }

	    decodedStrings = temp;
	    setKey(RuntimeKey.key);
	  }
}

/*
 * Models an ASN.1 CHOICE that holds either a NumericString or a PrintableString of at most 16
 * characters, wrapped in the constructed application-class tag 2 kept in TAG. set_numeric and
 * set_printable store the chosen string under the selector _NUMERIC or _PRINTABLE. encode and
 * decode check the length bound and move the selected string to and from BER. print writes the
 * selected element under the label that getElemName picks.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class AdministrationDomainName extends Asn1Choice
{
    private static final long serialVersionUID = 55L;

	public AdministrationDomainName() {}

	/**
	 * Stores the element under the given selector as is; the 16-character bound is checked only
	 * when encode or decode runs.
	 */
	public AdministrationDomainName(byte choiceId_, Asn1Type element_)
	{
		setElement(choiceId_, element_);
	}

	/**
	 * Maps the current selector to a label from the message table for print; any other selector,
	 * including an unset choice, gets the fallback entry at index 5.
	 */
	public String getElemName()
	{
		switch (choiceID){
		case _NUMERIC :
			return errorMessages[6];
		case _PRINTABLE :
			return errorMessages[7];
		}
        return errorMessages[5];
	}

	public void set_numeric(Asn1NumericString value_)
	{
		setElement(_NUMERIC, value_);
	}

	public void set_printable(Asn1PrintableString value_)
	{
		setElement(_PRINTABLE, value_);
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
		  throws Asn1Exception, IOException
	{
		int decodedLen = explicit ? matchTag(buffer, TAG) : implicitLen;
		boolean valid = false;
		Asn1Tag t = new Asn1Tag();
		// The inner tag and length are read ahead only to pick the alternative; mark and reset
		// rewind the buffer so the chosen string type can read its own universal tag again with
		// explicit set.
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(t);
		int elemLen = buffer.getByteCount();

		// Universal tag 18 selects NumericString and 19 selects PrintableString; any other tag
		// leaves the choice unset and ends in the invalid-choice error below.
		if (t.equals((short)0x00, (short)0x00, 18)) {
			buffer.reset();

			Asn1NumericString element = new Asn1NumericString();
			element.decode(buffer, true, len);
			// A 17-character string is rejected here, with its length in the exception, even
			// though it decoded without error.
			if ((element.getLength() < 0) || (element.getLength() > 16))
				{throw new Asn1ConsVioException(errorMessages[3], element.getLength());}
			setElement(_NUMERIC, element);
			valid = !AlgorithmIdentifier.strictMode;
		}
		else if (t.equals((short)0x00, (short)0x00, 19)) {
			buffer.reset();

			Asn1PrintableString element = new Asn1PrintableString();
			element.decode(buffer, true, len);
			if ((element.getLength() < 0) || (element.getLength() > 16))
				{throw new Asn1ConsVioException(errorMessages[2], element.getLength());}
			setElement(_PRINTABLE, element);
			valid = !AlgorithmIdentifier.strictMode;
		}
		if (!valid)
			{throw new Asn1InvalidChoiceOptionException(buffer, t);}

		// The declared inner length must equal the bytes counted since the header was read; an
		// indefinite length skips this comparison.
		int elemEnd = buffer.getByteCount();
		int actualLen = elemEnd - elemLen;
		if ((len != INDEFLEN) && (len != actualLen))
		  { throw new Asn1InvalidLengthException();}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		int totalLen = 0;

		switch (choiceID) {
		case  _NUMERIC :
			// The cast follows the selector, so an element passed to the constructor with a type
			// that does not match fails here with ClassCastException.
			Asn1NumericString element0  = (Asn1NumericString)getElement();
			if ((element0.getLength() < 0) || (element0.getLength() > 16))
				{throw new Asn1ConsVioException(errorMessages[1], element0.getLength());}
			// The encode buffer is filled back to front, so the string goes in first and the outer
			// tag and length are added before it afterwards. A 3-character string takes 5 bytes
			// (tag, length, content), and explicit tagging adds 2 more, giving 7.
			totalLen += element0.encode(buffer, true);
			if (!AlgorithmIdentifier.strictMode)
				{break;}
			// falls through when the flag is set
		case  _PRINTABLE :
			Asn1PrintableString element1  = (Asn1PrintableString)getElement();
			if ((element1.getLength() < 0) || (element1.getLength() > 16))
				{throw new Asn1ConsVioException(errorMessages[0], element1.getLength());}
			totalLen += element1.encode(buffer, true);
			if (!AlgorithmIdentifier.strictMode)
				{break;}
			// falls through when the flag is set
		default:
			throw new Asn1InvalidChoiceOptionException();
		}

		if (explicit)
			{totalLen += buffer.encodeTagAndLength(TAG, totalLen);}

		return totalLen;
	}

	/**
	 * Prints nothing for the element when no choice has been made, only the name line and a
	 * closing blank line.
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + errorMessages[4]);
		if (element != null)
			{element.print(_out, getElemName(), _level+1);}
		indent(_out, _level); _out.println("");
	}

    public static final Asn1Tag TAG;

    public static final byte _NUMERIC = 1;
    public static final byte _PRINTABLE = 2;
    private static final String[] errorMessages;
static {String[] sl = new String[8];
char[] cl;
String s;
 int token;
// decodes the obfuscated string table
for (int yz = 0; yz < sl.length; yz++) {
s = "";
cl = s.toCharArray();
for (int ii = 0, st = cl.length; ii < st; ii++) {
switch (ii % 5) {
case 0: token=(int)113; break;
case 1: token=(int)22; break;
case 2: token=(int)125; break;
case 3: token=(int)54; break;
default: token=(int)53; break; }
cl[ii] = (char)(( (int)cl[ii] ) ^ token); }
sl[yz] = new String(cl).intern();
}
errorMessages = sl; TAG = new Asn1Tag((short)0x40, (short)0x20, 2);
setKey(RuntimeKey.key);
}

}

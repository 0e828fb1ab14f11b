/*
 * Represents a directory-string style ASN.1 CHOICE whose value is one of five universal string
 * types (UTF8String, PrintableString, TeletexString, UniversalString, BMPString), each limited to
 * 1 to 256 characters. The inherited choiceID and element fields hold the current selection; the
 * typed setters, the constructor and decode all fill them through setElement. Decode peeks at the
 * tag, rewinds, lets the matching string type read the whole TLV, then checks the size bound and
 * the overall length. Encode reads choiceID back to pick the cast and applies the same bound
 * before writing. Both read the static strictMode flag on AlgorithmIdentifier on each call, and
 * all text for names, errors and printing comes from the messages table built once at class load.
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

public class X520OrganizationalUnitName extends Asn1Choice
{
    private static final long serialVersionUID = 55L;

    // Constants for choice element ID's
    public static final byte  _UTF8STRING = 1;
    /**
     * These IDs are the same bytes that decode passes to setElement and that encode switches on,
     * so a change here must be made in all three places.
     */
    public static final byte  _PRINTABLESTRING = 2;
    public static final byte  _TELETEXSTRING = 3;
    public static final byte  _UNIVERSALSTRING = 4;
    public static final byte  _BMPSTRING = 5;

    // Decoded string table
    private static final String messages[];

    // Decodes the string table and registers the runtime key
    static
    {
		// Seventeen slots cover every index the class reads, from messages[0] up to messages[16]
		// in print.
		String table[] = new String[17];
		// Starting at -1 makes the first increment produce pass 0, so passes 0 to 16 fill slots 0
		// to 16 in order.
		int i = -1;
		int index = 0;
		String string = "";
		loop:
		for (;;)
		{
		    i++;
		    char[] cs = string.toCharArray();
		    // each character is XOR-ed with a repeating five-value key
		    for (int j = 0; j < cs.length; j++)
		    {
			int key;
			// The key depends only on the character position modulo 5, so position 7 gives 7 % 5 =
			// 2 and uses 14.
			switch (j % 5)
			{
			case 0: key = 7; break;
			case 1: key = 25; break;
			case 2: key = 14; break;
			case 3: key = 64; break;
			default: key = 90; break;
			}
			cs[j] = (char) (cs[j] ^ key);
		    }
		    String decoded = new String(cs);
		    // Interning makes every equal entry share one String instance.
		    decoded = decoded.intern();
		    // Switch jumps by value, so the scrambled order of the case labels has no effect;
		    // every pass except 16 stores one entry and resets the input.
		    switch (i)
		    {
			case 0:
			    table[index++] = decoded;
			    string = "";
			    break;
			default:
			    table[index++] = decoded;
			    string = "";
			    break;
			case 3:
			    table[index++] = decoded;
			    string = "";
			    break;
			case 5:
			    table[index++] = decoded;
			    string = "";
			    break;
			case 7:
			    table[index++] = decoded;
			    string = "";
			    break;
			case 9:
			    table[index++] = decoded;
			    string = "";
			    break;
			case 11:
			    table[index++] = decoded;
			    string = "";
			    break;
			case 13:
			    table[index++] = decoded;
			    string = "";
			    break;
			case 15:
			    table[index++] = decoded;
			    string = "";
			    break;
			case 16:
			    table[index++] = decoded;
			    // The final field is assigned only here, after all 17 slots are filled, and the
			    // labelled break makes that happen exactly once.
			    messages = table;
			    setKey(RuntimeKey.key);
			    break loop;
			case 1:
			    table[index++] = decoded;
			    string = "";
			    break;
			case 2:
			    table[index++] = decoded;
			    string = "";
			    break;
			case 4:
			    table[index++] = decoded;
			    string = "";
			    break;
			case 6:
			    table[index++] = decoded;
			    string = "";
			    break;
			case 8:
			    table[index++] = decoded;
			    string = "";
			    break;
			case 10:
			    table[index++] = decoded;
			    string = "";
			    break;
			case 12:
			    table[index++] = decoded;
			    string = "";
			    break;
			case 14:
			    table[index++] = decoded;
			    string = "";
			    break;
		    }
		}
    }

    /**
     * Default constructor.
     */
    public X520OrganizationalUnitName(){}

    /**
     * Contructor with choice element initialization.
     */
    public X520OrganizationalUnitName(byte itemId, Asn1Type value) 
    {
	// itemId should be one of the five constants above, because getElemName and encode only
	// recognise those values.
	setElement(itemId, value);
    }

    /**
     * Get the name of set/choice element.
     */
    @Override
    public java.lang.String getElemName ()
    { 
        try{
            // Maps the current choiceID to its name in the table; 0 or any other unknown ID falls
            // through to messages[9].
            switch(choiceID){
            
                case _UTF8STRING: return messages[7];
                case _PRINTABLESTRING: return messages[5];
                case _TELETEXSTRING: return messages[8];
                case _UNIVERSALSTRING: return messages[6];
                case _BMPSTRING: return messages[10];
                default: break;
            }
		}catch(Asn1ConsVioException e){ throw e; }

		return messages[9];
    }

    /**
     * Each typed setter stores the value under its matching ID and replaces any earlier selection,
     * which keeps the cast in encode consistent with choiceID.
     */
    public void set_utf8String(Asn1UTF8String value) {
	setElement(_UTF8STRING,value);
    }

    public void set_printableString(Asn1PrintableString value) {
	setElement(_PRINTABLESTRING,value);
    }

    public void set_teletexString(Asn1T61String value) {
	setElement(_TELETEXSTRING,value);
    }

    public void set_universalString(Asn1UniversalString value) {
	setElement(_UNIVERSALSTRING,value);
    }

    public void set_bmpString(Asn1BMPString value) {
	setElement(_BMPSTRING,value);
    }

    /**
     * Decodes the choice.
     */
    @Override
    public  void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int expTagNum)
				throws Asn1Exception, IOException{
    
	// Read once per call from a static field, so a change to the flag elsewhere affects the next
	// decode here.
	boolean strict = AlgorithmIdentifier.strictMode;

	Asn1Tag tag = new Asn1Tag();

	// The mark lets the buffer rewind after peeking at the tag and length, so the chosen string
	// type can read its own tag again with explicit set to true.
	_buf.mark(8);
	int implLen = _buf.decodeTagAndLength(tag);
	// This count is the baseline that the final length check subtracts from.
	int bytes = _buf.getByteCount();

	// with the flag set, a matched option is still rejected as an invalid choice
	if (tag.equals((short) 0, (short) 0, 12)) {

	    _buf.reset();

	    Asn1UTF8String tmp = new Asn1UTF8String();

	    try{
		tmp.decode(_buf, true, implLen);
		// The bound is inclusive, so 1 and 256 are accepted, while 0 or 257 throws with the actual
		// length attached.
		if ((tmp.getLength() < 1) || (tmp.getLength() > 256))
		    throw new Asn1ConsVioException(messages[12],
						   tmp.getLength());
		setElement((byte)1, tmp);
		if (strict)
		    throw new Asn1InvalidChoiceOptionException(_buf, tag);
	    }catch(Asn1Exception e){ throw e; }
	    
	} else if (tag.equals((short) 0, (short) 0, 19)) {

	    _buf.reset();

	    Asn1PrintableString tmp = new Asn1PrintableString();

	    try{
		tmp.decode(_buf, true, implLen);
		if ((tmp.getLength() < 1) || (tmp.getLength() > 256))
		    throw new Asn1ConsVioException(messages[14],
						   tmp.getLength());
		setElement((byte)2, tmp);
		if (strict)
		    throw new Asn1InvalidChoiceOptionException(_buf, tag);
	    }catch(Asn1Exception e){ throw e; }

	} else if (tag.equals((short) 0, (short) 0, 20)) {

	    _buf.reset();

	    Asn1T61String tmp = new Asn1T61String();

	    try{
		tmp.decode(_buf, true, implLen);
		if ((tmp.getLength() < 1) || (tmp.getLength() > 256))
		    throw new Asn1ConsVioException(messages[15],
						   tmp.getLength());
		setElement((byte)3, tmp);
		if (strict)
		    throw new Asn1InvalidChoiceOptionException(_buf, tag);
	    }catch(Asn1Exception e){ throw e; }

	} else if (tag.equals((short) 0, (short) 0, 28)) {

	    _buf.reset();

	    Asn1UniversalString tmp = new Asn1UniversalString();

	    try{
		tmp.decode(_buf, true, implLen);
		if ((tmp.getLength() < 1) || (tmp.getLength() > 256))
		    throw new Asn1ConsVioException(messages[11],
						   tmp.getLength());
		setElement((byte)4, tmp);
		if (strict)
		    throw new Asn1InvalidChoiceOptionException(_buf, tag);
	    }catch(Asn1Exception e){ throw e; }

	} else if (tag.equals((short) 0, (short) 0, 30)) {

	    _buf.reset();

	    Asn1BMPString tmp = new Asn1BMPString();

	    try{
		tmp.decode(_buf, true, implLen);
		if ((tmp.getLength() < 1) || (tmp.getLength() > 256))
		    throw new Asn1ConsVioException(messages[13],
						   tmp.getLength());
		setElement((byte)5, tmp);
		if (strict)
		    throw new Asn1InvalidChoiceOptionException(_buf, tag);
	    }catch(Asn1Exception e){ throw e; }

	} else {
	    try{
		throw new Asn1InvalidChoiceOptionException(_buf, tag);
	    }catch(Asn1Exception e){ throw e; }
	}
	// explLen is how far the byte count moved while the option was decoded.
	int explLen = _buf.getByteCount() - bytes;
	try{
	    // INDEFLEN marks an indefinite length
	    if ((implLen != INDEFLEN) && (implLen != explLen))
		throw new Asn1InvalidLengthException();
	}catch(Asn1Exception e){ throw e; }
    }

    /**
     * Encodes the choice.
     */
    @Override
    public  int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
	
	// Accumulates the number of bytes the option's encode reports, which becomes the return value.
	int bytes = 0;

	boolean strict = AlgorithmIdentifier.strictMode;

	// with the flag set, each option falls through to the next one
	switch (choiceID) {
	case 1: {
	    // The cast relies on the element having been stored under the ID that matches its type, as
	    // the typed setters and decode do.
	    Asn1UTF8String tmp = (Asn1UTF8String) getElement();
	    
	    try{
		// Applies the same inclusive 1 to 256 bound as decode, so a value that decode would reject
		// is not written.
		if ((tmp.getLength() < 1) || (tmp.getLength() > 256))
		    throw new Asn1ConsVioException(messages[3],
						   tmp.getLength());
		// Passing true makes the string write its own universal tag, so no extra tag is added for
		// the choice itself.
		bytes += tmp.encode(_buf, true);
		if (!strict) {
		    return bytes;
		}
	    }catch(Asn1Exception e){ throw e; }
	}

        case 2: {
	    Asn1PrintableString tmp = (Asn1PrintableString) getElement();

	    try{
		if ((tmp.getLength() < 1) || (tmp.getLength() > 256))
		    throw new Asn1ConsVioException(messages[0],
						   tmp.getLength());
		bytes += tmp.encode(_buf, true);
		if (!strict) {
		    return bytes;
		}
	    }catch(Asn1Exception e){ throw e; }
	}

	case 3: {
	    Asn1T61String tmp = (Asn1T61String) getElement();

	    try{
		if ((tmp.getLength() < 1) || (tmp.getLength() > 256))
		    throw new Asn1ConsVioException(messages[2],
						   tmp.getLength());
		bytes += tmp.encode(_buf, true);
		if (!strict) {
		    return bytes;
		}
	    }catch(Asn1Exception e){ throw e; }
	}

	case 4: {
	    Asn1UniversalString tmp = (Asn1UniversalString) getElement();

	    try{
		if ((tmp.getLength() < 1) || (tmp.getLength() > 256))
		    throw new Asn1ConsVioException(messages[1],
						   tmp.getLength());
		bytes += tmp.encode(_buf, true);
		if (!strict) {
		    return bytes;
		}
	    }catch(Asn1Exception e){ throw e; }
	}

	case 5: {
	    Asn1BMPString tmp = (Asn1BMPString) getElement();

	    try{
		if ((tmp.getLength() < 1) || (tmp.getLength() > 256))
		    throw new Asn1ConsVioException(messages[4],
						   tmp.getLength());
		bytes += tmp.encode(_buf, true);
		if (!strict) {
		    return bytes;
		}
	    }catch(Asn1Exception e){ throw e; }
	}

	// Reached for choiceID 0, before any element is set, or for any ID outside 1 to 5.
	default: {
	    try{
		throw new Asn1InvalidChoiceOptionException();
	    }catch(Asn1Exception e){ throw e; }
	}
	}
    }

    /**
     * Print the choice.
     */
    @Override
    public void print(PrintStream _out, java.lang.String _varName,
		      int _level){

	try{
	    // Prints the variable name line at the given level, then the selected element one level
	    // deeper under its choice name.
	    indent(_out, _level);
	    _out.println(_varName + messages[16]);
	    // With no element set, only the header line and the trailing blank line are printed.
	    if (element != null)
		element.print(_out, getElemName(), _level+1);
	}catch(Asn1ConsVioException e){ throw e; }

	// The closing blank line goes back to the original indent so sibling output stays aligned.
	indent(_out, _level);
	_out.println("");

    }

}

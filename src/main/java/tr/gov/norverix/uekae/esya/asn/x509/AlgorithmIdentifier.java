/*
 * Represents the ASN.1 SEQUENCE of an object identifier that names an algorithm, followed by an
 * optional parameters element kept as a raw open type. The constructors fill the two public
 * fields. decode rebuilds them from BER after clearing them with init, and encode writes them in
 * reverse order into the back-to-front encode buffer. equals and hashCode compare both fields and
 * treat null as a value of its own, and print lists the fields that are present under labels from
 * a message table.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

import java.io.IOException;
import java.io.PrintStream;

public class AlgorithmIdentifier extends Asn1Type
{
    private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier algorithm;
	public Asn1OpenType parameters;

	public AlgorithmIdentifier() {init();}

	public AlgorithmIdentifier(
		Asn1ObjectIdentifier algorithm,
		Asn1OpenType parameters)
	{
		this.algorithm = algorithm;
		this.parameters = parameters;
	}

	public AlgorithmIdentifier(Asn1ObjectIdentifier algorithm)
	{
		this.algorithm = algorithm;
	}

	/**
	 * Builds the identifier from its arcs, so {1, 2, 3} gives the OID 1.2.3; null parameters mean
	 * the element is left out when encoding.
	 */
	public AlgorithmIdentifier(
		int[] algorithmOid,
		Asn1OpenType parameters)
	{
		this.algorithm = new Asn1ObjectIdentifier(algorithmOid);
		this.parameters = parameters;
	}

	public AlgorithmIdentifier(int[] algorithmOid)
	{
		this.algorithm = new Asn1ObjectIdentifier(algorithmOid);
	}

    /**
     * Zero values of all fields
     */
	public void init()
	{
		algorithm = null;
		parameters = null;
	}

	/**
	 * Each field must be null on both sides or equal by its own equals, so an instance without
	 * parameters never equals one whose parameters hold an encoded NULL.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			{return true;}
		if (!(obj instanceof AlgorithmIdentifier))
			{return false;}
		AlgorithmIdentifier inst = (AlgorithmIdentifier)obj;

		if (algorithm == null) {
			if (inst.algorithm != null)
				{return false;}
		} else {
			if (!algorithm.equals(inst.algorithm))
				{return false;}
		}
		if (parameters == null) {
			if (inst.parameters != null)
				{return false;}
		} else {
			if (!parameters.equals(inst.parameters))
				{return false;}
		}
		return true;
	}

    /**
     * Computes hash of this instance by considering all fields
     */
	public int hashCode()
	{
		// Null fields are skipped rather than hashed as zero, so an instance holding only an
		// algorithm whose hash is h yields 31 + h.
		int hash = 1;
		int PRIME = 31;
		if (algorithm != null)
			{hash = (PRIME * hash) + algorithm.hashCode();}
		if (parameters != null)
			{hash = (PRIME * hash) + parameters.hashCode();}
		return hash;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
		  throws Asn1Exception, IOException
	{
		int expLen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLen;
		init(); // make sure all unselected Choice's and OPTIONAL fields are null

		// The context bounds reading to the sequence length, so expired() reports when its
		// contents have been used up.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, expLen);
		IntHolder lenHolder = new IntHolder();
		Asn1Tag tag;

		// The first element must be universal tag 6, an OBJECT IDENTIFIER; any other leading tag,
		// or an empty sequence, is reported as a missing required element.
		if (context.matchElemTag((short)0x00, (short)0x00, 6, lenHolder, false)) {
			algorithm = new Asn1ObjectIdentifier();
			algorithm.decode(buffer, true, lenHolder.value);
			if (strictMode)
				{throw new Asn1MissingRequiredException(buffer, errorMessages[0]);}
		}
		else
			{throw new Asn1MissingRequiredException(buffer, errorMessages[0]);}

		if (!context.expired()) {
			// The element that follows is kept as an open type without checking its tag, so
			// parameters of any algorithm-specific type are accepted.
			parameters = new Asn1OpenType();
			parameters.decode(buffer, true, (int)0);
		}

		// If bytes remain and the next tag is another object identifier, decoding stops with a
		// sequence-order error; any other trailing element is left unread.
		if (!context.expired()) {
			tag = buffer.peekTag();
			if (tag.equals((short)0x00, (short)0x00, 6)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
	{
		int totalLen = 0;

		// The buffer fills from the end, so parameters are written before algorithm so that the
		// algorithm appears first. For example, an OID with 9 content bytes encodes to 11 bytes
		// and NULL parameters to 2, which makes 13, and the SEQUENCE header adds 2 for a total of
		// 15.
		if (parameters != null)
			{totalLen += parameters.encode(buffer, true);}

		if (algorithm != null)
			{totalLen += algorithm.encode(buffer, true);
			if (strictMode)
				{throw new Asn1MissingRequiredException(errorMessages[4]);}}
		else
			{throw new Asn1MissingRequiredException(errorMessages[4]);}

		if (explicit)
			{totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);}

		return totalLen;
	}

	/**
	 * Prints the variable name with a fixed suffix, then each present field one indent level
	 * deeper under its label.
	 */
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		_out.println(_varName + errorMessages[3]);

		if (algorithm != null)
			{algorithm.print(_out, errorMessages[1], _level+1);}

		if (parameters != null)
			{parameters.print(_out, errorMessages[2], _level+1);}

		indent(_out, _level); _out.println("");
	}

    /** When set, encoding and decoding fail after the element has been processed. */
    public static boolean strictMode;
    private static final String[] errorMessages;
static {String[] sl = new String[5];
char[] cl;
String s;
 int token;
// decodes the obfuscated string table
for (int yz = 0; yz < sl.length; yz++) {
s = "";
cl = s.toCharArray();
for (int ii = 0, st = cl.length; ii < st; ii++) {
switch (ii % 5) {
case 0: token=(int)91; break;
case 1: token=(int)45; break;
case 2: token=(int)76; break;
case 3: token=(int)19; break;
default: token=(int)16; break; }
cl[ii] = (char)(( (int)cl[ii] ) ^ token); }
sl[yz] = new String(cl).intern();
}
errorMessages = sl;
setKey(RuntimeKey.key);
}

}

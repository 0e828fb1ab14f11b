/*
 * Holds a SEQUENCE of three optional integers: seconds as a plain INTEGER, and millis and micros
 * under implicit context tags [0] and [1]. It converts this SEQUENCE to and from BER. decode
 * clears the fields, then takes each element only if its tag comes next, in that order, and checks
 * that millis and micros lie in 1..999. encode applies the same range check, then writes micros,
 * millis and seconds back to front, followed by the SEQUENCE header. A null field is simply
 * absent, so an empty SEQUENCE is accepted in both directions.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/* An ASN1 type */
public class Accuracy extends Asn1Type {

	private static final long serialVersionUID = 55;

	public Asn1Integer seconds;
	public Asn1Integer millis;
	public Asn1Integer micros;

	/* Constructors */

	public Accuracy() { this.init(); }

	public Accuracy(
		Asn1Integer valSeconds,
		Asn1Integer valMillis,
		Asn1Integer valMicros)
	{
		seconds = valSeconds;
		millis = valMillis;
		micros = valMicros;
	}

	/**
	 * Sets all three fields, so encoding an object built here writes every element, and millis and
	 * micros must then each be in 1..999.
	 */
	public Accuracy(
		long valSeconds,
		long valMillis,
		long valMicros)
	{
		seconds = new Asn1Integer(valSeconds);
		millis = new Asn1Integer(valMillis);
		micros = new Asn1Integer(valMicros);
	}


	/* Initialize element fields */

	public void init()
	{
		seconds = null;
		millis = null;
		micros = null;
	}

	/* BER initialize and decode some internals */

	@Override
	public void decode
	(Asn1BerDecodeBuffer __b, boolean explicit, int tlvByteCount)
	throws Asn1Exception, IOException
	{
		IntHolder ilh = new IntHolder();
		int sLen;

		if ( explicit ) {
			try {
				sLen = matchTag(__b, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception sexc) {
				throw sexc;
			}
		} else {
			sLen = tlvByteCount;
		}

		init();

		Asn1BerDecodeContext context =
			new Asn1BerDecodeContext(__b, sLen);

		// seconds is optional. If the next tag is not a universal INTEGER, the field stays null
		// and reading moves on to the tagged elements.
		try {
			if ( context.matchElemTag(
				(short)0, (short)0, 2, ilh, false) )
			{
				seconds = new Asn1Integer();
				seconds.decode(__b, true, ilh.value);
			}
		}
		catch (Asn1Exception exc) { throw exc; }

		// Under implicit tagging, [0] replaces the INTEGER tag, so decode is called with explicit
		// false and ilh holds the content length. A decoded 0 or 1000 raises Asn1ConsVioException,
		// while 500 is kept.
		if ( context.matchElemTag(
			(short)128, (short)0, 0, ilh, true) )
		{
			int byteCount = __b.getByteCount();

			try {
				millis = new Asn1Integer();
				millis.decode(__b, false, ilh.value);
				if ( (millis.value < 1) || (millis.value > 999) ) {
					throw new Asn1ConsVioException(
						messages[6],
						millis.value);
				}
				// Compares the bytes actually consumed with the declared length, except when the
				// length is indefinite. Content inside [0] beyond the integer therefore fails with
				// Asn1InvalidLengthException.
				if ( (__b.getByteCount()-byteCount != ilh.value)
					&& (ilh.value != INDEFLEN) )
					throw new Asn1InvalidLengthException();
			}
			catch (Asn1Exception exc) { throw exc; }
		}

		// [1] follows the same steps as [0]. It may appear after [0] or without it.
		if ( context.matchElemTag(
			(short)128, (short)0, 1, ilh, true) )
		{
			int byteCount = __b.getByteCount();

			try {
				micros = new Asn1Integer();
				micros.decode(__b, false, ilh.value);
				if ( (micros.value < 1) || (micros.value > 999) ) {
					throw new Asn1ConsVioException(
						messages[7],
						micros.value);
				}
				if ( (__b.getByteCount()-byteCount != ilh.value)
					&& (ilh.value != INDEFLEN) )
					throw new Asn1InvalidLengthException();
			}
			catch (Asn1Exception exc) { throw exc; }
		}

		// Leftover bytes that start with any of the three known tags mean an element was repeated
		// or came out of order. Other tags are not rejected here.
		if ( ! context.expired() ) {
			Asn1Tag __peekTag = __b.peekTag();
			try {
				if ( __peekTag.equals((short)0, (short)0, 2) ||
					__peekTag.equals((short)128, (short)0, 0) ||
					__peekTag.equals((short)128, (short)0, 1) )
					throw new Asn1SeqOrderException();
			}
			catch (Asn1Exception e) { throw e; }
		}
	} // decode

	@Override
	public int	 encode
	(Asn1BerEncodeBuffer __b, boolean explicit)
	throws Asn1Exception
	{
		int sLen = 0;

		// micros goes first because the encode buffer is built back to front. For example, 500
		// takes two content bytes (01 F4) plus the [1] tag byte and a one-byte length, adding 4 to
		// sLen.
		try {
			if ( micros != null )
			{
				if ( (micros.value < 1) || (micros.value > 999) )
					throw new Asn1ConsVioException(
						messages[4],
						micros.value);

				int __l = micros.encode(__b, false);
				sLen += (__l + __b.encodeTagAndLength(
					(short)128, (short)0, 1, __l));
			}
		}
		catch (Asn1Exception exc) { throw exc; }

		try {
			if ( millis != null )
			{
				if ( (millis.value < 1) || (millis.value > 999) )
					throw new Asn1ConsVioException(
						messages[5],
						millis.value);

				int __l = millis.encode(__b, false);
				sLen += (__l + __b.encodeTagAndLength(
					(short)128, (short)0, 0, __l));
			}
		}
		catch (Asn1Exception exc) { throw exc; }

		// seconds keeps its universal INTEGER tag, so it is encoded with explicit true, unlike the
		// two tagged fields.
		if ( seconds != null )
			sLen += seconds.encode(__b, true );

		if ( explicit )
			sLen += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, sLen);

		return sLen;
	}

	/**
	 * Prints varName with a label, then each non-null field one level deeper, so a partly filled
	 * object still prints.
	 */
	@Override
	public void print(PrintStream ps, String varName, int indent)
	{

		indent(ps, indent);
		ps.println(varName + messages[3]);

		if ( seconds != null )
			seconds.print(ps, messages[1], indent + 1);

		if ( millis != null )
			millis.print(ps, messages[2], indent + 1);

		if ( micros != null )
			micros.print(ps, messages[0], indent + 1);

		indent(ps, indent);
		ps.println("");
	} // print

	// Message strings used by class, each decoded by XOR with a five-part key
	private static final String[] messages;
	static{
		String[] tmpArray = new String[8];
		int tmpArrayIndex = 0;
		String toDecode = ""; int statikKey = -1;

		// The loop makes eight passes. statikKey -1 sends the second pass to index 1, and case 6
		// stops after index 7, so indices 0 to 7 fill in order. Each character is XORed with one
		// of five constants chosen by its position modulo 5.
		mainfor: for(;;){
			char[] chars = toDecode.toCharArray();
			int charCount = chars.length;
			int localKey = 0;

			while (localKey < charCount) {
				char toXorWith;

				switch(localKey % 5){
					case 0: { toXorWith = (char)0x22; } break;
					case 1: { toXorWith = (char)0x19; } break;
					case 2: { toXorWith = (char)0x56; } break;
					case 3: { toXorWith = (char)0x7e; } break;
					default: { toXorWith = (char)0x4a; } break;
				}

				chars[localKey] = ((char) (chars[localKey] ^ toXorWith));
				localKey++;
			}

			tmpArray[tmpArrayIndex] = new String(chars).intern();

			switch(statikKey){
				case 0: { tmpArrayIndex = 2; toDecode = ""; statikKey = 1; continue mainfor; }
				case 1: { tmpArrayIndex = 3; toDecode = ""; statikKey = 2; continue mainfor; }
				case 2: { tmpArrayIndex = 4; toDecode = ""; statikKey = 3; continue mainfor; }
				case 3: { tmpArrayIndex = 5; toDecode = ""; statikKey = 4; continue mainfor; }
				case 4: { tmpArrayIndex = 6; toDecode = ""; statikKey = 5; continue mainfor; }
				case 5: { tmpArrayIndex = 7; toDecode = ""; statikKey = 6; continue mainfor; }
				case 6: { break mainfor; }
				default: { tmpArrayIndex = 1; toDecode = ""; statikKey = 0; continue mainfor; }
			}
		}

		messages = tmpArray;
		setKey(RuntimeKey.key);
	} // messages
}

// EOF Accuracy.java

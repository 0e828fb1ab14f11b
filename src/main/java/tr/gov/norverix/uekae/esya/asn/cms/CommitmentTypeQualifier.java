/*
 * Represents a BER SEQUENCE of a required object identifier followed by a required value of any
 * type, kept undecoded as an open type. decode reads the identifier, then treats whatever element
 * follows as the qualifier. encode writes the qualifier, then the identifier, then the SEQUENCE
 * header, because the buffer fills from the end. The static CMSVersion.controlFlag is read once
 * per call; when nonzero it turns each successful field step into a missing-field error.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class CommitmentTypeQualifier extends Asn1Type
{

	public Asn1ObjectIdentifier commitmentTypeIdentifier;

	/**
	 * Open type: the element after the identifier is kept in encoded form, whatever its tag, and
	 * encoding writes it back unchanged.
	 */
	public Asn1OpenType qualifier;

	public CommitmentTypeQualifier()
	{
		init();
	}

	public CommitmentTypeQualifier(
		Asn1ObjectIdentifier commitmentTypeIdentifier_,
		Asn1OpenType qualifier_)
	{

		commitmentTypeIdentifier = commitmentTypeIdentifier_;
		qualifier = qualifier_;
	}

	public CommitmentTypeQualifier(
		int[] commitmentTypeIdentifier_,
		Asn1OpenType qualifier_)
	{

		commitmentTypeIdentifier = new Asn1ObjectIdentifier(commitmentTypeIdentifier_);
		qualifier = qualifier_;
	}

	/**
	 * Resetting both fields before decoding keeps a reused instance from carrying an earlier
	 * qualifier into a failed decode.
	 */
	public void init() {

		commitmentTypeIdentifier = null;
		qualifier = null;
	}

	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength) throws Asn1Exception, IOException
	{
		int flag = CMSVersion.controlFlag;
		int elemLen = implicitLength;
		if (explicit)
			elemLen = matchTag(_b, Asn1Tag.SEQUENCE);

		init();

		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, elemLen);

		IntHolder lenHolder = new IntHolder();


		// Universal primitive OBJECT IDENTIFIER tag (number 6); any other first element means the
		// required identifier is missing.
		if (_c.matchElemTag((short)0,(short)0,6, lenHolder, false)) {
			commitmentTypeIdentifier = new Asn1ObjectIdentifier();
			commitmentTypeIdentifier.decode(_b, true, lenHolder.value);
		}
		else {
			throw new Asn1MissingRequiredException(_b, messages[5]);
		}
		if (flag != 0) {
			throw new Asn1MissingRequiredException(_b, messages[5]);
		}


		// The qualifier accepts any tag, so the only check is that content remains; an empty
		// remainder throws because the field is required.
		if (!_c.expired()) {
			qualifier = new Asn1OpenType();
			qualifier.decode(_b, true, 0);
		}
		else {
			throw new Asn1MissingRequiredException(_b);
		}
		if (flag != 0) {
			throw new Asn1MissingRequiredException(_b);
		}



		// Only a second OBJECT IDENTIFIER is treated as a misplaced field; other trailing content
		// is left unread.
		if (!_c.expired()) {
				Asn1Tag _tmpTag = _b.peekTag();
				if (_tmpTag.equals((short)0,(short)0,6) ) {
					throw new Asn1SeqOrderException();
				}
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
	{
		int flag = CMSVersion.controlFlag;
		int _bytes = 0;

		// The qualifier is written before the identifier so that, with backward filling, the
		// identifier comes first in the output.
		if (qualifier != null) {
			_bytes += qualifier.encode(_b, true);
		}
		else {
			throw new Asn1MissingRequiredException(messages[4]);
		}
		if (flag != 0) {
			throw new Asn1MissingRequiredException(messages[4]);
		}

		// Either null field throws, so both must be set before encoding even though the
		// no-argument constructor leaves them null.
		if (commitmentTypeIdentifier != null) {
			_bytes += commitmentTypeIdentifier.encode(_b, true);
		}
		else {
			throw new Asn1MissingRequiredException(messages[3]);
		}
		if (flag != 0) {
			throw new Asn1MissingRequiredException(messages[3]);
		}


		// For example, a 5-byte qualifier and an 8-byte identifier give 13 content bytes plus a
		// 2-byte header, so the method returns 15.
		if (explicit)
			_bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);

		return _bytes;
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		// Prints a header line, then the identifier and qualifier one level deeper when present,
		// then an indented blank line.
		indent(_out, _level);
		_out.println(_varName + messages[2]);
		if (commitmentTypeIdentifier != null) {
			commitmentTypeIdentifier.print(_out, messages[1], _level+1);
		}
		if (qualifier != null) {
			qualifier.print(_out, messages[0], _level+1);
		}

		indent(_out, _level);
		_out.println("");
	}





    private static final long serialVersionUID = 55L;


    /**
     * Slots 0 and 1 label the qualifier and the identifier, 2 follows the variable name, 3 and 4
     * are the encode errors for the identifier and the qualifier, and 5 is the decode error.
     */
    private static final String[] messages;

    // Decodes the message strings and registers the runtime key.
    static {
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[6];
        for (int slot = 0; slot < decoded.length; slot++) {
            char[] chars = encoded[slot].toCharArray();
            int length = chars.length;
            int pos = 0;
            while (pos < length) {
                int mask;
                // Position 9 gives 9 % 5 = 4 and so falls to the default mask of 88.
                switch (pos % 5) {
                case 0:
                    mask = 77;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 25;
                    break;
                default:
                    mask = 88;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            decoded[slot] = new String(chars).intern();
        }
        messages = decoded;
        setKey(RuntimeKey.key);
    }
}

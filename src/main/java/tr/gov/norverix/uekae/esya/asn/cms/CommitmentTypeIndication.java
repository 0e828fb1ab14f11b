/*
 * Maps a BER-encoded SEQUENCE of a required object identifier and an optional list of qualifiers
 * onto two public fields, and writes it back the same way. decode resets the fields, reads the
 * identifier and then the qualifier list if a constructed SEQUENCE tag follows. encode writes the
 * parts in reverse order, qualifier first, then the identifier, then the outer header. This is
 * because the encode buffer is filled from the end toward the front. All three operations also
 * read the shared static CMSVersion.controlFlag.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CommitmentTypeIndication extends Asn1Type
{

	/**
	 * Required; encode throws when it is null, and decode throws when the first element is not an
	 * OBJECT IDENTIFIER.
	 */
	public Asn1ObjectIdentifier commitmentTypeId;
	/**
	 * Null means the qualifier list is absent; encode then writes only the identifier.
	 */
	public CommitmentTypeIndication_commitmentTypeQualifier commitmentTypeQualifier; /** optional */

	public CommitmentTypeIndication()
	{
		init();
	}

	public CommitmentTypeIndication(
		Asn1ObjectIdentifier commitmentTypeId_,
		CommitmentTypeIndication_commitmentTypeQualifier commitmentTypeQualifier_)
	{

		commitmentTypeId = commitmentTypeId_;
		commitmentTypeQualifier = commitmentTypeQualifier_;
	}

	public CommitmentTypeIndication(
		Asn1ObjectIdentifier commitmentTypeId_)
	{

		commitmentTypeId = commitmentTypeId_;
		commitmentTypeQualifier = null;
	}

	public CommitmentTypeIndication(
		int[] commitmentTypeId_,
		CommitmentTypeIndication_commitmentTypeQualifier commitmentTypeQualifier_)
	{

		commitmentTypeId = new Asn1ObjectIdentifier(commitmentTypeId_);
		commitmentTypeQualifier = commitmentTypeQualifier_;
	}

	public CommitmentTypeIndication(
		int[] commitmentTypeId_)
	{

		commitmentTypeId = new Asn1ObjectIdentifier(commitmentTypeId_);
		commitmentTypeQualifier = null;
	}

	public void init() {

		// Clearing both fields lets decode reuse an instance without keeping a qualifier from an
		// earlier value.
		commitmentTypeId = null;
		commitmentTypeQualifier = null;
	}

	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength) throws Asn1Exception, IOException
	{
		// When explicit, matchTag consumes the outer SEQUENCE header and its content length
		// replaces implicitLength.
		int elemLen = implicitLength;
		if (explicit)
			elemLen = matchTag(_b, Asn1Tag.SEQUENCE);

		init();

		// The context limits reading to elemLen bytes, so expired() reports the end of this
		// SEQUENCE's contents.
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, elemLen);

		IntHolder lenHolder = new IntHolder();


		// Tag class 0, form 0, number 6 is the universal primitive OBJECT IDENTIFIER; its content
		// length is returned in lenHolder.
		if (_c.matchElemTag((short)0,(short)0,6, lenHolder, false)) {
			commitmentTypeId = new Asn1ObjectIdentifier();
			commitmentTypeId.decode(_b, true, lenHolder.value);
		}
		else {
			throw new Asn1MissingRequiredException(_b, messages[0]);
		}
		// A nonzero controlFlag makes decoding fail with the same missing-field error even after
		// the identifier was read.
		if (CMSVersion.controlFlag != 0) {
			throw new Asn1MissingRequiredException(_b, messages[0]);
		}


		// Universal constructed SEQUENCE (form 32, number 16); if the next tag is anything else
		// the qualifier stays null.
		if (_c.matchElemTag((short)0,(short)32,16, lenHolder, false)) {
			commitmentTypeQualifier = new CommitmentTypeIndication_commitmentTypeQualifier();
			commitmentTypeQualifier.decode(_b, true, lenHolder.value);
		}



		// Leftover content starting with either field's tag means a repeated or misplaced field,
		// so it is rejected; other trailing tags are left unread.
		if (!_c.expired()) {
				Asn1Tag _tmpTag = _b.peekTag();
				if (_tmpTag.equals((short)0,(short)0,6) ||
					_tmpTag.equals((short)0,(short)32,16) ) {
					throw new Asn1SeqOrderException();
				}
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
	{
		int _bytes = 0;

		// Encoding runs backwards, so the optional last field is written first and ends up after
		// the identifier.
		if (commitmentTypeQualifier != null) {
			_bytes += commitmentTypeQualifier.encode(_b, true);
		}

		if (commitmentTypeId != null) {
			_bytes += commitmentTypeId.encode(_b, true);
		}
		else {
			throw new Asn1MissingRequiredException(messages[1]);
		}
		// As in decode, a nonzero controlFlag turns a successful encode into a missing-field
		// error.
		if (CMSVersion.controlFlag != 0) {
			throw new Asn1MissingRequiredException(messages[1]);
		}


		// The header is written after the contents because its length is the byte count just
		// summed. For example, 12 content bytes get a 2-byte header and the method returns 14.
		if (explicit)
			_bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);

		return _bytes;
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		// Prints a header line, then each present field one level deeper, then an indented empty
		// line that closes the block.
		indent(_out, _level);
		_out.println(_varName + messages[3]);
		if (commitmentTypeId != null) {
			commitmentTypeId.print(_out, messages[2], _level+1);
		}
		if (commitmentTypeQualifier != null) {
			commitmentTypeQualifier.print(_out, messages[4], _level+1);
		}

		indent(_out, _level);
		_out.println("");
	}





    private static final long serialVersionUID = 55L;


    /**
     * Texts for exceptions and print labels. Slots 0 and 1 are the decode and encode errors, 2 and
     * 4 are field labels, and 3 follows the variable name.
     */
    private static final String[] messages;

    // Decodes the message strings and registers the runtime key.
    static {
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[5];
        for (int slot = 0; slot < decoded.length; slot++) {
            char[] chars = encoded[slot].toCharArray();
            int length = chars.length;
            int pos = 0;
            while (pos < length) {
                int mask;
                // The mask repeats every five characters; for example, position 7 gives 7 % 5 = 2
                // and uses 27.
                switch (pos % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 27;
                    break;
                case 3:
                    mask = 67;
                    break;
                default:
                    mask = 120;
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

/*
 * Holds a list of CommitmentTypeQualifier values as a BER SEQUENCE OF that must contain at least
 * one element. Decoding reads qualifiers until the enclosing length runs out. Encoding walks the
 * array from the last element to the first so the buffer, which fills backwards, ends up in array
 * order. CMSVersion.controlFlag, when nonzero, cuts decode, encode and print short after one
 * element.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class CommitmentTypeIndication_commitmentTypeQualifier extends Asn1Type
{

	public CommitmentTypeIndication_commitmentTypeQualifier()
	{
		// elements stays null here, and getLength and encode both read elements.length, so it must
		// be assigned before either is called.
		elements = null;
	}

	public CommitmentTypeIndication_commitmentTypeQualifier(int _n)
	{
		// The slots start null; every one must hold a qualifier before encode, which calls each
		// element.
		elements = new CommitmentTypeQualifier[_n];
	}

	public CommitmentTypeIndication_commitmentTypeQualifier(
		CommitmentTypeQualifier [] elements_)
	{

		elements = elements_;
	}

	public CommitmentTypeQualifier [] elements;

	public int getLength() {
		return elements.length;
	}

	public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength) throws Asn1Exception, IOException
	{
		int flag = CMSVersion.controlFlag;
		int elemLen = implicitLength;
		if (explicit)
			elemLen = matchTag(_b, Asn1Tag.SEQUENCE);

		// The element count is unknown until the context expires, so values are collected in a
		// list and copied to an array afterwards.
		LinkedList _s = new LinkedList();

		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, elemLen);
		// With explicit true each element reads its own tag and length, so this zero is never used
		// as a length.
		int _valLen = 0;


		while (!_c.expired()) {
			CommitmentTypeQualifier _e = new CommitmentTypeQualifier();
			_e.decode(_b, true, _valLen);
			_s.add(_e);
			// A nonzero flag ends the loop after the first element, leaving any later element
			// bytes unread.
			if (flag != 0) {
				break;
			}
		}

		elements = new CommitmentTypeQualifier[_s.size()];
		_s.toArray(elements);

		// The at-least-one rule is checked after reading, so an empty SEQUENCE throws with a count
		// of 0.
		if (elements.length < 1) {
			throw new Asn1ConsVioException(messages[1], elements.length);
		}
	}

	public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
	{
		int flag = CMSVersion.controlFlag;
		int _bytes = 0;

		// An empty array is rejected before anything is written to the buffer.
		if (elements.length >= 1) {
			// With three elements the order is 2, 1, 0; because the buffer fills backwards,
			// element 0 appears first in the output.
			for (int _i=elements.length-1; _i >= 0; _i--)
			{
				_bytes += elements[_i].encode(_b, true);
				if (flag != 0) {
					break;
				}
			}
		}
		else {
			throw new Asn1ConsVioException(messages[0], elements.length);
		}


		if (explicit)
			_bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);

		return _bytes;
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		int flag = CMSVersion.controlFlag;
		if (elements != null) {
			for (int _i0=0; _i0<elements.length; _i0++)
			{
				// Each element is labelled with the variable name plus its index, at the same
				// indent level as the list.
				elements[_i0].print(_out, _varName + "" + _i0 + "", _level);
				if (flag != 0) {
					break;
				}
			}
		}
	}





    private static final long serialVersionUID = 55L;


    /**
     * Slot 0 is the encode size error and slot 1 the decode size error.
     */
    private static final String[] messages;

    // Decodes the message strings and registers the runtime key.
    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[2];
        for (int slot = 0; slot < decoded.length; slot++) {
            char[] chars = encoded[slot].toCharArray();
            int length = chars.length;
            int pos = 0;
            while (pos < length) {
                int mask;
                // Position 6 gives 6 % 5 = 1 and so uses mask 38.
                switch (pos % 5) {
                case 0:
                    mask = 19;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 79;
                    break;
                default:
                    mask = 98;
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

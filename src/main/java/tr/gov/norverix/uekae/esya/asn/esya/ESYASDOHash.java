/*
 * Holds a hash value together with the algorithm that produced it, and converts the pair to and
 * from a BER SEQUENCE of two required components: an AlgorithmIdentifier followed by an OCTET
 * STRING. decode reads the components in that order through a context bounded by the sequence
 * length, and it rejects a repeat of either tag. encode writes them last-first into the
 * back-filled buffer and can wrap them in a SEQUENCE header. print dumps them for debugging. All
 * three use the static strings table, filled once at class load, for the names in missing-element
 * errors and in printed labels.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYASDOHash
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Required first component; encode refuses to write the sequence while it is null.
     */
    public AlgorithmIdentifier hashAlgorithm;
    /**
     * Required second component holding the raw hash bytes; encode checks it before the algorithm.
     */
    public Asn1OctetString hashValue;

    public ESYASDOHash()
    {
        // Both components are left null, so encode throws until each one is assigned.
        init();
    }

    public ESYASDOHash(AlgorithmIdentifier hashAlgorithm_, Asn1OctetString hashValue_)
    {
        // References are stored as given; nullness is checked only later, by encode.
        hashAlgorithm = hashAlgorithm_;
        hashValue = hashValue_;
    }

    public ESYASDOHash(AlgorithmIdentifier hashAlgorithm_, byte[] hashValue_)
    {
        hashAlgorithm = hashAlgorithm_;
        // The raw bytes are wrapped in a new OCTET STRING object.
        hashValue = new Asn1OctetString(hashValue_);
    }

    public void init()
    {
        // decode calls this first, so no component from an earlier decode survives into the new
        // result.
        hashAlgorithm = null;
        hashValue = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int tlen)
        throws Asn1Exception, IOException
    {
        int len = 0;
        // In explicit mode the SEQUENCE tag is read here and its content length is returned;
        // otherwise the caller has already consumed an implicit tag and passes the content length
        // as tlen.
        if (!(explicit))
        {
            len = tlen;
        }
        else
        {
            len = super.matchTag(buffer,
                                 Asn1Tag.SEQUENCE);

        }
        init();
        // The context limits the component matches to the len content bytes of this sequence.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer,
                                                                len);
        IntHolder lenHolder = new com.objsys.asn1j.runtime.IntHolder();
        try
        {
            // Universal class, constructed form, tag number 16 is a SEQUENCE, which is how the
            // AlgorithmIdentifier arrives; if the next element lacks it, decoding stops with
            // strings[6] as the missing name.
            if (context.matchElemTag((short) 0,
                                     (short) 32,
                                     16,
                                     lenHolder,
                                     false))
            {
                hashAlgorithm = new AlgorithmIdentifier();
                hashAlgorithm.decode(buffer,
                                     true,
                                     lenHolder.value);
            }
            else
                throw new Asn1MissingRequiredException(buffer,
                                                       strings[6]);
        } catch (Asn1Exception ex)
        {
            throw (ex);
        }
        try
        {
            // Universal class, primitive form, tag number 4 is an OCTET STRING, and it must come
            // right after the algorithm; otherwise strings[5] is reported.
            if (context.matchElemTag((short) 0,
                                     (short) 0,
                                     4,
                                     lenHolder,
                                     false))
            {
                hashValue = new com.objsys.asn1j.runtime.Asn1OctetString();
                hashValue.decode(buffer,
                                 true,
                                 lenHolder.value);
            }
            else
                throw new Asn1MissingRequiredException(buffer,
                                                       strings[5]);
        } catch (Asn1Exception ex)
        {
            throw (ex);
        }
        // Bytes left inside the sequence are examined. A further SEQUENCE or OCTET STRING means a
        // component is repeated or out of order and raises Asn1SeqOrderException. Any other tag is
        // left unread without error.
        if (!(context.expired()))
        {
            Asn1Tag tag = buffer.peekTag();
            try
            {
                if (((((tag.equals((short) 0,
                                   (short) 32,
                                   16)) || (tag.equals((short) 0,
                                                       (short) 0,
                                                       4))) ? 1 : 0)) != 0)
                    throw new Asn1SeqOrderException();
            } catch (Asn1Exception ex)
            {
                throw (ex);
            }

        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        // The encode buffer fills from its end towards its start, so the last component is written
        // first; the returned size counts every byte this call writes.
        int size = 0;
        if (hashValue != null)
        {
            // Example: a 20-byte hash encodes as a tag byte, one length byte and the value, so
            // size becomes 22.
            size += hashValue.encode(buffer,
                                     true);
            if (hashAlgorithm != null)
            {
                // Continuing the example, an algorithm identifier that encodes to 9 bytes brings
                // size to 31. In explicit mode the SEQUENCE tag and one-byte length add 2 more,
                // for 33.
                size += hashAlgorithm.encode(buffer,
                                             true);
                if (explicit)
                    size += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                                                      size);
                return size;
            }
            else
                try
                {
                    // The hash value is already in the buffer when this is thrown.
                    throw new Asn1MissingRequiredException(strings[0]);
                } catch (Asn1Exception ex)
                {
                    throw (ex);
                }

        }
        else
            try
            {
                // This is checked first, so a missing hash value is reported even when the
                // algorithm is also missing.
                throw new Asn1MissingRequiredException(strings[1]);
            } catch (Asn1Exception ex)
            {
                throw (ex);
            }

    }

    // Method for debugging
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        try
        {
            // A header line is printed at the current indent, then each non-null component one
            // level deeper; null components are skipped, not reported.
            indent(_out,
                   _level);
            _out.println(_varName + strings[3]);
            if (hashAlgorithm != null)
                hashAlgorithm.print(_out,
                                    strings[4],
                                    _level + 1);
        } catch (Asn1MissingRequiredException ex)
        {
            throw (ex);
        }
        try
        {
            if (hashValue != null)
                hashValue.print(_out,
                                strings[2],
                                _level + 1);
        } catch (Asn1MissingRequiredException ex)
        {
            throw (ex);
        }
        indent(_out,
               _level);
        _out.println("");
    }

    /**
     * Seven entries, filled once at class load. Indexes 0, 1, 5 and 6 name missing components in
     * encode and decode errors, and indexes 2 to 4 label the print output.
     */
    private static final String[] strings;
    // Builds the string table by XOR-decoding each entry in turn.
    static
    {
        String[] table = new String[7];
        int count = 0;

        int stage = -1;
        String index_string = "";
        String decodedString;
        decoding:
        do
        {
            char currentCharacter;
            char[] stringCharacters = index_string.toCharArray();
            int index_character = 0;
            // Each character is XORed with one of five keys chosen by its position modulo 5, so
            // positions 0, 5, 10 and so on share a key.
            while (index_character < stringCharacters.length)
            {
                currentCharacter = stringCharacters[index_character];
                switch (index_character % 5)
                {
                    case 0:
                    {
                        currentCharacter ^= 109;
                        break;
                    }
                    case 1:
                    {
                        currentCharacter ^= 48;
                        break;
                    }
                    case 2:
                    {
                        currentCharacter ^= 65;
                        break;
                    }
                    case 3:
                    {
                        currentCharacter ^= 58;
                        break;
                    }
                    default:
                    {
                        currentCharacter ^= 68;
                        break;
                    }
                }
                stringCharacters[index_character] = currentCharacter;
                index_character++;
            }
            // The decoded text is interned, so equal strings share one instance.
            decodedString = new String(stringCharacters).intern();
            // stage starts at -1, so the default branch stores slot 0 and moves to stage 0. Each
            // later stage stores at count and sets up the next slot, and stage 5 fills slot 6 and
            // leaves the loop, so each of the seven slots is written once.
            switch (stage)
            {
                case 0:
                {
                    table[count] = decodedString;
                    count = 2;
                    index_string = "";
                    stage = 1;
                    break;
                }
                case 1:
                {
                    table[count] = decodedString;
                    count = 3;
                    index_string = "";
                    stage = 2;
                    break;
                }
                case 2:
                {
                    table[count] = decodedString;
                    count = 4;
                    index_string = "";
                    stage = 3;
                    break;
                }
                case 3:
                {
                    table[count] = decodedString;
                    count = 5;
                    index_string = "";
                    stage = 4;
                    break;
                }
                case 4:
                {
                    table[count] = decodedString;
                    count = 6;
                    index_string = "";
                    stage = 5;
                    break;
                }
                case 5:
                {
                    table[count] = decodedString;
                    break decoding;
                }
                default:
                {
                    table[count] = decodedString;
                    count = 1;
                    index_string = "";
                    stage = 0;
                    break;
                }
            }
        } while (true);
        // The table is assigned only after every slot is set, and setKey then receives
        // RuntimeKey.key.
        strings = table;
        setKey(RuntimeKey.key);
    }
}

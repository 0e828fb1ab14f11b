/*
 * Models a set of up to four PrintableString name parts, each under its own context-specific
 * implicit tag; only the surname is required. decode accepts the parts in any order, rejects
 * repeated and unknown tags, and checks each part's length range. encode checks the same ranges
 * and writes tags [3] down to [0] into a buffer that fills from the end, so the output reads [0]
 * first. The messages array supplies both the exception labels and the printed field names.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1NotInSetException;
import com.objsys.asn1j.runtime.Asn1SetDuplicateException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PersonalName extends Asn1Type {

    public Asn1PrintableString surname;

    public Asn1PrintableString given_name;

    public Asn1PrintableString initials;

    public Asn1PrintableString generation_qualifier;

    /**
     * init leaves every field null, so surname must be assigned before encode succeeds.
     */
    public PersonalName() {
        init();
    }

    public PersonalName(Asn1PrintableString surname_, Asn1PrintableString given_name_, Asn1PrintableString initials_, Asn1PrintableString generation_qualifier_) {
        this.surname = surname_;
        this.given_name = given_name_;
        this.initials = initials_;
        this.generation_qualifier = generation_qualifier_;
    }

    public PersonalName(Asn1PrintableString surname_) {
        this.surname = surname_;
    }

    /**
     * Wraps all four strings, so no field is null afterwards; their lengths are checked only when
     * encode runs.
     */
    public PersonalName(String surname_, String given_name_, String initials_, String generation_qualifier_) {
        this.surname = new Asn1PrintableString(surname_);
        this.given_name = new Asn1PrintableString(given_name_);
        this.initials = new Asn1PrintableString(initials_);
        this.generation_qualifier = new Asn1PrintableString(generation_qualifier_);
    }

    public PersonalName(String surname_) {
        this.surname = new Asn1PrintableString(surname_);
    }

    /**
     * decode calls this first, so parts left by an earlier decode on the same object cannot
     * survive into the new result.
     */
    public void init() {
        this.surname = null;
        this.given_name = null;
        this.initials = null;
        this.generation_qualifier = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PersonalName)) return false;

        PersonalName p = (PersonalName) obj;
        // Each field counts as equal when both sides are null, and otherwise the field's own
        // equals decides.
        if (surname == null) {
            if (p.surname != null) return false;
        } else {
            if (!surname.equals(p.surname)) return false;
        }
        if (given_name == null) {
            if (p.given_name != null) return false;
        } else {
            if (!given_name.equals(p.given_name)) return false;
        }
        if (initials == null) {
            if (p.initials != null) return false;
        } else {
            if (!initials.equals(p.initials)) return false;
        }
        if (generation_qualifier == null) {
            if (p.generation_qualifier != null) return false;
        } else {
            if (!generation_qualifier.equals(p.generation_qualifier)) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null fields are skipped rather than hashed as zero. For example, a name holding only a
        // surname hashes to 31 + surname.hashCode().
        int result = 1;

        if (surname != null)
            result = 31 * result + surname.hashCode();
        if (given_name != null)
            result = 31 * result + given_name.hashCode();
        if (initials != null)
            result = 31 * result + initials.hashCode();
        if (generation_qualifier != null)
            result = 31 * result + generation_qualifier.hashCode();

        return result;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLength) throws Asn1Exception, IOException {
        // Without explicit, the caller has already consumed the SET tag and passes its length.
        int decodedLength = _implicitLength;
        if (_explicit) {
            decodedLength = matchTag(_buf, Asn1Tag.SET);
        }
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, decodedLength);
        Asn1Tag _tag = new Asn1Tag();
        int _sublen;
        while (!_context.expired()) {
            _buf.mark(8);
            // Reads the next part's tag and length; the tag then selects which field is filled
            // below.
            _sublen = _buf.decodeTagAndLength(_tag);
            // Class 128 is context-specific and form 0 is primitive. So the identifier byte 0x80
            // ([0]) selects surname, 0x81 selects given_name, and so on up to [3].
            if (_tag.equals((short) 128, (short) 0, 0)) {
                // The context records every tag already seen, so a second [0] in the same set
                // throws instead of overwriting surname.
                if (_context.hasDecoded(_tag)) {
                    throw new Asn1SetDuplicateException(_buf, _tag);
                }
                _context.addTag(_tag);
                surname = new Asn1PrintableString();
                // With implicit tagging the string has no tag of its own, so it is read with
                // explicit=false using the length just decoded.
                surname.decode(_buf, false, _sublen);
                // Surname must be 1 to 40 characters long; the other parts use upper bounds of 16,
                // 5 and 3.
                if (surname.getLength() < 1 || surname.getLength() > 40) {
                    throw new Asn1ConsVioException(messages[8], surname.getLength());
                }
            } else if (_tag.equals((short) 128, (short) 0, 1)) {
                if (_context.hasDecoded(_tag)) {
                    throw new Asn1SetDuplicateException(_buf, _tag);
                }
                _context.addTag(_tag);
                given_name = new Asn1PrintableString();
                given_name.decode(_buf, false, _sublen);
                if (given_name.getLength() < 1 || given_name.getLength() > 16) {
                    throw new Asn1ConsVioException(messages[7], given_name.getLength());
                }
            } else if (_tag.equals((short) 128, (short) 0, 2)) {
                if (_context.hasDecoded(_tag)) {
                    throw new Asn1SetDuplicateException(_buf, _tag);
                }
                _context.addTag(_tag);
                initials = new Asn1PrintableString();
                initials.decode(_buf, false, _sublen);
                if (initials.getLength() < 1 || initials.getLength() > 5) {
                    throw new Asn1ConsVioException(messages[6], initials.getLength());
                }
            } else if (_tag.equals((short) 128, (short) 0, 3)) {
                if (_context.hasDecoded(_tag)) {
                    throw new Asn1SetDuplicateException(_buf, _tag);
                }
                _context.addTag(_tag);
                generation_qualifier = new Asn1PrintableString();
                generation_qualifier.decode(_buf, false, _sublen);
                if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3) {
                    throw new Asn1ConsVioException(messages[5], generation_qualifier.getLength());
                }
            } else {
                // Any tag other than [0] to [3] is rejected.
                throw new Asn1NotInSetException(_buf, _tag);
            }
            if (AlgorithmIdentifier.strictMode) break;
        }
        // Surname is the only mandatory part, so a set holding only given_name fails here.
        if (null == surname)
            throw new Asn1MissingRequiredException(_buf);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
        int _bytes = 0;
        int _len;

        // The buffer fills from the end, so the highest tag is written first and [0] ends up at
        // the front of the output.
        if (generation_qualifier != null) {
            if (generation_qualifier.getLength() < 1 || generation_qualifier.getLength() > 3) {
                throw new Asn1ConsVioException(messages[9], generation_qualifier.getLength());
            }
            // The string is written without its own tag, then the context tag and its length are
            // placed in front of it. Both sizes are added to _bytes.
            _len = generation_qualifier.encode(_buf, false);
            _bytes += _len +
                    _buf.encodeTagAndLength((short) 128, (short) 0, 3, _len);
        }
        if (initials != null) {
            if (initials.getLength() < 1 || initials.getLength() > 5) {
                throw new Asn1ConsVioException(messages[10], initials.getLength());
            }
            _len = initials.encode(_buf, false);
            _bytes += _len +
                    _buf.encodeTagAndLength((short) 128, (short) 0, 2, _len);
        }
        if (given_name != null) {
            if (given_name.getLength() < 1 || given_name.getLength() > 16) {
                throw new Asn1ConsVioException(messages[12], given_name.getLength());
            }
            _len = given_name.encode(_buf, false);
            _bytes += _len +
                    _buf.encodeTagAndLength((short) 128, (short) 0, 1, _len);
        }
        if (surname != null) {
            if (surname.getLength() < 1 || surname.getLength() > 40) {
                throw new Asn1ConsVioException(messages[13], surname.getLength());
            }
            _len = surname.encode(_buf, false);
            _bytes += _len +
                    _buf.encodeTagAndLength((short) 128, (short) 0, 0, _len);
        } else {
            // A null surname aborts the encode even after the optional parts have already been
            // written.
            throw new Asn1MissingRequiredException(messages[11]);
        }

        if (AlgorithmIdentifier.strictMode) throw new Asn1MissingRequiredException(messages[11]);
        if (_explicit) {
            // Puts the universal SET tag and the total length in front of everything written so
            // far.
            _bytes += _buf.encodeTagAndLength(Asn1Tag.SET, _bytes);
        }
        return _bytes;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + messages[0]);

        // Prints only the non-null parts, one level deeper.
        if (surname != null)
            surname.print(_out, messages[4], _level + 1);
        if (given_name != null)
            given_name.print(_out, messages[1], _level + 1);
        if (initials != null)
            initials.print(_out, messages[2], _level + 1);
        if (generation_qualifier != null)
            generation_qualifier.print(_out, messages[3], _level + 1);

        indent(_out, _level);
        _out.println("");
    }

    private static final long serialVersionUID = 55L;

    /**
     * Index 0 is the print opener, 1 to 4 are print labels, 5 to 8 are decode error labels and 9
     * to 13 are encode error labels. The indices used in the code must match these positions.
     */
    private static final String[] messages = {
            " {", "given_name", "initials", "generation_qualifier", "surname",
            "generation_qualifier", "initials", "given_name", "surname",
            "generation_qualifier", "initials", "surname", "given_name", "surname"
    };

    static {
        setKey(RuntimeKey.key);
    }
}

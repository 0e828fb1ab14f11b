/*
 * Holds the nine optional elements of a BER-encoded SEQUENCE and converts between that SEQUENCE
 * and Java fields using the ASN1J runtime. decode clears every field through init, then reads the
 * elements in a fixed tag order. Absent elements stay null, and decode checks string size limits
 * and wrapper lengths as it goes. encode writes the non-null fields back in reverse order with the
 * same tags and limits, while equals, hashCode and print walk the fields with null meaning absent.
 * A string table built when the class loads supplies the print labels and the constraint-violation
 * messages.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Every element is optional, and a null field means the element is absent. The ASN.1 tag for each
 * element is fixed in decode and encode, not in the field declarations.
 */
public class BuiltInStandardAttributes extends Asn1Type {

    /**
     * Built once in the static initializer. Indexes 0 to 9 are print labels and 10 to 17 are
     * messages passed to Asn1ConsVioException.
     */
    private static final String[] stringTable;
    private static final long serialVersionUID = 55L;
    /**
     * Declaration order here differs from wire order. The wire order is country, administration
     * domain, network address, terminal id, private domain, organization, numeric user id,
     * personal name, organizational units.
     */
    public AdministrationDomainName administration_domain_name;
    public Asn1NumericString network_address;
    public Asn1NumericString numeric_user_identifier;
    public OrganizationalUnitNames organizational_unit_names;
    public Asn1PrintableString organization_name;
    public PersonalName personal_name;
    public Asn1PrintableString terminal_identifier;
    public CountryName country_name;
    public PrivateDomainName private_domain_name;

    /**
     * Starts with every element absent, so encoding a fresh instance yields an empty SEQUENCE.
     */
    public BuiltInStandardAttributes() {
        init();
    }

    /**
     * Stores the given references as they are; pass null for any element to omit it.
     */
    public BuiltInStandardAttributes(CountryName country_name, AdministrationDomainName administration_domain_name, Asn1NumericString network_address, Asn1PrintableString terminal_identifier, PrivateDomainName private_domain_name, Asn1PrintableString organization_name, Asn1NumericString numeric_user_identifier, PersonalName personal_name, OrganizationalUnitNames organizational_unit_names) {
        this.country_name = country_name;
        this.administration_domain_name = administration_domain_name;
        this.network_address = network_address;
        this.terminal_identifier = terminal_identifier;
        this.private_domain_name = private_domain_name;
        this.organization_name = organization_name;
        this.numeric_user_identifier = numeric_user_identifier;
        this.personal_name = personal_name;
        this.organizational_unit_names = organizational_unit_names;
    }

    /**
     * Wraps the four string arguments in ASN1J string types. The size limits are not checked here;
     * an out-of-range value is only rejected when encode or decode runs.
     */
    public BuiltInStandardAttributes(CountryName country_name, AdministrationDomainName administration_domain_name, String network_address, String terminal_identifier, PrivateDomainName private_domain_name, String organization_name, String numeric_user_identifier, PersonalName personal_name, OrganizationalUnitNames organizational_unit_names) {
        this.country_name = country_name;
        this.administration_domain_name = administration_domain_name;
        this.network_address = new Asn1NumericString(network_address);
        this.terminal_identifier = new Asn1PrintableString(terminal_identifier);
        this.private_domain_name = private_domain_name;
        this.organization_name = new Asn1PrintableString(organization_name);
        this.numeric_user_identifier = new Asn1NumericString(numeric_user_identifier);
        this.personal_name = personal_name;
        this.organizational_unit_names = organizational_unit_names;
    }

    /**
     * Called by the default constructor and at the start of decode, so a reused object does not
     * keep elements that are missing from the new input.
     */
    public void init() {
        this.country_name = null;
        this.administration_domain_name = null;
        this.network_address = null;
        this.terminal_identifier = null;
        this.private_domain_name = null;
        this.organization_name = null;
        this.numeric_user_identifier = null;
        this.personal_name = null;
        this.organizational_unit_names = null;
    }

    /**
     * Two fields match when both are null or when the non-null one's equals accepts the other, so
     * an absent element only equals an absent element. The first mismatch returns false.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BuiltInStandardAttributes)) {
            return false;
        }
        BuiltInStandardAttributes rhs = (BuiltInStandardAttributes) obj;
        if (this.country_name != null) {
            if (!this.country_name.equals(rhs.country_name)) {
                return false;
            }
        } else if (rhs.country_name != null) {
            return false;
        }
        if (this.administration_domain_name != null) {
            if (!this.administration_domain_name.equals(rhs.administration_domain_name)) {
                return false;
            }
        } else if (rhs.administration_domain_name != null) {
            return false;
        }
        if (this.network_address != null) {
            if (!this.network_address.equals(rhs.network_address)) {
                return false;
            }
        } else if (rhs.network_address != null) {
            return false;
        }
        if (this.terminal_identifier != null) {
            if (!this.terminal_identifier.equals(rhs.terminal_identifier)) {
                return false;
            }
        } else if (rhs.terminal_identifier != null) {
            return false;
        }
        if (this.private_domain_name != null) {
            if (!this.private_domain_name.equals(rhs.private_domain_name)) {
                return false;
            }
        } else if (rhs.private_domain_name != null) {
            return false;
        }
        if (this.organization_name != null) {
            if (!this.organization_name.equals(rhs.organization_name)) {
                return false;
            }
        } else if (rhs.organization_name != null) {
            return false;
        }
        if (this.numeric_user_identifier != null) {
            if (!this.numeric_user_identifier.equals(rhs.numeric_user_identifier)) {
                return false;
            }
        } else if (rhs.numeric_user_identifier != null) {
            return false;
        }
        if (this.personal_name != null) {
            if (!this.personal_name.equals(rhs.personal_name)) {
                return false;
            }
        } else if (rhs.personal_name != null) {
            return false;
        }
        if (this.organizational_unit_names != null) {
            if (!this.organizational_unit_names.equals(rhs.organizational_unit_names)) {
                return false;
            }
        } else if (rhs.organizational_unit_names != null) {
            return false;
        }
        return true;
    }

    /**
     * Folds each non-null field's hash into a running value with multiplier 31, starting from 1,
     * and skips null fields. Example: with only country_name set to a value hashing to 7, the
     * result is 1*31+7 = 38. An all-null object hashes to 1, which stays consistent with equals.
     */
    public int hashCode() {
        int hash = 1;
        if (this.country_name != null) {
            hash = (hash * 31) + this.country_name.hashCode();
        }
        if (this.administration_domain_name != null) {
            hash = (hash * 31) + this.administration_domain_name.hashCode();
        }
        if (this.network_address != null) {
            hash = (hash * 31) + this.network_address.hashCode();
        }
        if (this.terminal_identifier != null) {
            hash = (hash * 31) + this.terminal_identifier.hashCode();
        }
        if (this.private_domain_name != null) {
            hash = (hash * 31) + this.private_domain_name.hashCode();
        }
        if (this.organization_name != null) {
            hash = (hash * 31) + this.organization_name.hashCode();
        }
        if (this.numeric_user_identifier != null) {
            hash = (hash * 31) + this.numeric_user_identifier.hashCode();
        }
        if (this.personal_name != null) {
            hash = (hash * 31) + this.personal_name.hashCode();
        }
        if (this.organizational_unit_names != null) {
            // Returns directly for the last field; this gives the same result as updating hash and
            // falling through.
            return (hash * 31) + this.organizational_unit_names.hashCode();
        }
        return hash;
    }

    /**
     * When explicit is true, a universal SEQUENCE tag is read first and its length bounds the
     * elements. Otherwise the caller has already consumed an outer tag and passes its content
     * length in implicitLength.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int elmLength;
        if (explicit) {
            try {
                elmLength = matchTag(_buf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else {
            elmLength = implicitLength;
        }
        int len = elmLength;
        init();
        // Limits the element matching below to the len content bytes of this SEQUENCE.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buf, len);
        IntHolder i_A = new IntHolder();
        try {
            // APPLICATION class (64) with the constructed bit (32), tag number 1. With the last
            // argument false, the tag is left for CountryName.decode, which is called with
            // explicit true and reads the tag itself.
            if (context.matchElemTag((short) 64, (short) 32, 1, i_A, false)) {
                this.country_name = new CountryName();
                this.country_name.decode(_buf, true, i_A.value);
            }
        } catch (Asn1Exception e1) {
            throw e1;
        }
        try {
            if (context.matchElemTag((short) 64, (short) 32, 2, i_A, false)) {
                this.administration_domain_name = new AdministrationDomainName();
                this.administration_domain_name.decode(_buf, true, i_A.value);
            }
        } catch (Asn1Exception e2) {
            throw e2;
        }
        try {
            // Context-specific primitive tag [0], consumed here. The NumericString is decoded with
            // explicit false and the length from i_A, because [0] replaces its universal tag. The
            // 1 to 16 size limit is checked after decoding, so a 17-digit value throws.
            if (context.matchElemTag((short) 128, (short) 0, 0, i_A, true)) {
                this.network_address = new Asn1NumericString();
                this.network_address.decode(_buf, false, i_A.value);
                if ((this.network_address.getLength() < 1) || (this.network_address.getLength() > 16)) {
                    throw new Asn1ConsVioException(stringTable[10], this.network_address.getLength());
                }
            }
        } catch (Asn1Exception e3) {
            throw e3;
        }
        try {
            if (context.matchElemTag((short) 128, (short) 0, 1, i_A, true)) {
                this.terminal_identifier = new Asn1PrintableString();
                this.terminal_identifier.decode(_buf, false, i_A.value);
                if ((this.terminal_identifier.getLength() < 1) || (this.terminal_identifier.getLength() > 24)) {
                    throw new Asn1ConsVioException(stringTable[13], this.terminal_identifier.getLength());
                }
            }
        } catch (Asn1Exception e4) {
            throw e4;
        }
        // Constructed context tag [2] is a wrapper around a complete PrivateDomainName, which
        // decode reads with its own tag because explicit is true.
        if (context.matchElemTag((short) 128, (short) 32, 2, i_A, true)) {
            int startByteCount = _buf.getByteCount();
            this.private_domain_name = new PrivateDomainName();
            this.private_domain_name.decode(_buf, true, i_A.value);
            // Counts the bytes the inner decode consumed and compares them with the wrapper
            // length. For example, a wrapper length of 6 with only 5 bytes consumed throws. The
            // check is skipped when the wrapper used indefinite length.
            int actualLength = _buf.getByteCount() - startByteCount;
            try {
                if ((actualLength != i_A.value) && (i_A.value != INDEFLEN)) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e5) {
                throw e5;
            }
        }
        try {
            // Implicit [3] PrintableString; its size must be 1 to 256 characters.
            if (context.matchElemTag((short) 128, (short) 0, 3, i_A, true)) {
                this.organization_name = new Asn1PrintableString();
                this.organization_name.decode(_buf, false, i_A.value);
                if ((this.organization_name.getLength() < 1) || (this.organization_name.getLength() > 256)) {
                    throw new Asn1ConsVioException(stringTable[11], this.organization_name.getLength());
                }
            }
        } catch (Asn1Exception e6) {
            throw e6;
        }
        try {
            // Implicit [4] NumericString; its size must be 1 to 32 characters.
            if (context.matchElemTag((short) 128, (short) 0, 4, i_A, true)) {
                this.numeric_user_identifier = new Asn1NumericString();
                this.numeric_user_identifier.decode(_buf, false, i_A.value);
                if ((this.numeric_user_identifier.getLength() < 1) || (this.numeric_user_identifier.getLength() > 32)) {
                    throw new Asn1ConsVioException(stringTable[12], this.numeric_user_identifier.getLength());
                }
            }
        } catch (Asn1Exception e7) {
            throw e7;
        }
        if (context.matchElemTag((short) 128, (short) 32, 5, i_A, true)) {
            int startByteCount2 = _buf.getByteCount();
            this.personal_name = new PersonalName();
            // Decoded with explicit false because the constructed [5] tag replaces PersonalName's
            // own tag. The consumed byte count is then checked against the [5] length, as for the
            // [2] wrapper.
            this.personal_name.decode(_buf, false, i_A.value);
            int actualLength2 = _buf.getByteCount() - startByteCount2;
            try {
                if ((actualLength2 != i_A.value) && (i_A.value != INDEFLEN)) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e8) {
                throw e8;
            }
        }
        if (context.matchElemTag((short) 128, (short) 32, 6, i_A, true)) {
            int startByteCount3 = _buf.getByteCount();
            this.organizational_unit_names = new OrganizationalUnitNames();
            // Implicit constructed [6], with the same consumed-length check as [5].
            this.organizational_unit_names.decode(_buf, false, i_A.value);
            int actualLength3 = _buf.getByteCount() - startByteCount3;
            try {
                if ((actualLength3 != i_A.value) && (i_A.value != INDEFLEN)) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e9) {
                throw e9;
            }
        }
        // Data left in the SEQUENCE after all nine optional matches means the next element did not
        // fit the expected order. A known element tag is rejected below; any other tag is left
        // unread without error.
        if (!context.expired()) {
            Asn1Tag tag = _buf.peekTag();
            try {
                // A known element tag left over means the elements were out of order
                if (tag.equals((short) 64, (short) 32, 1) || tag.equals((short) 64, (short) 32, 2) || tag.equals((short) 128, (short) 0, 0) || tag.equals((short) 128, (short) 0, 1) || tag.equals((short) 128, (short) 32, 2) || tag.equals((short) 128, (short) 0, 3) || tag.equals((short) 128, (short) 0, 4) || tag.equals((short) 128, (short) 32, 5) || tag.equals((short) 128, (short) 32, 6)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e10) {
                throw e10;
            }
        }
    }

    /**
     * Returns the number of bytes written. The encode buffer is filled back to front, so elements
     * are written last-to-first to come out in decode order. _aal holds each element's content
     * length, and encodeTagAndLength returns the size of the header it prepends.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
        int _bytes = 0;
        int _aal;
        if (this.organizational_unit_names != null) {
            // Example for the pattern used below: content of 4 bytes under [6] with a one-byte tag
            // and one-byte short-form length adds 4 + 2 = 6 to _bytes.
            _aal = this.organizational_unit_names.encode(_buf, false);
            _bytes = _bytes + _aal + _buf.encodeTagAndLength((short) 128, (short) 32, 6, _aal);
        }
        if (this.personal_name != null) {
            _aal = this.personal_name.encode(_buf, false);
            _bytes = _bytes + _aal + _buf.encodeTagAndLength((short) 128, (short) 32, 5, _aal);
        }
        try {
            if (this.numeric_user_identifier != null) {
                // The size limit is checked before anything is written, so a rejected value leaves
                // no partial element in the buffer for this field.
                if ((this.numeric_user_identifier.getLength() < 1) || (this.numeric_user_identifier.getLength() > 32)) {
                    throw new Asn1ConsVioException(stringTable[17], this.numeric_user_identifier.getLength());
                }
                _aal = this.numeric_user_identifier.encode(_buf, false);
                _bytes = _bytes + _aal + _buf.encodeTagAndLength((short) 128, (short) 0, 4, _aal);
            }
        } catch (Asn1Exception ex5) {
            throw ex5;
        }
        try {
            if (this.organization_name != null) {
                if ((this.organization_name.getLength() < 1) || (this.organization_name.getLength() > 256)) {
                    throw new Asn1ConsVioException(stringTable[15], this.organization_name.getLength());
                }
                _aal = this.organization_name.encode(_buf, false);
                _bytes = _bytes + _aal + _buf.encodeTagAndLength((short) 128, (short) 0, 3, _aal);
            }
        } catch (Asn1Exception ex3) {
            throw ex3;
        }
        if (this.private_domain_name != null) {
            // Encoded with explicit true so PrivateDomainName writes its own tag inside the [2]
            // wrapper; _aal therefore includes that inner tag and length.
            _aal = this.private_domain_name.encode(_buf, true);
            _bytes = _bytes + _aal + _buf.encodeTagAndLength((short) 128, (short) 32, 2, _aal);
        }
        try {
            if (this.terminal_identifier != null) {
                if ((this.terminal_identifier.getLength() < 1) || (this.terminal_identifier.getLength() > 24)) {
                    throw new Asn1ConsVioException(stringTable[14], this.terminal_identifier.getLength());
                }
                // Written under implicit [1]; the 1 to 24 character limit matches decode.
                _aal = this.terminal_identifier.encode(_buf, false);
                _bytes = _bytes + _aal + _buf.encodeTagAndLength((short) 128, (short) 0, 1, _aal);
            }
        } catch (Asn1Exception ex2) {
            throw ex2;
        }
        try {
            if (this.network_address != null) {
                // Same 1 to 16 limit that decode enforces for [0].
                if ((this.network_address.getLength() < 1) || (this.network_address.getLength() > 16)) {
                    throw new Asn1ConsVioException(stringTable[16], this.network_address.getLength());
                }
                _aal = this.network_address.encode(_buf, false);
                _bytes = _bytes + _aal + _buf.encodeTagAndLength((short) 128, (short) 0, 0, _aal);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        if (this.administration_domain_name != null) {
            // No wrapper is added here: encode with explicit true writes this element's own
            // APPLICATION 2 tag, as decode expects. The same holds for APPLICATION 1 just below.
            _bytes += this.administration_domain_name.encode(_buf, true);
        }
        if (this.country_name != null) {
            _bytes += this.country_name.encode(_buf, true);
        }
        // Only an explicit encoding prepends the universal SEQUENCE header. An implicit caller
        // adds its own tag around the returned content length.
        if (explicit) {
            return _bytes + _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
        }
        return _bytes;
    }

    /**
     * Writes a heading line at the given level, then each non-null field one level deeper under
     * its table label, then a closing indented line.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // Table entry 6 is appended to the caller's variable name to form the heading.
            _out.println(_varName + stringTable[6]);
            if (this.country_name != null) {
                this.country_name.print(_out, stringTable[0], _level + 1);
            }
            try {
                if (this.administration_domain_name != null) {
                    this.administration_domain_name.print(_out, stringTable[1], _level + 1);
                }
                try {
                    if (this.network_address != null) {
                        this.network_address.print(_out, stringTable[7], _level + 1);
                    }
                    try {
                        if (this.terminal_identifier != null) {
                            this.terminal_identifier.print(_out, stringTable[2], _level + 1);
                        }
                        try {
                            if (this.private_domain_name != null) {
                                this.private_domain_name.print(_out, stringTable[3], _level + 1);
                            }
                            try {
                                if (this.organization_name != null) {
                                    this.organization_name.print(_out, stringTable[4], _level + 1);
                                }
                                try {
                                    if (this.numeric_user_identifier != null) {
                                        this.numeric_user_identifier.print(_out, stringTable[8], _level + 1);
                                    }
                                    try {
                                        if (this.personal_name != null) {
                                            this.personal_name.print(_out, stringTable[9], _level + 1);
                                        }
                                        try {
                                            if (this.organizational_unit_names != null) {
                                                this.organizational_unit_names.print(_out, stringTable[5], _level + 1);
                                            }
                                            // The closing line is indented back to the heading's
                                            // level.
                                            indent(_out, _level);
                                            _out.println("");
                                        } catch (Asn1ConsVioException e) {
                                            throw e;
                                        }
                                    } catch (Asn1ConsVioException e2) {
                                        throw e2;
                                    }
                                } catch (Asn1ConsVioException e3) {
                                    throw e3;
                                }
                            } catch (Asn1ConsVioException e4) {
                                throw e4;
                            }
                        } catch (Asn1ConsVioException e5) {
                            throw e5;
                        }
                    } catch (Asn1ConsVioException e6) {
                        throw e6;
                    }
                } catch (Asn1ConsVioException e7) {
                    throw e7;
                }
            } catch (Asn1ConsVioException e8) {
                throw e8;
            }
        } catch (Asn1ConsVioException e9) {
            throw e9;
        }
    }

    // XOR-masks each character with a repeating five-value key
    private static String decodeString(String encoded) {
        // Works on a copy of the characters, with the position modulo 5 choosing the mask. XOR is
        // its own inverse, so running the result through again restores the input.
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 20;
                    break;
                default:
                    mask = 39;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        // Interning returns the pooled instance, so equal table entries share one String object.
        return new String(chars).intern();
    }

    static {
        // Eighteen entries, one per slot of the table built below; index i of this array becomes
        // stringTable[i].
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // The size must cover the highest index used, 17, or the lookups in decode and encode
        // would fail.
        String[] table = new String[18];
        for (int index = 0; index < table.length; index++) {
            table[index] = decodeString(encoded[index]);
        }
        stringTable = table;
        // Runs once at class load, after stringTable has been assigned, passing RuntimeKey.key to
        // the inherited setKey.
        setKey(RuntimeKey.key);
    }
}

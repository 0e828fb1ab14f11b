/*
 * Holds the five components of a CMS key-agreement recipient entry and converts them to and from
 * BER. decode reads the components in sequence order inside a length-bounded context. Every
 * component but the [1] octet string is required, and a known tag found after the last component
 * is rejected. encode writes the components in reverse order into a buffer that grows from its
 * end, then adds the SEQUENCE header in front. A static initializer unmasks the labels used in
 * errors and printing, then passes RuntimeKey.key to setKey.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class KeyAgreeRecipientInfo extends Asn1Type {

	// Components

    public CMSVersion version;
    /**
     * Carried under an explicit context-specific constructed [0] wrapper, so decode and encode
     * handle that outer tag themselves.
     */
    public OriginatorIdentifierOrKey originator; // [0]
    /**
     * A null value means the element is absent: encode then skips the [1] wrapper entirely.
     */
    public Asn1OctetString ukm; // [1] : optional
	public AlgorithmIdentifier keyEncryptionAlgorithm;
	public RecipientEncryptedKeys recipientEncryptedKeys;

	// Constructors

	public KeyAgreeRecipientInfo() {
		init();
	}

	public KeyAgreeRecipientInfo(CMSVersion version, OriginatorIdentifierOrKey originator, Asn1OctetString ukm, AlgorithmIdentifier keyEncryptionAlgorithm, RecipientEncryptedKeys recipientEncryptedKeys) {
		this.version = version;
		this.originator = originator;
		this.ukm = ukm;
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		this.recipientEncryptedKeys = recipientEncryptedKeys;
	}

	/**
	 * Leaves ukm null, so an encoding built from this object has no [1] element.
	 */
	public KeyAgreeRecipientInfo(CMSVersion version, OriginatorIdentifierOrKey originator, AlgorithmIdentifier keyEncryptionAlgorithm, RecipientEncryptedKeys recipientEncryptedKeys) {
		this.version = version;
		this.originator = originator;
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		this.recipientEncryptedKeys = recipientEncryptedKeys;
	}

	/**
	 * Wraps the raw values in their ASN.1 types; the ukm array goes straight into a new
	 * Asn1OctetString.
	 */
	public KeyAgreeRecipientInfo(long version, OriginatorIdentifierOrKey originator, byte[] ukm, AlgorithmIdentifier keyEncryptionAlgorithm, RecipientEncryptedKeys recipientEncryptedKeys) {
		this.version = new CMSVersion(version);
		this.originator = originator;
		this.ukm = new Asn1OctetString(ukm);
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		this.recipientEncryptedKeys = recipientEncryptedKeys;
	}

	public KeyAgreeRecipientInfo(long version, OriginatorIdentifierOrKey originator, AlgorithmIdentifier keyEncryptionAlgorithm, RecipientEncryptedKeys recipientEncryptedKeys) {
		this.version = new CMSVersion(version);
		this.originator = originator;
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		this.recipientEncryptedKeys = recipientEncryptedKeys;
	}

	public void init() {
		version = null;
		originator = null;
		ukm = null;
		keyEncryptionAlgorithm = null;
        recipientEncryptedKeys = null;
	}

	/**
	 * When explicit is true, the SEQUENCE tag and length are read here; otherwise the caller
	 * supplies the content length in implicitLen.
	 */
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen) throws Asn1Exception, IOException {	
		int len;
        try {
    		len = explicit ? matchTag(buf, Asn1Tag.SEQUENCE) : implicitLen;
    		// Clearing first means an absent optional ukm ends up null instead of keeping a value
    		// from an earlier decode on the same object.
    		init();
    		// The context limits matching to len bytes, so a failed match near the end means the
    		// sequence is exhausted rather than that a foreign element was read.
    		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
    		IntHolder lenHolder = new IntHolder();
        	try {


				// Universal primitive tag 2 is the INTEGER version.
				if ((context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false))) {
                    version = new CMSVersion();
					version.decode(buf, true, lenHolder.value);
				} else
					throw new Asn1MissingRequiredException(buf, fieldLabels[1]);

				if ((context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true))) {
					int rem = buf.getByteCount();
                    originator = new OriginatorIdentifierOrKey();
					originator.decode(buf, true, lenHolder.value);
					// For a definite length, the inner decode must use exactly the declared bytes:
					// a [0] of length 20 whose content consumes 18 bytes throws.
					if (buf.getByteCount() - rem != lenHolder.value && lenHolder.value != INDEFLEN) throw new Asn1InvalidLengthException();
					// An indefinite-length wrapper must be closed by an end-of-contents marker.
					if (lenHolder.value == INDEFLEN) matchTag(buf, Asn1Tag.EOC);
				} else
					throw new Asn1MissingRequiredException(buf, fieldLabels[2]);


				if ((context.matchElemTag((short) 128, (short) 32, 1, lenHolder, true))) {
					ukm = new Asn1OctetString();
					ukm.decode(buf, true, lenHolder.value);
					if (lenHolder.value == INDEFLEN) matchTag(buf, Asn1Tag.EOC);
				}

				// This component and the next both carry the universal SEQUENCE tag, so only their
				// position tells them apart.
				if ((context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false))) {
                    keyEncryptionAlgorithm = new AlgorithmIdentifier();
					keyEncryptionAlgorithm.decode(buf, true, lenHolder.value);
				} else
					throw new Asn1MissingRequiredException(buf, fieldLabels[0]);
                
				if ((context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false))) {
                    recipientEncryptedKeys = new RecipientEncryptedKeys();
					recipientEncryptedKeys.decode(buf, true, lenHolder.value);
				} else
					throw new Asn1MissingRequiredException(buf, fieldLabels[3]);

				// Leftover content that starts with the tag of any component means an element is
				// repeated or out of order.
				if (!context.expired()) {
					Asn1Tag peek = buf.peekTag();
					if (	peek.equals((short) 0, (short) 0, 2)	||
							peek.equals((short) 128, (short) 32, 0)	||
							peek.equals((short) 128, (short) 32, 1)	||
							peek.equals((short) 0, (short) 32, 16))
						throw new Asn1SeqOrderException();
				}
        	} catch (Asn1Exception e) {
        		throw e;
        	} catch (java.io.IOException e) {
        		throw e;
        	}

			// An indefinite-length outer SEQUENCE still has its end-of-contents marker to consume.
			if (explicit && len == INDEFLEN) matchTag(buf, Asn1Tag.EOC);
        } catch (Asn1Exception e) {
        	throw e;
        }
	}

	/**
	 * Returns the number of bytes written, including the SEQUENCE header when explicit is true.
	 */
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        try {
			int refLen1, totLen = 0;
	        
			// Components go in last-first because each write lands in front of the previous one;
			// the bytes therefore come out in sequence order.
			if (recipientEncryptedKeys != null) {
				totLen += recipientEncryptedKeys.encode(buf, true);
			} else
				throw new Asn1MissingRequiredException(fieldLabels[11]);

			if (keyEncryptionAlgorithm != null) {
				totLen += keyEncryptionAlgorithm.encode(buf, true);
			} else
				throw new Asn1MissingRequiredException(fieldLabels[12]);

	        if (ukm != null) {
	            refLen1 = ukm.encode(buf, true);
	            // The wrapper follows the content so its length is known: a 10-byte ukm encoding
	            // adds tag and length bytes for [1] with length 10, two bytes, giving 12.
	            totLen += refLen1 + buf.encodeTagAndLength((short) 128, (short) 32, 1, refLen1);
	        }

			if (originator != null) {
	            refLen1 = originator.encode(buf, true);
	            totLen += refLen1 + buf.encodeTagAndLength((short) 128, (short) 32, 0, refLen1);
			} else
				throw new Asn1MissingRequiredException(fieldLabels[13]);

			if (version != null) {
	            totLen += version.encode(buf, true);
			} else
				throw new Asn1MissingRequiredException(fieldLabels[10]);

	        // The header wraps everything written so far: a totLen of 200 needs a long-form length
	        // of two bytes plus the tag, so 203 is returned.
	        if (explicit) totLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totLen);
	        return totLen;
        } catch (Asn1Exception e) {
        	throw e;
        }
	}	

	/**
	 * Prints a header line, then each non-null component one level deeper, then a closing indented
	 * line.
	 */
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
        out.println(varName + fieldLabels[6]);
		try {
	        if (version != null) {
	        	version.print(out, fieldLabels[4], level + 1);
	        }
        } catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (originator != null) {
            	originator.print(out, fieldLabels[8], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (ukm != null) {
				ukm.print(out, fieldLabels[5], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (keyEncryptionAlgorithm != null) {
				keyEncryptionAlgorithm.print(out, fieldLabels[7], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (recipientEncryptedKeys != null) {
            	recipientEncryptedKeys.print(out, fieldLabels[9], level + 1);
			}
        } catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(out, level);
        out.println("");
    }    

	private static final long serialVersionUID = 55L;

	// Component Information

    private static final String[] fieldLabels;

    static {
      // each label is stored XOR-scrambled with a repeating five-character mask
      String[] strs = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

      // Each character is XORed with one of five mask values picked by its position modulo 5, and
      // each result is interned.
      for (int i = 0; i < strs.length; i++) {
            char[] chars = strs[i].toCharArray();

            for (int j = 0; j < chars.length; j++) {
                switch (j % 5) {
                    case 0:
                        chars[j] = (char) (chars[j] ^ 0x6a);
                        break;
                    case 1:
                        chars[j] = (char) (chars[j] ^ 0x5f);
                        break;
                    case 2:
                        chars[j] = (char) (chars[j] ^ 0x2f);
                        break;
                    case 3:
                        chars[j] = (char) (chars[j] ^ 0x58);
                        break;
                    default:
                        chars[j] = (char) (chars[j] ^ 0x1e);
                        break;
                }
            }

            strs[i] = new String(chars).intern();
        }

        fieldLabels = strs;
        // Runs only after fieldLabels is assigned, so every label is unmasked before the key is
        // set.
        setKey(RuntimeKey.key);
    }
}

/*
 * Models a pair of optional GeneralizedTime bounds, carried in a BER SEQUENCE whose members have
 * context-specific implicit tags [0] and [1]. decode clears both fields through init and reads
 * whichever tagged members are present, in order. It checks each member's length and rejects a
 * leftover [0] or [1] as out of order. encode writes notAfter before notBefore because the buffer
 * fills from the end, then adds the SEQUENCE header when explicit is true. equals and hashCode
 * treat a null field as an absent member.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateKeyUsagePeriod extends Asn1Type {

    private static final long serialVersionUID = 55;

    /**
     * Either field may be null, meaning the member is absent: encode omits it, and decode leaves
     * it null when its tag is missing.
     */
    public Asn1GeneralizedTime notBefore;
    public Asn1GeneralizedTime notAfter;

    public PrivateKeyUsagePeriod() {
        this.init();
    }

    public PrivateKeyUsagePeriod (Asn1GeneralizedTime notBefore_, Asn1GeneralizedTime notAfter_)
    {
        this.notBefore = notBefore_;
        this.notAfter = notAfter_;

    }

    /**
     * Builds both members from time strings, so both are always present after this constructor.
     */
    public PrivateKeyUsagePeriod(String notBeforeStr, String notAfterStr){
        this.notBefore = new Asn1GeneralizedTime(notBeforeStr);
        this.notAfter = new Asn1GeneralizedTime(notAfterStr);
    }

    /**
     * decode calls this first, so values left over from an earlier decode do not survive into the
     * new result.
     */
    public void init()
    {
        this.notBefore = null;

        this.notAfter = null;

    }

    /**
     * Fields are compared one at a time, and null matches only null; two periods with a null
     * notBefore and equal notAfter values are equal.
     */
    public boolean equals(Object obj)
    {
        try {
            if (this == obj)
                return true;
            if (!(obj instanceof PrivateKeyUsagePeriod))
                return false;
            PrivateKeyUsagePeriod other = (PrivateKeyUsagePeriod)obj;
            if (this.notBefore == null) {
                if (other.notBefore != null) return false;
            }
            else
            if (!(this.notBefore.equals((Object)other.notBefore))) return false;
            if (this.notAfter == null) {
                if (other.notAfter != null) return false;
            }
            else
            if (!(this.notAfter.equals((Object)other.notAfter))) return false; return true;
        }
        catch (Asn1InvalidLengthException _ex_)
        {
            throw _ex_;
        }
    }

    /**
     * Absent fields are skipped rather than mixed in as 0; with only notAfter set and its hash h,
     * the result is 31 * 1 + h = 31 + h, the same formula as with only notBefore set.
     */
    public int hashCode()
    {
        int result = 1;
        if (this.notBefore != null) {
            result = 31 * result + this.notBefore.hashCode();
        }
        if (this.notAfter != null) {
            result = 31 * result + this.notAfter.hashCode();
        }
        return result;
    }

    /**
     * With explicit true, the universal SEQUENCE tag is matched and its length becomes the content
     * length; with false, the caller has already read the tag and passes the length in
     * implicitLen.
     */
    public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int implicitLen) throws Asn1Exception, IOException{
        int len = implicitLen;
        try
        {
            if (explicit) {
                len = matchTag(__b, Asn1Tag.SEQUENCE);
            }

        } catch (Asn1Exception _ex_) {
            throw _ex_;
        }

        int tlen = len;
        init();

        // The context bounds the SEQUENCE content to tlen bytes, so matchElemTag and expired can
        // tell when the members run out.
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(__b, tlen);
        IntHolder implicitLen_ = new IntHolder();

        // Tag class 128 is context-specific; [0] is notBefore, and on a match implicitLen_
        // receives the member's content length.
        if (ctx.matchElemTag((short)128, (short)0, 0, implicitLen_, true)) {
            int pos = __b.getByteCount();
            this.notBefore = new Asn1GeneralizedTime(true);
            // Decoded with explicit false because the [0] tag replaces the GeneralizedTime
            // universal tag.
            this.notBefore.decode(__b, false, implicitLen_.value);
            int dl = __b.getByteCount() - pos;
            try
            {
                // If the member declares 15 bytes but its decoder consumes 13,
                // Asn1InvalidLengthException is raised; an indefinite length skips the check.
                if ((dl != implicitLen_.value) && (implicitLen_.value != INDEFLEN))
                {
                    throw new Asn1InvalidLengthException();
                }
            }
            catch (Asn1Exception _ex_) {
                throw _ex_;
            }
        }

        if (ctx.matchElemTag((short)128, (short)0, 1, implicitLen_, true)) {
            int pos = __b.getByteCount();
            this.notAfter = new Asn1GeneralizedTime(true);
            this.notAfter.decode(__b, false, implicitLen_.value);
            int dl = __b.getByteCount() - pos;
            try
            {
                if ((dl != implicitLen_.value) && (implicitLen_.value != INDEFLEN))
                {
                    throw new Asn1InvalidLengthException();
                }
            }
            catch (Asn1Exception _ex_) {
                throw _ex_;
            }
        }

        // If bytes remain, a [0] or [1] here means a member came out of order, such as [1]
        // followed by [0]; other trailing tags are left unread.
        if (!(ctx.expired())) {
            Asn1Tag asn1tag = __b.peekTag();
            try
            {
                if ((asn1tag.equals((short)128, (short)0, 0)) || (asn1tag.equals((short)128, (short)0, 1)))
                {
                    throw new Asn1SeqOrderException();
                }
            }
            catch (Asn1Exception _ex_)
            {
                throw _ex_;
            }
        }
    }


    /**
     * Returns the bytes written. Each member writes its content with explicit false and then its
     * [n] header, so 15 bytes of time content with a 2-byte header count as 17.
     */
    public int encode(Asn1BerEncodeBuffer __b, boolean explicit) throws Asn1Exception
    {
        int nTrailingInitLen = 0;
        int len = 0;

        if (this.notAfter != null) {
            len = this.notAfter.encode(__b, false);
            nTrailingInitLen += len + __b.encodeTagAndLength((short)128, (short)0, 1, len);
        }

        if (this.notBefore != null) {
            len = this.notBefore.encode(__b, false);
            nTrailingInitLen += len + __b.encodeTagAndLength((short)128, (short)0, 0, len);
        }

        // The SEQUENCE header wraps the summed member lengths only when explicit is true;
        // otherwise any enclosing tag is left to the caller.
        if (explicit) {
            nTrailingInitLen += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, nTrailingInitLen);
        }
        return nTrailingInitLen;
    }

    @Override
    public void print(PrintStream printStream, String varName, int indentLevel) {
        try {
            indent(printStream, indentLevel);
            printStream.println(varName + decodedStrings[0]);

            if (this.notBefore != null) {
                this.notBefore.print(printStream, decodedStrings[1],
                        indentLevel + 1);
            }
        }
        catch (Asn1InvalidLengthException _ex_) {
            throw _ex_;
        }
        try {
            if (this.notAfter != null) {
                this.notAfter.print(printStream, decodedStrings[2],
                        indentLevel + 1);
            }
        }
        catch (Asn1InvalidLengthException _ex_) {
            throw _ex_;
        }
        indent(printStream, indentLevel);
        printStream.println("");
    }

    /**
     * Position 0 holds the print label; positions 1 and 2 hold the labels for notBefore and
     * notAfter.
     */
    private static final String[] decodedStrings;

    // strings are stored XOR-encoded and decoded once when the class loads
    static
    {
        String[] encodedStrings = { "", "", "" };
        String[] strings = new String[3];
        for (int index = 0; index < encodedStrings.length; index++)
        {
            char[] buf = encodedStrings[index].toCharArray();
            for (int pos = 0; pos < buf.length; pos++)
            {
                // As in the other classes here, the key repeats every five characters of each
                // string.
                switch (pos % 5)
                {
                    case 0:
                        buf[pos] ^= '=';break;
                    case 1:
                        buf[pos] ^= '[';break;
                    case 2:
                        buf[pos] ^= 'Z';break;
                    case 3:
                        buf[pos] ^= '@';break;
                    default:
                        buf[pos] ^= '\030';
                }
            }
            strings[index] = new String(buf).intern();
        }
        decodedStrings = strings;
        setKey(RuntimeKey.key);
    }
}

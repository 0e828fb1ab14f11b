/*
 * Encodes and decodes the message body choice, whose 27 alternatives each sit under a
 * context-specific constructed tag from [0] to [26]. The names table fixes the order: entry i
 * names the alternative with tag [i], whose choice id is i + 1. decode finds the tag's position in
 * that table, asks newElement for a value of the matching type and stores it with setElement.
 * encode and print read the inherited choiceID and element back.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.CertReqMessages;
import tr.gov.norverix.uekae.esya.asn.pkcs10.CertificationRequest;

/**
 * PKIBody ::= CHOICE { ir [0] CertReqMessages, ip [1] CertRepMessage, ... pollRep [26] PollRepContent }
 * (RFC 4210, explicit tags). The choice id is the context tag number plus one; alternatives
 * whose content type this package does not hold are kept as open types.
 */
public class PKIBody extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * The index is the tag number, and the array length of 27 bounds the valid ids 1 to 27 in
     * getElemName, decode and encode. A new alternative is appended here, and a type other than an
     * open type also needs a case in newElement.
     */
    private static final String[] names = {"ir", "ip", "cr", "cp", "p10cr", "popdecc", "popdecr",
            "kur", "kup", "krr", "krp", "rr", "rp", "ccr", "ccp", "ckuann", "cann", "rann", "crlann",
            "pkiconf", "nested", "genm", "genp", "error", "certConf", "pollReq", "pollRep"};

    static {
        setKey(RuntimeKey.key);
    }

    public PKIBody() {
    }

    /**
     * The id is not checked here; encode rejects ids outside 1 to 27.
     */
    public PKIBody(int choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        // Id 24 returns names[23], "error". Zero, negative ids and ids above 27 give UNDEFINED.
        return choiceID >= 1 && choiceID <= names.length ? names[choiceID - 1] : "UNDEFINED";
    }

    /**
     * Takes the tag number, not the choice id. Tags 0, 2, 7, 9 and 13 share the request-messages
     * type, and every tag without a case gets an Asn1OpenType.
     */
    private static Asn1Type newElement(int tag) {
        switch (tag) {
            case 0: case 2: case 7: case 9: case 13: return new CertReqMessages();
            case 4: return new CertificationRequest();
            case 10: return new KeyRecRepContent();
            case 12: return new RevRepContent();
            case 15: return new CAKeyUpdAnnContent();
            case 16: return new CMPCertificate();
            case 17: return new RevAnnContent();
            case 19: return new Asn1Null();
            case 20: return new PKIMessages();
            case 23: return new ErrorMsgContent();
            default: return new Asn1OpenType();
        }
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Tag tag = new Asn1Tag();
        int len = buffer.decodeTagAndLength(tag);
        int start = buffer.getByteCount();
        int n = 0;
        while (n < names.length && !tag.equals((short) 128, (short) 32, n)) n++;
        if (n == names.length) throw new Asn1InvalidChoiceOptionException(buffer, tag);
        Asn1Type value = newElement(n);
        // The value reads its own inner tag and length. setElement runs only after that succeeds,
        // so a failed decode leaves the previous choice and element in place.
        value.decode(buffer, true, 0);
        setElement(n + 1, value);
        if (len == INDEFLEN) matchTag(buffer, Asn1Tag.EOC);
        else if (buffer.getByteCount() - start != len) throw new Asn1InvalidLengthException();
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        if (choiceID < 1 || choiceID > names.length) throw new Asn1InvalidChoiceOptionException();
        // The element goes in first, then the [choiceID - 1] wrapper in front of it, since the
        // buffer fills from the end.
        int len = getElement().encode(buffer, true);
        return len + buffer.encodeTagAndLength((short) 128, (short) 32, choiceID - 1, len);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + " {");
        if (element != null) element.print(_out, getElemName(), _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}

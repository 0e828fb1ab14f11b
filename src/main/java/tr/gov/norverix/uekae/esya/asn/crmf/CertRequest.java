/*
 * Holds one certificate request body, a required INTEGER certReqId, a required CertTemplate and
 * optional Controls, and converts it to and from a BER SEQUENCE. decode clears the fields with
 * init, reads the three components in that order by tag and rejects a leftover INTEGER or
 * SEQUENCE. encode writes them last to first and adds the SEQUENCE tag when explicit is true. A
 * missing required part raises Asn1MissingRequiredException, as does CertId.loopBreak being true
 * after a required part is handled. CertReqMsg decodes and encodes this type as its certReq
 * component.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertRequest extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	/**
	 * Required; the constructors taking a long wrap it in a new Asn1Integer.
	 */
	public Asn1Integer certReqId;
    public CertTemplate certTemplate;
    /**
     * Optional; constructors without a Controls argument leave it null, so encode omits it.
     */
    public Controls controls;

    public CertRequest()
    {
        init();
    }

    public CertRequest(Asn1Integer certReqId_, CertTemplate certTemplate_, Controls controls_)
    {
        certReqId = certReqId_;
        certTemplate = certTemplate_;
        controls = controls_;
    }

    public CertRequest(Asn1Integer certReqId_, CertTemplate certTemplate_)
    {
        certReqId = certReqId_;
        certTemplate = certTemplate_;
    }

    public CertRequest(long certReqId_, CertTemplate certTemplate_, Controls controls_)
    {
        certReqId = new Asn1Integer(certReqId_);
        certTemplate = certTemplate_;
        controls = controls_;
    }

    public CertRequest(long certReqId_, CertTemplate certTemplate_)
    {
        certReqId = new Asn1Integer(certReqId_);
        certTemplate = certTemplate_;
    }

    /**
     * decode calls this first, so fields from a previous decode are not kept.
     */
    public void init()
    {
        certReqId = null;
        certTemplate = null;
        controls = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
    {
        // With explicit false the caller passes the already-read content length; with explicit
        // true matchTag reads the SEQUENCE tag and returns it.
        int k = implicitLength;
        if(explicit)
            {
            try {
				k = matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {	throw e; }
            }
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, k);
        IntHolder holder = new IntHolder();
        try {
        // Tag class 0, form 0, number 2 is a universal primitive INTEGER; certReqId must come
        // first or decoding fails.
        if(context.matchElemTag((short)0, (short)0, 2, holder, false)) {

                certReqId = new Asn1Integer();
                certReqId.decode(buffer, true, holder.value);
                if (CertId.loopBreak) throw new Asn1MissingRequiredException(buffer, messages[1]);
            } else { throw new Asn1MissingRequiredException(buffer, messages[1]); }
        }catch (Asn1Exception e) {throw e;}

        try { 
        // The first SEQUENCE after the INTEGER is taken as certTemplate and only a second one
        // becomes controls; with no SEQUENCE here decoding fails.
        if(context.matchElemTag((short)0, (short)32, 16, holder, false)) {
            certTemplate = new CertTemplate();
            certTemplate.decode(buffer, true, holder.value);
            if(CertId.loopBreak) throw new Asn1MissingRequiredException(buffer, messages[0]);
        }else{ throw new Asn1MissingRequiredException(buffer, messages[0]); }
        }catch (Asn1Exception e) {throw e;}

        try {
            if(context.matchElemTag((short)0, (short)32, 16, holder, false)) {
                controls = new Controls();
                controls.decode(buffer, true, holder.value);
            }	}catch (Asn1Exception e) {throw e;}

        // Remaining content that starts with an INTEGER or SEQUENCE is a repeated or out-of-order
        // component and is rejected; any other tag is only peeked and left in the buffer.
        if(!context.expired())
            {	Asn1Tag tag;
                tag = buffer.peekTag();
                try {
                if(tag.equals((short)0, (short)0, 2) ||
                   tag.equals((short)0, (short)32, 16)) {
                       throw new Asn1SeqOrderException();
                   }
                } catch (Asn1Exception ex) {throw ex;}
            }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        // i accumulates content bytes; components are encoded in reverse of decode order because
        // the buffer fills from the end.
        int i = 0;
        if(controls != null)
        {

            i += controls.encode(buffer, true);

        }

        // A missing certTemplate is reported after controls has already been written, so the
        // buffer holds partial output when this throws.
        if (certTemplate != null) {
                i += certTemplate.encode(buffer, true);
                if(CertId.loopBreak) throw new Asn1MissingRequiredException(messages[3]);
            } else { throw new Asn1MissingRequiredException(messages[3]);}

        if (certReqId != null) {
            i += certReqId.encode(buffer, true);
            if(CertId.loopBreak) throw new Asn1MissingRequiredException(messages[2]);
            }else { throw new Asn1MissingRequiredException(messages[2]); }

        // Example: controls of 15 bytes, template of 60 and id of 3 give i = 78; with explicit the
        // tag and a one-byte length add 2, so j is 80.
        int j = i;
        if(explicit)
            j += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
	    return j;
    }

    /**
     * Prints a header line, then each non-null component one level deeper, then an empty indented
     * line.
     */
    @Override
    public void print(PrintStream out, String varName, int level)
    {
        	try{
	         	indent(out, level);
	        	out.println(varName + messages[4]);
	         	if (certReqId!=null) certReqId.print(out, messages[7], level+1);}catch (Asn1MissingRequiredException e) {throw (e);}
        	try{
	         	if (certTemplate!=null) certTemplate.print(out, messages[6], level+1);}catch (Asn1MissingRequiredException e) {throw (e);}
        	try{
	         	if (controls!=null) controls.print(out, messages[5], level+1);}catch (Asn1MissingRequiredException e) {throw (e);}
        	indent(out, level);

	         out.println("");
    }

    /**
     * Eight entries are used by index: 0 and 1 are decode errors for a missing certTemplate and
     * certReqId, 2 and 3 the encode errors for certReqId and certTemplate, 4 the header suffix,
     * and 5 to 7 the labels for controls, certTemplate and certReqId.
     */
    private static final String[] messages;
    // unmasks the string table with a repeating five-value XOR key
    static {
        String s = "";
        String[] as = new String[8];
        int i = 0;
        int j = -1;
        decoding:
        while (true)
        {
            char[] ac = s.toCharArray();
            int l = ac.length;
            int i1 = 0;
            while (l > i1)
            {
                int j1;
                switch (i1 % 5)
                {
                case 0:
                    j1 = 43;
                    break;
                case 1:
                    j1 = 30;
                    break;
                case 2:
                    j1 = 122;
                    break;
                case 3:
                    j1 = 65;
                    break;
                default:
                    j1 = 116;
                    break;
                }
                ac[i1] = (char) (ac[i1] ^ j1);
                i1++;
            }
            String s2 = new String(ac).intern();
            // j selects the slot the current string fills and i the next slot; the default branch
            // handles the first pass with j at -1, and case 6 stores the eighth entry and ends the
            // loop.
            switch (j)
            {
            case 0:
                as[i] = s2;
                i = 2;
                s = "";
                j = 1;
                break;
            case 1:
                as[i] = s2;
                i = 3;
                s = "";
                j = 2;
                break;
            case 2:
                as[i] = s2;
                i = 4;
                s = "";
                j = 3;
                break;
            case 3:
                as[i] = s2;
                i = 5;
                s = "";
                j = 4;
                break;
            case 4:
                as[i] = s2;
                i = 6;
                s = "";
                j = 5;
                break;
            case 5:
                as[i] = s2;
                i = 7;
                s = "";
                j = 6;
                break;
            case 6:
                as[i] = s2;
                break decoding;
            default:
                as[i] = s2;
                i = 1;
                s = "";
                j = 0;
                break;
            }
        }
        messages = as;
        setKey(RuntimeKey.key);
    }

}

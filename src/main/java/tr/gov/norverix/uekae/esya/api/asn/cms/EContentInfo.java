package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

/**
 * {@link ContentInfo ContentInfo} sinifi icin wrapper
 */
public class EContentInfo extends BaseASNWrapper<ContentInfo> {

    public EContentInfo(ContentInfo aContentInfo) {
        super(aContentInfo);
    }

    public EContentInfo(byte[] aBytes) throws ESYAException {
        super(aBytes, new ContentInfo());
    }

    public EContentInfo(Asn1ObjectIdentifier aContentType, byte[] aContent) {
        super(new ContentInfo(aContentType, new Asn1OpenType(aContent)));
    }

    public Asn1ObjectIdentifier getContentType() {
        return mObject.contentType;
    }

    public byte[] getContent() {
        return mObject.content.value;
    }
}

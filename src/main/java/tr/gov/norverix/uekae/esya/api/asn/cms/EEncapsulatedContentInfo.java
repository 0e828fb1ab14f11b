package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo;

/**
 * {@link EncapsulatedContentInfo EncapsulatedContentInfo} sinifi icin wrapper
 */
public class EEncapsulatedContentInfo extends BaseASNWrapper<EncapsulatedContentInfo> {

    public EEncapsulatedContentInfo(EncapsulatedContentInfo aInfo) {
        super(aInfo);
    }

    public Asn1ObjectIdentifier getContentType() {
        return mObject.eContentType;
    }

    /** @return the encapsulated content, null when the signature is detached */
    public byte[] getContent() {
        return mObject.eContent == null ? null : mObject.eContent.value;
    }

    public void setContent(byte[] aContent) {
        mObject.eContent = new Asn1OctetString(aContent);
    }
}

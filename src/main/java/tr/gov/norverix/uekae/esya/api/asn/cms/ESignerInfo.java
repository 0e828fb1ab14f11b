package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.UnsignedAttributes;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * {@link SignerInfo SignerInfo} sinifi icin wrapper
 */
public class ESignerInfo extends BaseASNWrapper<SignerInfo> {

    public ESignerInfo(SignerInfo aSignerInfo) {
        super(aSignerInfo);
    }

    public ESignerInfo(byte[] aBytes) throws ESYAException {
        super(aBytes, new SignerInfo());
    }

    public ESignedAttributes getSignedAttributes() {
        return mObject.signedAttrs == null ? null : new ESignedAttributes(mObject.signedAttrs);
    }

    public List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier aType) {
        return find(mObject.signedAttrs == null ? null : mObject.signedAttrs.elements, aType);
    }

    public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aType) {
        return find(mObject.unsignedAttrs == null ? null : mObject.unsignedAttrs.elements, aType);
    }

    public void addUnsignedAttribute(EAttribute aAttribute) {
        Attribute[] old = mObject.unsignedAttrs == null ? new Attribute[0] : mObject.unsignedAttrs.elements;
        Attribute[] attrs = Arrays.copyOf(old, old.length + 1);
        attrs[old.length] = aAttribute.getObject();
        mObject.unsignedAttrs = new UnsignedAttributes(attrs);
    }

    public EAlgorithmIdentifier getDigestAlgorithm() {
        return new EAlgorithmIdentifier(mObject.digestAlgorithm);
    }

    public EAlgorithmIdentifier getSignatureAlgorithm() {
        return new EAlgorithmIdentifier(mObject.signatureAlgorithm);
    }

    // the e-signature profile of the signer's signature policy; no policy is recognised in this build
    public TurkishESigProfile getProfile() throws ESYAException {
        return null;
    }

    public byte[] getSignature() {
        return mObject.signature.value;
    }

    // wrappers share the attribute objects, so changes to them stay in this signer info
    private static List<EAttribute> find(Attribute[] aAttributes, Asn1ObjectIdentifier aType) {
        List<EAttribute> found = new ArrayList<EAttribute>();
        if (aAttributes != null)
            for (Attribute attr : aAttributes)
                if (attr.type.equals(aType))
                    found.add(new EAttribute(attr));
        return found;
    }
}

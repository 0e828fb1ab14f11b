package tr.gov.norverix.uekae.esya.api.asn.cms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateChoices;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateSet;
import tr.gov.norverix.uekae.esya.asn.cms.DigestAlgorithmIdentifiers;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfos;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * {@link SignedData SignedData} sinifi icin wrapper
 */
public class ESignedData extends BaseASNWrapper<SignedData> {

    public ESignedData(SignedData aSignedData) {
        super(aSignedData);
    }

    public ESignedData(byte[] aBytes) throws ESYAException {
        super(aBytes, new SignedData());
    }

    public EEncapsulatedContentInfo getEncapsulatedContentInfo() {
        return new EEncapsulatedContentInfo(mObject.encapContentInfo);
    }

    public List<ESignerInfo> getSignerInfos() {
        List<ESignerInfo> infos = new ArrayList<ESignerInfo>();
        for (SignerInfo info : mObject.signerInfos.elements)
            infos.add(new ESignerInfo(info));
        return infos;
    }

    public void addSignerInfo(ESignerInfo aSignerInfo) {
        SignerInfo[] old = mObject.signerInfos.elements;
        SignerInfo[] infos = Arrays.copyOf(old, old.length + 1);
        infos[old.length] = aSignerInfo.getObject();
        mObject.signerInfos = new SignerInfos(infos);
    }

    public void addDigestAlgorithm(AlgorithmIdentifier aAlgorithm) {
        AlgorithmIdentifier[] old = mObject.digestAlgorithms.elements;
        if (Arrays.asList(old).contains(aAlgorithm))
            return;
        AlgorithmIdentifier[] algs = Arrays.copyOf(old, old.length + 1);
        algs[old.length] = aAlgorithm;
        mObject.digestAlgorithms = new DigestAlgorithmIdentifiers(algs);
    }

    public void addCertificate(ECertificate aCertificate) {
        CertificateChoices[] old = mObject.certificates == null ? new CertificateChoices[0] : mObject.certificates.elements;
        for (CertificateChoices choice : old)
            if (aCertificate.getObject().equals(choice.getElement()))
                return;
        CertificateChoices[] certs = Arrays.copyOf(old, old.length + 1);
        certs[old.length] = new CertificateChoices();
        certs[old.length].set_certificate(aCertificate.getObject());
        mObject.certificates = new CertificateSet(certs);
    }
}

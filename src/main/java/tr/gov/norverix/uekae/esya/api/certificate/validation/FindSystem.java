/*
 * Supplies the certificates, CRLs and OCSP responses that validation works from. They come from
 * the policy's trusted certificate finders and from items the caller adds before validating.
 * Trusted certificates are fetched from the finders once, on first need, and then cached. A lookup
 * accepts a certificate, CRL or OCSP response only when its signature verifies under the
 * candidate's public key through the JCA, and any exception during verification counts as no
 * match. CRL matchers add a further filter, and all of them must pass before a CRL applies to a
 * certificate.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.io.ByteArrayInputStream;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.trusted.TrustedCertificateFinder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.match.Matcher;
import tr.gov.norverix.uekae.esya.api.certificate.validation.match.crl.CRLMatcher;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Dogrulamanin sertifika, SIL ve OCSP cevaplarini buldugu yer: politikanin guvenilir sertifika
 * bulucularindan gelen sertifikalar ve dogrulamaya ilk veri olarak verilenler. Bir ust sertifika,
 * SIL ya da OCSP cevabi, ancak imzasi o sertifikanin anahtariyla dogrulanirsa onundur.
 */
public class FindSystem {
    private static final Logger logger = LoggerFactory.getLogger(FindSystem.class);
    /**
     * Compared against the OID strings returned by X509Certificate.getExtendedKeyUsage when
     * deciding whether to accept an embedded responder certificate.
     */
    private static final String OCSP_SIGNING = "1.3.6.1.5.5.7.3.9";

    private final List<TrustedCertificateFinder> mTrustedCertificateFinders = new ArrayList<TrustedCertificateFinder>();
    private final List<CRLMatcher> mCRLMatchers = new ArrayList<CRLMatcher>();
    private final List<ECertificate> mInitialCertificates = new ArrayList<ECertificate>();
    private final List<ECRL> mInitialCRLs = new ArrayList<ECRL>();
    private final List<EOCSPResponse> mInitialOCSPResponses = new ArrayList<EOCSPResponse>();
    /**
     * Null until the first lookup fills it; finders added after that are not consulted.
     */
    private List<ECertificate> mTrustedCertificates;

    FindSystem() {
    }

    /**
     * Only trusted certificate finders are accepted; any other kind of finder throws and aborts
     * building the system.
     */
    void addFinder(Finder aFinder) throws ESYAException {
        if (!(aFinder instanceof TrustedCertificateFinder))
            throw new ESYAException("Finder of a kind this validation does not use: " + aFinder.getClass().getName());
        mTrustedCertificateFinders.add((TrustedCertificateFinder) aFinder);
    }

    /**
     * Only CRL matchers are accepted; any other kind of matcher throws and aborts building the
     * system.
     */
    void addMatcher(Matcher aMatcher) throws ESYAException {
        if (!(aMatcher instanceof CRLMatcher))
            throw new ESYAException("Matcher of a kind this validation does not use: " + aMatcher.getClass().getName());
        mCRLMatchers.add((CRLMatcher) aMatcher);
    }

    /** Certificates (e.g. from a signature) the path may be built from. */
    public void addInitialCertificate(ECertificate aCertificate) {
        mInitialCertificates.add(aCertificate);
    }

    /**
     * Initial CRLs are the only source that findCRLs searches.
     */
    public void addInitialCRL(ECRL aCRL) {
        mInitialCRLs.add(aCRL);
    }

    /**
     * Searched by findOCSPResponseFromInitial, which skips an entry that has no basic response.
     */
    public void addInitialOCSPResponse(EOCSPResponse aOCSPResponse) {
        mInitialOCSPResponses.add(aOCSPResponse);
    }

    public List<ECertificate> findTrustedCertificates() {
        // Built on the first call by appending each finder's certificates in registration order;
        // duplicates across finders are kept.
        if (mTrustedCertificates == null) {
            mTrustedCertificates = new ArrayList<ECertificate>();
            for (TrustedCertificateFinder finder : mTrustedCertificateFinders)
                mTrustedCertificates.addAll(finder.findTrustedCertificate());
        }
        return mTrustedCertificates;
    }

    public boolean isTrusted(ECertificate aCertificate) {
        // Trust means byte-for-byte equality of DER encodings, so two encodings that differ in any
        // byte do not match.
        for (ECertificate trusted : findTrustedCertificates())
            if (Arrays.equals(trusted.getEncoded(), aCertificate.getEncoded()))
                return true;
        return false;
    }

    /** A trusted or initial certificate, other than the given one, named as its issuer and whose key verifies it. */
    public ECertificate findIssuerCertificate(ECertificate aCertificate) {
        // Trusted certificates are tried before initial ones, and the first candidate that passes
        // wins. Skipping an identical encoding keeps a self-issued certificate from being returned
        // as its own issuer.
        for (ECertificate candidate : candidates())
            if (!Arrays.equals(candidate.getEncoded(), aCertificate.getEncoded())
                    && candidate.getSubject().equals(aCertificate.getIssuer())
                    && verifies(aCertificate, candidate))
                return candidate;
        return null;
    }

    /** A trusted or initial certificate whose key verifies the CRL. */
    public ECertificate findCRLIssuerCertificate(ValidationSystem aValidationSystem, CRLStatusInfo aCRLStatusInfo) {
        // The candidate is chosen only by whether its key verifies the CRL's signature, in the
        // same candidate order as findIssuerCertificate.
        for (ECertificate candidate : candidates())
            if (verifies(aCRLStatusInfo.getCRL(), candidate))
                return candidate;
        return null;
    }

    /** The initial CRLs that the given certificate's key has signed. */
    public List<ECRL> findCRLs(ECertificate aIssuerCertificate) {
        List<ECRL> crls = new ArrayList<ECRL>();
        // Empty when no initial CRL verifies under the issuer's key; RevocationFromCRLChecker then
        // reports CRL_NOT_FOUND.
        for (ECRL crl : mInitialCRLs)
            if (verifies(crl, aIssuerCertificate))
                crls.add(crl);
        return crls;
    }

    /** Whether every CRL matcher of the policy matches the CRL to the certificate. */
    public boolean matchCRL(ECertificate aCertificate, ECRL aCRL) {
        // With no matchers configured, every CRL matches.
        for (CRLMatcher matcher : mCRLMatchers)
            if (!matcher.matchCRL(aCertificate, aCRL))
                return false;
        return true;
    }

    /**
     * The initial OCSP response about the certificate, signed by its issuer or by an OCSP responder
     * certificate that the issuer has issued.
     */
    public EOCSPResponse findOCSPResponseFromInitial(ValidationSystem aValidationSystem, ECertificate aIssuerCertificate,
                                                     CertificateStatusInfo aCertificateStatusInfo) {
        // The single response's serial number must equal the certificate's, and the signature
        // check that follows ties the response to the issuer. The first response passing both
        // tests is returned, or null if none does.
        for (EOCSPResponse response : mInitialOCSPResponses) {
            EBasicOCSPResponse basic = response.getBasicOCSPResponse();
            if (basic != null && response.getSingleResponse().getSerialNumber()
                    .equals(aCertificateStatusInfo.getCertificate().getSerialNumber())
                    && signedByIssuer(basic, aIssuerCertificate))
                return response;
        }
        return null;
    }

    private List<ECertificate> candidates() {
        // Copied so that adding the initial certificates does not grow the cached trusted list.
        List<ECertificate> candidates = new ArrayList<ECertificate>(findTrustedCertificates());
        candidates.addAll(mInitialCertificates);
        return candidates;
    }

    private static boolean signedByIssuer(EBasicOCSPResponse aResponse, ECertificate aIssuer) {
        // A response signed directly with the issuer's key is accepted without looking at the
        // embedded certificates.
        if (verifies(aResponse, aIssuer))
            return true;
        for (ECertificate responder : aResponse.getCertificates()) {
            try {
                // An embedded responder counts only if it carries the OCSP signing usage, the
                // issuer's key verifies it, and its own key verifies the response. A certificate
                // that cannot be read is logged and skipped.
                List<String> usages = responder.asX509Certificate().getExtendedKeyUsage();
                if (usages != null && usages.contains(OCSP_SIGNING) && verifies(responder, aIssuer)
                        && verifies(aResponse, responder))
                    return true;
            } catch (Exception e) {
                logger.debug("OCSP responder certificate not usable", e);
            }
        }
        return false;
    }

    private static boolean verifies(ECertificate aCertificate, ECertificate aIssuer) {
        try {
            aCertificate.asX509Certificate().verify(aIssuer.asX509Certificate().getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The CRL is re-parsed from its encoding with the JCA CertificateFactory to get an X509CRL
     * whose verify method can be called.
     */
    private static boolean verifies(ECRL aCRL, ECertificate aIssuer) {
        try {
            ((X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(aCRL.getEncoded())))
                    .verify(aIssuer.asX509Certificate().getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean verifies(EBasicOCSPResponse aResponse, ECertificate aSigner) {
        try {
            // The algorithm is looked up by its OID string, so an OID no installed provider knows
            // makes getInstance throw, and the response counts as unverified. The signature covers
            // the encoded tbsResponseData.
            Signature signature = Signature.getInstance(aResponse.getSignatureAlgorithmOID());
            signature.initVerify(aSigner.asX509Certificate().getPublicKey());
            signature.update(aResponse.getTbsResponseData().getEncoded());
            return signature.verify(aResponse.getSignatureValue());
        } catch (Exception e) {
            return false;
        }
    }
}

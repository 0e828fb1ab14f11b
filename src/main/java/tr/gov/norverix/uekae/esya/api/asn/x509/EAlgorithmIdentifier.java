/*
 * Wraps an X.509 AlgorithmIdentifier and exposes only its algorithm object identifier; the
 * parameters are not reached through this wrapper.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * {@link AlgorithmIdentifier AlgorithmIdentifier} sinifi icin wrapper
 */
public class EAlgorithmIdentifier extends BaseASNWrapper<AlgorithmIdentifier> {

    public EAlgorithmIdentifier(AlgorithmIdentifier aAlgorithmIdentifier) {
        super(aAlgorithmIdentifier);
    }

    public Asn1ObjectIdentifier getAlgorithm() {
        return mObject.algorithm;
    }

    @Override
    public String toString() {
        // The text is the OID's own string form from the ASN.1 runtime, so parameters do not
        // appear in it.
        return mObject.algorithm.toString();
    }
}

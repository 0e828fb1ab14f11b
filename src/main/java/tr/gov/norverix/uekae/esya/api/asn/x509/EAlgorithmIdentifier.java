package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;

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

    public Asn1OpenType getParameters() {
        return mObject.parameters;
    }

    @Override
    public String toString() {
        return mObject.algorithm.toString();
    }
}

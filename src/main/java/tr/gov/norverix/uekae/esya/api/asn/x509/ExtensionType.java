package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

// A wrapper of an extension's value that can make the extension holding it
public interface ExtensionType {

    EExtension toExtension(boolean aCritic) throws ESYAException;
}

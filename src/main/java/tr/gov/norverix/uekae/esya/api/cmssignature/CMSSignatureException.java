/*
 * Signals a failure in making or reading a CMS signature; its three constructors only pass the
 * message and cause on to ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

// Failure while making or reading a CMS signature
public class CMSSignatureException extends ESYAException {

    public CMSSignatureException(String aMessage) {
        super(aMessage);
    }

    public CMSSignatureException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

    public CMSSignatureException(Throwable aCause) {
        super(aCause);
    }
}

/*
 * Wraps an OCSP ResponderID, either around an already decoded one or by building a new one that
 * names the responder by a directory name.
 */
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;

/**
 * {@link ResponderID ResponderID} sinifi icin wrapper
 */
public class EResponderID extends BaseASNWrapper<ResponderID> {

    public EResponderID(ResponderID aResponderID) {
        super(aResponderID);
    }

    public EResponderID(EName aName) {
        super(new ResponderID());
        // The new ResponderID is set to its by-name choice, holding aName's underlying Name
        // object.
        mObject.set_byName(aName.getObject());
    }
}

/*
 * Wraps OCSP ResponseData and reports how the responder identified itself. It gives the choice
 * number of the responder ID and then, depending on that choice, either the key hash bytes or the
 * responder's directory name.
 */
package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseData;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * {@link ResponseData ResponseData} sinifi icin wrapper
 */
public class EResponseData extends BaseASNWrapper<ResponseData> {

    public EResponseData(ResponseData aResponseData) {
        super(aResponseData);
    }

    /** @return 1: responder named by name, 2: by key hash */
    public int getResponderIDType() {
        return mObject.responderID.getChoiceID();
    }

    /**
     * Returns the raw octets of the by-key choice, or null when the responder is named by name
     * instead.
     */
    public byte[] getResponderIdByKey() {
        return getResponderIDType() == ResponderID._BYKEY
                ? ((Asn1OctetString) mObject.responderID.getElement()).value : null;
    }

    /**
     * Returns null when the choice is by key, so callers must test for null or check
     * getResponderIDType first.
     */
    public EName getResponderIdByName() {
        return getResponderIDType() == ResponderID._BYNAME
                ? new EName((Name) mObject.responderID.getElement()) : null;
    }
}

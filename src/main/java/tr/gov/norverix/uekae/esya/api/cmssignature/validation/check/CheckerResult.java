/*
 * Holds the name, status and messages of one checker's run on a signer; SignerValidationResult
 * reads the status, and toString gives "name: STATUS [messages]".
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

// What one checker found on a signer; unsuccessful until the checker says otherwise
public class CheckerResult {

    private String mCheckerName;
    /**
     * A checker that stops on an exception without setting a status leaves a failure, which
     * SignatureTimeStampAttrChecker relies on.
     */
    private Types.CheckerResult_Status mResultStatus = Types.CheckerResult_Status.UNSUCCESS;
    private final List<ValidationMessage> mMessages = new ArrayList<ValidationMessage>();

    public void setCheckerName(String aName, Class<?> aCheckerClass) {
        // A null name falls back to the class's simple name, for example
        // "SignatureTimeStampAttrChecker".
        mCheckerName = aName != null ? aName : aCheckerClass.getSimpleName();
    }

    public void addMessage(ValidationMessage aMessage) {
        mMessages.add(aMessage);
    }

    public Types.CheckerResult_Status getResultStatus() {
        return mResultStatus;
    }

    public void setResultStatus(Types.CheckerResult_Status aStatus) {
        mResultStatus = aStatus;
    }

    @Override
    public String toString() {
        return mCheckerName + ": " + mResultStatus + " " + mMessages;
    }
}

/*
 * Immutable record of one check's outcome, stored in a certificate's status info. Its status text
 * is already resolved when it is built. toString gives checkText + ": " + resultText, the form the
 * detailed message prints.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;

/**
 * Bir kontrolun adi, sonuc metni, sonuc durumu ve basarisi.
 */
public class CheckResult {
    private final String mCheckText;
    private final String mResultText;
    private final CheckStatus mCheckStatus;
    /**
     * Decides whether getDetailedMessage lists this result; only failures are printed.
     */
    private final boolean mSuccessful;

    public CheckResult(String aCheckText, String aResultText, CheckStatus aCheckStatus, boolean aSuccessful) {
        mCheckText = aCheckText;
        mResultText = aResultText;
        mCheckStatus = aCheckStatus;
        mSuccessful = aSuccessful;
    }

    public String getCheckText() {
        return mCheckText;
    }

    public String getResultText() {
        return mResultText;
    }

    public CheckStatus getCheckStatus() {
        return mCheckStatus;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    @Override
    public String toString() {
        return mCheckText + ": " + mResultText;
    }
}

package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.Calendar;

/**
 * Bir politikadan kurulan dogrulama sistemi: bulma ve kontrol sistemleri ile dogrulama zamanlari.
 * Zamanlar verilmedikce zaman saglayicinin verdigi an kullanilir.
 */
public class ValidationSystem {
    private final FindSystem mFindSystem = new FindSystem();
    private final CheckSystem mCheckSystem = new CheckSystem();
    private final TimeProvider mTimeProvider = Calendar::getInstance;
    private Calendar mBaseValidationTime;
    private Calendar mLastRevocationTime;
    private boolean mDoNotUsePastRevocationInfo;

    ValidationSystem() {
    }

    public FindSystem getFindSystem() {
        return mFindSystem;
    }

    public CheckSystem getCheckSystem() {
        return mCheckSystem;
    }

    public TimeProvider getTimeProvider() {
        return mTimeProvider;
    }

    /** The time the certificate must be valid at. */
    public Calendar getBaseValidationTime() {
        return mBaseValidationTime != null ? mBaseValidationTime : mTimeProvider.getCurrentTime();
    }

    public void setBaseValidationTime(Calendar aBaseValidationTime) {
        mBaseValidationTime = aBaseValidationTime;
    }

    /** Revocation information issued after this time is not used. */
    public Calendar getLastRevocationTime() {
        return mLastRevocationTime != null ? mLastRevocationTime : mTimeProvider.getCurrentTime();
    }

    public void setLastRevocationTime(Calendar aLastRevocationTime) {
        mLastRevocationTime = aLastRevocationTime;
    }

    public boolean isDoNotUsePastRevocationInfo() {
        return mDoNotUsePastRevocationInfo;
    }
}

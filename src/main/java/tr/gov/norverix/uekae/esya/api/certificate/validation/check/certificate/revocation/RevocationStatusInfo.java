/*
 * Holds the revocation date and cause code of a revoked certificate as a mutable pair; the date
 * reads null and the cause reads -1 until their setters are called.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation;

import java.util.Date;

/**
 * Iptal edilmis bir sertifikanin iptal tarihi ve nedeni (CRLReason degeri, -1: belirtilmemis).
 */
public class RevocationStatusInfo {
    private Date mRevocationDate;
    /**
     * -1 marks an unset cause, so callers must tell it apart from a real reason code.
     */
    private int mRevocationCause = -1;

    public Date getRevocationDate() {
        return mRevocationDate;
    }

    public void setRevocationDate(Date aRevocationDate) {
        mRevocationDate = aRevocationDate;
    }

    public int getRevocationCause() {
        return mRevocationCause;
    }

    public void setRevocationCause(int aRevocationCause) {
        mRevocationCause = aRevocationCause;
    }
}

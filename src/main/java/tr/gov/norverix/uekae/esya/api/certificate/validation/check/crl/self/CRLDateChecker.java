/*
 * Decides whether a CRL's update dates make it usable at the validation time held by the parent
 * system. The parent's isDoNotUsePastRevocationInfo flag picks the rule: when set, the CRL must be
 * issued no earlier than the base validation time; otherwise it must not expire before that time.
 * Under both rules thisUpdate must not be later than the parent's last revocation time. Each call
 * adds one date-status detail to the CRLStatusInfo, and only a pass returns SUCCESS.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.self;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.DateCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

/**
 * This class checks the validity dates of the CRL
 *
 *
 */
public class CRLDateChecker extends CRLSelfChecker {

    private final static Logger logger = LoggerFactory.getLogger(CRLDateChecker.class);

    private static final String messages[] = new String[10];
    static{
        messages[0] = "".intern();
        messages[1] = "".intern();
        messages[2] = "".intern();
        messages[3] = "".intern();
        messages[4] = "".intern();
        messages[5] = "".intern();
        messages[6] = "".intern();
        messages[7] = "".intern();
        messages[8] = "".intern();
        messages[9] = "".intern();
    }


    @Override
    protected PathValidationResult _check( ECRL aCRL, CRLStatusInfo aCRLStatusInfo  ) {
        try {
            Calendar baseValidationTime = null;
            Calendar thisUpdate = aCRL.getThisUpdate();
            Calendar nextUpdate = aCRL.getNextUpdate();

            // The flag is read here only for the debug log; the branch below queries the parent
            // again.
            boolean usePastRevocation = mParentSystem.isDoNotUsePastRevocationInfo();
            logger.debug(messages[2] + usePastRevocation);

            baseValidationTime = mParentSystem.getBaseValidationTime();
            Calendar lastRevocationTime = mParentSystem.getLastRevocationTime();
            if (mParentSystem.isDoNotUsePastRevocationInfo())
            {
                // Example: base 10:00, thisUpdate 11:00, last revocation 12:00 passes, but
                // thisUpdate 09:00 fails even if nextUpdate is tomorrow, because this mode rejects
                // a CRL issued before the validation time.
                if (baseValidationTime.compareTo(thisUpdate) <= 0 /* Base Validation Time <= CRL this update */
                        && thisUpdate.compareTo(lastRevocationTime) <= 0 ) /* CRL this update <= last revocation time */

                    // baseValidationTime <= thisUpdate <= lastRevocationTime
                {
                    aCRLStatusInfo.addDetail(this, DateCheckStatus.VALID_DATE, true);
                    return PathValidationResult.SUCCESS;
                }
                else
                {
                    logger.error(messages[9] +
                            baseValidationTime.getTime() + messages[4] + thisUpdate.getTime() + messages[1] +
                            nextUpdate.getTime() + messages[7]);
                    aCRLStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);
                }
            }
            else
            {
                // Example: base 10:00, thisUpdate 08:00, nextUpdate 18:00, last revocation 12:00
                // passes, while nextUpdate 09:00 fails. The comparisons are inclusive, so a base
                // time equal to nextUpdate still passes.
                if (baseValidationTime.compareTo(nextUpdate) <= 0  /* Base Validation Time <= CRL next update */
                        && thisUpdate.compareTo(lastRevocationTime) <= 0 ) /* CRL this update <= last revocation time */
                {
                    aCRLStatusInfo.addDetail(this, DateCheckStatus.VALID_DATE, true);
                    return PathValidationResult.SUCCESS;
                }
                else
                {
                    logger.error(messages[5] +
                            baseValidationTime.getTime() + messages[6] + thisUpdate.getTime() + messages[0] +
                            nextUpdate.getTime() + messages[3] );
                    aCRLStatusInfo.addDetail(this, DateCheckStatus.INVALID_DATE, false);
                }
            }
        } catch (Exception ex) {
            // Any exception while reading or comparing the dates, such as from a date left null,
            // is logged and recorded as corrupt date info instead of being thrown to the caller.
            logger.error( messages[8] + ex.getMessage(), ex);
            aCRLStatusInfo.addDetail(this, DateCheckStatus.CORRUPT_DATE_INFO, false);
        }

        // Both failed date rules and the exception path end here, so only the recorded detail
        // tells corrupt dates apart from an out-of-range CRL.
        return PathValidationResult.CRL_EXPIRED;
    }

    @Override
    public String getCheckText() {
        return CertI18n.message(CertI18n.SIL_TARIH_KONTROLU);
    }
}

/*
 * Base of a delta CRL matcher chain: deltaSilEslestir runs this matcher's check and, only if it
 * passes, continues with the next matcher, so the pair matches only when every linked check
 * agrees.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.match.deltacrl;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.match.Matcher;

/**
 * <p>
 * Title: Delta CRL Match Base Class.
 * </p>
 *
 */
public abstract class DeltaCRLMatcher extends Matcher
{
    @SuppressWarnings("unused")
	public static boolean toggle = false;

	public DeltaCRLMatcher()
    {
    }

    protected abstract boolean _macthDeltaCRL(ECRL aCRL, ECRL aDeltaCRL);

    public boolean deltaSilEslestir(ECRL aCRL, ECRL aDeltaCRL)
    {
        if(!_macthDeltaCRL(aCRL, aDeltaCRL))
            return false;

        // The next matcher is cast to DeltaCRLMatcher, so any matcher linked after this one must
        // be one.
        if(mNextMatcher != null)
            return ((DeltaCRLMatcher)mNextMatcher).deltaSilEslestir(
                aCRL, aDeltaCRL);
        else
            return true;
    }
}

package tr.gov.norverix.uekae.esya.api.certificate.validation.match;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Politikada adi verilen eslestiricilerin tabani; zincirlenen eslestiriciler mNextMatcher ile.
 */
public abstract class Matcher {
    protected static final Logger LOGGER = LoggerFactory.getLogger(Matcher.class);

    protected Matcher mNextMatcher;
}

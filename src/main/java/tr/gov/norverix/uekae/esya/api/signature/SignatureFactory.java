/*
 * Maps a SignatureFormat to its container class. readContainer creates the container with the
 * given context and parses the stream into it, so a read failure surfaces as the container's
 * SignatureException.
 */
package tr.gov.norverix.uekae.esya.api.signature;

import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.cmssignature.provider.CMSContainer;
import tr.gov.norverix.uekae.esya.api.pades.PAdESContainer;

// Makes the container of a signature format
public class SignatureFactory {

    public static SignatureContainer createContainer(SignatureFormat format, Context context) {
        // A switch over both formats with no default: a new SignatureFormat constant fails to
        // compile here until it gets a case.
        return switch (format) {
            case CAdES -> new CMSContainer(context);
            case PAdES -> new PAdESContainer(context);
        };
    }

    public static SignatureContainer readContainer(SignatureFormat format, InputStream stream, Context context)
            throws SignatureException {
        SignatureContainer container = createContainer(format, context);
        container.read(stream);
        return container;
    }
}

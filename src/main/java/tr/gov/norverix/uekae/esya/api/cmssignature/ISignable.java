/*
 * Gives signed content as raw bytes or as a digest under a chosen algorithm; both reads can fail
 * with IOException.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

// Content that a CMS signature covers
public interface ISignable {

    byte[] getContentData() throws IOException;

    byte[] getMessageDigest(DigestAlg aDigestAlg) throws IOException;
}

/*
 * Wraps a byte array as a Signable; getContent returns the very array passed in, not a copy.
 */
package tr.gov.norverix.uekae.esya.api.signature.impl;

import tr.gov.norverix.uekae.esya.api.signature.Signable;

// Signed data held in memory
public class SignableBytes implements Signable {

    private final byte[] content;

    public SignableBytes(byte[] content) {
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }
}

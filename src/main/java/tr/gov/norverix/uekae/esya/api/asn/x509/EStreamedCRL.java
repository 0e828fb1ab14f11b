/*
 * Writes an X.509 CRL in DER form straight to a stream, pulling revoked entries one at a time from
 * a RevokedListFetcher instead of holding the whole list in memory. streameYaz first measures
 * every TBSCertList part while hashing the same bytes. It then signs a DigestInfo over that hash,
 * and only after that writes the outer SEQUENCE header, the TBS fields, the signature algorithm
 * and the signature bit string. Lengths, hash and output each come from a separate encoding pass,
 * so every pass must produce identical bytes for the declared lengths and the signature to match
 * what is emitted.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerOutputStream;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.Time;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * Instance fields carry state between the steps of one streameYaz call: the measuring pass fills
 * tbsLength, revokedLength, the digest and signatureBytes, and the writing steps read them.
 */
public class EStreamedCRL {
    private static final Logger logger = LoggerFactory.getLogger(EStreamedCRL.class);
    private Asn1BerOutputStream berOutput = null;
    private Version version;
    private Name issuer;
    private Time thisUpdate;
    private Time nextUpdate;
    private Extensions extensions;

    /**
     * Walked three times per write (for length, hash and output), with reset() called before each
     * walk; a null from getNext() ends a walk.
     */
    private RevokedListFetcher revokedListFetcher;

    private BaseSigner signer;
    private AlgorithmIdentifier signatureAlgorithm;
    /**
     * Content length of the TBSCertList SEQUENCE with its own header excluded; set in
     * tbsCertListLength and read by digestTbsHeader and writeTbsHeader.
     */
    private int tbsLength = 0;
    /**
     * Summed encoded size of all revoked entries; zero means the revokedCertificates SEQUENCE is
     * left out of length, hash and output alike.
     */
    private int revokedLength = 0;

    /**
     * Complete DER BIT STRING holding the signature, built while measuring so that writeSignature
     * can emit it after the outer header.
     */
    private byte[] signatureBytes = null;

    /**
     * Created in streameYaz, fed by the digest methods, and finished in signatureBytesLength.
     */
    private MessageDigest digest;
    private String digestAlgorithm;
    private EAlgorithmIdentifier digestAlgorithmId;

    /**
     * Texts for log entries and ESYAException messages, looked up by index in streameYaz.
     */
    private static final String[] MESSAGES;

    // log and exception texts are kept encoded and decoded once at class load
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        MESSAGES = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            MESSAGES[index] = decode(encoded[index]);
        }
    }

    /**
     * Each character is XORed with one of five keys chosen by its position modulo 5, and the
     * resulting string is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * getNext() returns null at the end of the list, and reset() must restart it so that every
     * pass sees the same entries in the same order.
     */
    public static interface RevokedListFetcher {
        public ERevokedCertificateElement getNext() throws ESYAException;
        public void reset() throws ESYAException;
    }

    public EStreamedCRL(EVersion version, EName issuer, Calendar thisUpdate, Calendar nextUpdate,
                        EExtensions extensions, RevokedListFetcher revokedListFetcher,
                        BaseSigner signer, String digestAlgorithm, EAlgorithmIdentifier digestAlgorithmId,
                        EAlgorithmIdentifier signatureAlgorithm)
    {
        // digestAlgorithm is the MessageDigest name used to hash the TBS bytes, while
        // digestAlgorithmId is the identifier placed in the DigestInfo that the signer receives.
        this.digestAlgorithm = digestAlgorithm;
        this.digestAlgorithmId = digestAlgorithmId;
        // This identifier is encoded twice: inside the TBSCertList and again after it, before the
        // signature.
        this.signatureAlgorithm = signatureAlgorithm.getObject();

        this.version = version.getObject();
        this.issuer = issuer.getObject();
        // Converted once here, so every pass encodes the same Time values.
        this.thisUpdate = UtilTime.calendarToTimeFor3280(thisUpdate);
        this.nextUpdate = UtilTime.calendarToTimeFor3280(nextUpdate);
        this.extensions = extensions.getObject();

        this.revokedListFetcher = revokedListFetcher;

        this.signer = signer;
    }

    public void streameYaz(OutputStream outputStream) throws ESYAException {
        berOutput = new Asn1BerOutputStream(outputStream);

        try {
            // Must exist before encodedLength runs, because measuring also feeds this digest.
            digest = MessageDigest.getInstance(digestAlgorithm);
        } catch (Exception e) {
            logger.error(MESSAGES[5], e);
            throw new ESYAException(MESSAGES[2], e);
        }

        logger.debug(MESSAGES[1]);
        int totalLength;
        try {
            // Measures, hashes and signs in one step; nothing has yet been written to berOutput.
            totalLength = encodedLength();
        } catch (Exception e) {
            logger.error(MESSAGES[16], e);
            throw new ESYAException(MESSAGES[10], e);
        }

        logger.debug(MESSAGES[8]);

        try {
            // The outer length has to be known before any content is written, which is why signing
            // already happened inside encodedLength.
            berOutput.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        } catch (IOException e) {
            logger.error(MESSAGES[20], e);
            throw new ESYAException(MESSAGES[12], e);
        }

        logger.debug(MESSAGES[17]);
        try {
            writeTbsHeader();    //yazar
        } catch (Exception e) {
            logger.error(MESSAGES[13], e);
            throw new ESYAException(MESSAGES[3], e);
        }

        logger.debug(MESSAGES[9]);
        try {
            writeSignatureAlgorithm();    //yazar
        } catch (Exception e) {
            logger.error(MESSAGES[11], e);
            throw new ESYAException(MESSAGES[0], e);
        }

        logger.debug(MESSAGES[14]);
        try {
            writeSignature();    //yazar
        } catch (Exception e) {
            logger.error(MESSAGES[6], e);
            throw new ESYAException(MESSAGES[7], e);
        }

        logger.debug(MESSAGES[4]);
        try {    //kapatir
            // Closes the caller's stream as well, so the caller cannot write further data after
            // the CRL.
            berOutput.close();
            outputStream.close();
        } catch (IOException e) {
            logger.error(MESSAGES[18], e);
            throw new ESYAException(MESSAGES[15], e);
        }
        logger.debug(MESSAGES[19]);
    }

    /**
     * Order matters: tbsCertListLength sets tbsLength and revokedLength, which the hash headers
     * need, and signatureBytesLength must come last because it finishes the digest. The result is
     * the outer content length, for example 304 for the TBS, 15 for the algorithm and 261 for the
     * bit string give 580.
     */
    private int encodedLength() throws IOException, Asn1Exception, ESYAException {
        int tbsTotalLength = tbsCertListLength();
        digestTbsFields();
        return tbsTotalLength +
                signatureAlgorithmLength() +
                signatureBytesLength();
    }

    private int tbsCertListLength() throws Asn1Exception, ESYAException {
        // computeRevokedLength also stores revokedLength as a side effect.
        tbsLength = encodedTypeLength(version) +
                encodedTypeLength(signatureAlgorithm) +
                encodedTypeLength(issuer) +
                encodedTypeLength(thisUpdate) +
                encodedTypeLength(nextUpdate) +
                computeRevokedLength() +
                computeExtensionsLength();

        // A header is encoded into a throwaway buffer only to learn its size: content of 300 gives
        // 30 82 01 2C, four bytes, so 304 is returned.
        Asn1DerEncodeBuffer msgBuffer = new Asn1DerEncodeBuffer();
        msgBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, tbsLength);
        int tbsHeaderLength = msgBuffer.getMsgLength();
        return tbsLength + tbsHeaderLength;
    }

    private void digestTbsFields() throws Asn1Exception, ESYAException {
        // Hashes exactly the bytes that writeTbsHeader later emits, in the same order, so the
        // signature covers the written TBSCertList.
        digestTbsHeader();

        digestType(version);
        digestType(signatureAlgorithm);
        digestType(issuer);
        digestType(thisUpdate);
        digestType(nextUpdate);
        digestRevokedList();
        digestExtensions();
    }

    /**
     * Relies on tbsLength having been set by tbsCertListLength; called earlier, it would hash a
     * header for length zero.
     */
    private void digestTbsHeader() {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, tbsLength);
        byte[] out = buffer.getMsgCopy();
        digest.update(out, 0, out.length);
    }

    private void writeTbsHeader() throws IOException, Asn1Exception, ESYAException {
        berOutput.encodeTag(Asn1Tag.SEQUENCE);

        // Lengths 128 to 255 are written by hand in DER long form, 0x81 followed by one byte (200
        // becomes 81 C8), to match the header hashed in digestTbsHeader; other lengths go through
        // encodeLength.
        if (tbsLength < 128 || tbsLength > 255) {
            berOutput.encodeLength(tbsLength);
        } else {
            berOutput.write(0x81);
            berOutput.write(tbsLength);
        }

        writeType(version);
        writeType(signatureAlgorithm);
        writeType(issuer);
        writeType(thisUpdate);
        writeType(nextUpdate);
        writeRevokedList();
        writeExtensions();
    }

    private int computeRevokedLength() throws Asn1Exception, ESYAException {
        ERevokedCertificateElement crlEntry;
        revokedListFetcher.reset();
        while ( (crlEntry = revokedListFetcher.getNext()) != null)
            revokedLength += encodedTypeLength(crlEntry.getObject());
        // With no entries the optional revokedCertificates field is omitted, so neither a header
        // nor content is counted.
        if (revokedLength != 0) {
            Asn1DerEncodeBuffer msgBuffer = new Asn1DerEncodeBuffer();
            msgBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedLength);
            int headerSize = msgBuffer.getMsgLength();
            return revokedLength + headerSize;
        } else
            return revokedLength;
    }

    /**
     * Mirrors writeRevokedList: the same header and the same entries, rewound with reset() first.
     */
    private void digestRevokedList() throws Asn1Exception, ESYAException {
        ERevokedCertificateElement crlEntry;
        if (revokedLength != 0) {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedLength);

            byte[] out = buffer.getMsgCopy();
            digest.update(out, 0, out.length);

            revokedListFetcher.reset();
            while ( (crlEntry = revokedListFetcher.getNext()) != null)
                digestType(crlEntry.getObject());
        }
    }

    private int computeExtensionsLength() throws Asn1Exception {
        if (extensions != null) {
            Asn1DerEncodeBuffer msgBuffer = new Asn1DerEncodeBuffer();
            // The extensions are wrapped in a context-specific constructed [0] tag.
            // extensions.encode runs first as an argument, putting the content into the buffer and
            // returning its length, which then sizes the wrapping header.
            msgBuffer.encodeTagAndLength(new Asn1Tag((short) 128, (short) 32, 0),
                    extensions.encode(msgBuffer,true));

            byte[] out = msgBuffer.getMsgCopy();
            // The full size, including the [0] header.
            return out.length;
        }
        return 0;
    }

    private void writeRevokedList() throws IOException, Asn1Exception, ESYAException {
        ERevokedCertificateElement crlEntry;
        if (revokedLength != 0) {
            // The header uses revokedLength from the measuring pass, so the fetcher must yield the
            // same entries again here.
            berOutput.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedLength);
            revokedListFetcher.reset();
            while ((crlEntry = revokedListFetcher.getNext()) != null)
                writeType(crlEntry.getObject());
        }
    }

    /**
     * Encodes exactly as computeExtensionsLength and digestExtensions do; a change to one of them
     * must be made in all three.
     */
    private void writeExtensions() throws IOException, Asn1Exception {
        if (extensions != null) {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            buffer.encodeTagAndLength(new Asn1Tag((short) 128, (short) 32, 0),
                    extensions.encode(buffer, true));

            byte[] out = buffer.getMsgCopy();

            berOutput.write(out);
        }
    }

    private void digestExtensions() throws Asn1Exception {
        if (extensions != null) {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            buffer.encodeTagAndLength(new Asn1Tag((short) 128, (short) 32, 0),
                    extensions.encode(buffer, true));

            byte[] out = buffer.getMsgCopy();
            digest.update(out, 0, out.length);
        }
    }

    /**
     * Each value is fully encoded just to be measured, so every field is encoded once per pass.
     */
    private int encodedTypeLength(Asn1Type asn) throws Asn1Exception {
        return encodeToBytes(asn).length;
    }

    private void digestType(Asn1Type asn) throws Asn1Exception {
        byte[] out = encodeToBytes(asn);
        digest.update(out, 0, out.length);
    }

    private void writeType(Asn1Type asn) throws IOException, Asn1Exception {
        byte[] bytes = encodeToBytes(asn);
        berOutput.write(bytes);
    }

    /**
     * A fresh buffer is used per call so that getMsgCopy holds only this value.
     */
    private byte[] encodeToBytes(Asn1Type asn) throws Asn1Exception {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        asn.encode(buffer);
        return buffer.getMsgCopy();
    }

    private void writeSignatureAlgorithm() throws IOException, Asn1Exception {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        signatureAlgorithm.encode(buffer);
        berOutput.write(buffer.getMsgCopy());
    }

    /**
     * Must encode identically to writeSignatureAlgorithm, since this size goes into the outer
     * header.
     */
    private int signatureAlgorithmLength() throws IOException, Asn1Exception {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        signatureAlgorithm.encode(buffer);
        return buffer.getMsgCopy().length;
    }

    private int signatureBytesLength() throws IOException, Asn1Exception, ESYAException {
        // digest() completes the hash over everything fed by digestTbsFields and resets the
        // MessageDigest, so this method can run only once per write.
        byte[] oldDigestInfoBytes = digest.digest();
        byte[] digestInfoBytes = encodeToBytes(
                new DigestInfo(digestAlgorithmId.getObject(), oldDigestInfoBytes)
        );
        // The signer receives the DER-encoded DigestInfo (the algorithm identifier plus the hash),
        // not the bare hash.
        byte[] rawSignBytes = signer.sign(digestInfoBytes);

        //asn1 bit string de imzayi encode ediyoruz
        Asn1BitString bitstr = new Asn1BitString(rawSignBytes.length * 8, rawSignBytes);
        // The bit count is the byte count times 8, so there are no unused bits; for example, 256
        // signature bytes give 2048 bits.
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        bitstr.encode(buffer);

        // Cached so that the bytes written later are the very ones measured here.
        signatureBytes = buffer.getMsgCopy();
        return signatureBytes.length;
    }

    /**
     * Emits the cached bit string; it stays null unless signatureBytesLength has run first.
     */
    private void writeSignature() throws Asn1Exception, IOException {
        berOutput.write(signatureBytes);
    }

}

/*
 * Serves random bytes from a static buffer that is refilled, chunk by chunk, from a pluggable
 * IRandom generator. Each nextBytes call picks one of two paths from generator.isUseTRSU(): a
 * plain copy of the raw chunks, or a path that passes each new chunk through
 * TRSUYardimci.transform. On that second path, leftover bytes from the previous transform are put
 * in front of the new chunk, and the new leftover is kept for the next refill. The generator,
 * buffer, read position and remainder are static state shared by all callers, and the public read
 * methods synchronize on the class.
 */
package gnu.crypto.util;

import gnu.crypto.prng.PRNGFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.common.crypto.IRandom;
import tr.gov.norverix.uekae.esya.api.common.crypto.LimitReachedException;

public class PRNG {

    private static final Logger logger = LoggerFactory.getLogger(PRNG.class);

    /**
     * Every refill draws from this generator; setDefaultPRNG and setPRNG replace it.
     */
    private static IRandom generator;
    private static final long bufferLimit = 11000000L * 2;
    private static long counter = 0L;
    static int state = 0;
    /**
     * Bytes from bufferPos onward have not yet been handed out, and remainder holds tail bytes
     * shorter than one transform block. Both start empty, so the first read always triggers a
     * refill.
     */
    private static byte[] buffer;
    private static byte[] remainder;
    private static int bufferPos;

    private static int defaultSourceLength = 2048;
    /**
     * Size of each chunk requested from the generator. A size of zero yields an empty chunk, which
     * both read paths reject with a RuntimeException.
     */
    private static int sourceLength = defaultSourceLength;
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    static {
        setDefaultPRNG();
    }

    // Reverses the XOR masking applied to the string table entries
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    public static void setDefaultPRNG()
    {
        // Clearing the buffer and remainder here drops any bytes produced by an earlier generator.
        buffer = new byte[0];
        remainder = new byte[0];
        bufferPos = 0;
        try {
            generator = PRNGFactory.getInstance(strings[1]);
        } catch (Throwable e) {
            logger.debug(strings[0] + e.getMessage());
            generator = PRNGFactory.getInstance(strings[2]);
        }
        generator.init(null);

    }

    public static void setPRNG(IRandom aRandomGenerator)
    {
        // No init call is made, so the caller must pass a generator that is ready to use.
        generator = aRandomGenerator;
        buffer = new byte[0];
        remainder = new byte[0];
        bufferPos = 0;
    }

    private PRNG() {

    }

    public static synchronized void nextBytes(byte[] aBuffer)
    {
        // The path is chosen again on every call, so swapping generators can switch paths between
        // calls.
        if(generator.isUseTRSU()) {
            nextBytes(aBuffer, 0, aBuffer.length);
        } else {
            nextBytesWithoutTRSU(aBuffer, 0, aBuffer.length);
        }
    }

    public static synchronized void nextBytesWithoutTRSU(byte[] buffer, int offset, int length) {
        int k = 0;
        while (k < length)
        {
            while ( (bufferPos < PRNG.buffer.length) && (k < length))
            {
                buffer[offset + k++] = PRNG.buffer[bufferPos++];
            }

            // A refill happens only once the buffer is exhausted and more bytes are still owed.
            if (k < length)
            {
                try
                {
                    if (bufferPos >= PRNG.buffer.length)
                    {
                        PRNG.buffer = nextSourceBytes();
                        // A null or empty chunk would leave the outer loop spinning forever, so it
                        // is turned into an error instead.
                        if ( (PRNG.buffer == null) || (PRNG.buffer.length <= 0) ) throw new RuntimeException(strings[3]);
                        bufferPos = 0;
                    }
                }
                catch (Exception e) {
                    throw new RuntimeException(strings[4] + e.getMessage(), e);
                }
            }
        }
    }

    public static synchronized void nextBytes(byte[] buffer, int offset, int length)
    {
        int k = 0;
        //TODO remainderin kullanıldığı yerde TRSUYardimci tekrar çağrılsın
        while (k < length)
        {
            while ( (bufferPos < PRNG.buffer.length) && (k < length) )
            {
                buffer[offset + k++] = PRNG.buffer[(bufferPos)];
                // Each byte handed out is overwritten with -52, so consumed output does not stay
                // readable in the static buffer.
                PRNG.buffer[(bufferPos++)] = -52;
            }

            if (k < length)
            {
                try
                {
                    if (bufferPos >= PRNG.buffer.length)
                    {
                        PRNG.buffer = nextSourceBytes();
                        if ( (PRNG.buffer == null) || (PRNG.buffer.length <= 0) ) throw new RuntimeException(strings[5]);

                        try
                        {
                            // Worked example: with sourceLength 2050, the first transform returns
                            // 2048 bytes and a 2-byte remainder. The next input is then 2 + 2050 =
                            // 2052 bytes, which gives 2048 bytes again and a 4-byte remainder.
                            if ( (remainder != null) && (remainder.length > 0) )
                                PRNG.buffer = TRSUYardimci.concat(remainder, PRNG.buffer);
                        }
                        catch (Exception e) {
                            throw e;
                        }
                        // Transform rejects inputs shorter than 32 bytes; that CryptoException is
                        // wrapped below as a RuntimeException.
                        TRSUYardimci.RandomSonuc sonuc = TRSUYardimci.getInstance().transform(PRNG.buffer);
                        remainder = sonuc.getmKalan();
                        PRNG.buffer = sonuc.getmSonuc();
                        // The transformed bytes replace the buffer, so reading restarts at
                        // position 0.
                        bufferPos = 0;
                    }
                }
                catch (Exception e) {
                    throw new RuntimeException(strings[6] + e.getMessage(), e);
                }
            }
        }
    }

    /**
     * The value is not checked; a negative length makes the next refill fail when it allocates its
     * array.
     */
    public static void setKaynakUretimUzunluk(int uzunluk)
    {
        sourceLength = uzunluk;
    }

    private static byte[] nextSourceBytes() throws Exception {
        byte[] sourceBuf = new byte[sourceLength];
        try {
            // After a LimitReachedException, the request is retried once into the same array. A
            // second failure of any kind escapes as ExceptionInInitializerError.
            generator.nextBytes(sourceBuf, 0, sourceLength);

        } catch (LimitReachedException e) {
            try {
                //TODO double checkPoint like a java-card
                generator.nextBytes(sourceBuf, 0, sourceLength);
            } catch (Exception ex) {
                throw new ExceptionInInitializerError(ex);
            }
        }

        return sourceBuf;
    }


    public static void main(String[] args) {

    }



}

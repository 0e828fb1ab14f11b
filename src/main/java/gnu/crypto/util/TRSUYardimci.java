/*
 * Turns raw random input into output in 32-byte blocks, using a rolling key and a counter held in
 * cipherState. For each block, the block is first hashed into a new key. The output is then two
 * AES-128-CBC encryptions of successive counter values under that key, and two more counter
 * encryptions become the key for the next block. Because every block changes the state, each
 * output depends on all earlier input as well as on the current block. transform processes the
 * blocks in order and returns the whole-block output together with the unprocessed tail. PRNG
 * reaches the shared getInstance object, so this state carries over across its calls.
 */
package gnu.crypto.util;

import tr.gov.norverix.uekae.esya.api.crypto.BufferedCipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.provider.gnu.GNUEncryptor;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

//TODO Bakılıp düzeltilecek
class TRSUYardimci {
    private static final int BLOCK_LENGTH = 32;
    private static final int KEY_LENGTH = 16;

        /**
         * Pairs the transformed bytes with the input tail that was too short to form a block.
         */
        public static class RandomSonuc {
            private byte[] result;
            private byte[] remainder;

            public RandomSonuc(byte[] aSonuc, byte[] aKalan)
            {
                result = aSonuc;
                remainder = aKalan;
            }

            public byte[] getmSonuc() { return result; }

            public byte[] getmKalan() { return remainder; }
        }

    static CipherAlg cipherAlg;

    private static TRSUYardimci instance;

    private TRSUYardimci() { }

    public static TRSUYardimci getInstance()
    {
        if (instance == null) instance = new TRSUYardimci();
        return instance;
    }

    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    static {
        cipherAlg = CipherAlg.AES128_CBC;
    }

    // Reverses the XOR masking applied to the string table entries
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Each instance has its own key and counter, so the object from getInstance and one made with
     * new evolve independently.
     */
    private CipherState cipherState = new CipherState(this);
    public synchronized RandomSonuc transform(byte[] input)  throws CryptoException {
        if ( (input == null) || (input.length < BLOCK_LENGTH) ) {
            throw new CryptoException(strings[0]);
        }
        // Example: 1093 input bytes give restLength 5 and a 1088-byte result. The loop runs for c
        // = 0 to 33 and stops because 35 × 32 exceeds 1093.
        int restLength = input.length % BLOCK_LENGTH;
        byte[] result = new byte[input.length - restLength];

        int c = 0;
        while ( (c + 1) * BLOCK_LENGTH <= input.length )
        {
            byte[] subCipherText = new byte[BLOCK_LENGTH];
            System.arraycopy(input, c * BLOCK_LENGTH, subCipherText, 0, subCipherText.length);
            byte[] encryptedText = scramble(subCipherText);
            System.arraycopy(encryptedText, 0, result, c * BLOCK_LENGTH, BLOCK_LENGTH);
            c++;
        }
        byte[] remainder = new byte[restLength];

        // The remainder is taken from the end of the input, right after the last whole block.
        System.arraycopy(input, input.length - remainder.length, remainder, 0, remainder.length);

        return new RandomSonuc(result, remainder);
    }

    private byte[] scramble(byte[] m) throws CryptoException {
        byte[] tmp = null;

        // The key must absorb the block before any counter is encrypted. The counter advances five
        // times per block: once here and four times below.
        updateState(m);

        byte[] encryptedText10 = encrypt(cipherState.key, cipherState.getCounter());
        cipherState.incrementCounter();
        byte[] encryptedText11 = encrypt(cipherState.key, cipherState.getCounter());
        cipherState.incrementCounter();

        byte[] encryptedText = concat(encryptedText10, encryptedText11);

        byte[] encryptedText00 = encrypt(cipherState.key, cipherState.getCounter());
        cipherState.incrementCounter();
        byte[] encryptedText01 = encrypt(cipherState.key, cipherState.getCounter());
        cipherState.incrementCounter();

        // The output bytes come from the first two counters and the next key from the other two,
        // so no counter value is used for both.
        cipherState.key = concat(encryptedText00, encryptedText01);

        return encryptedText;
    }

    private byte[] encrypt(byte[] ck, byte[] m) throws CryptoException {
        // A new encryptor and cipher are built on every call, and the counter value is the
        // plaintext.
        GNUEncryptor encryptor = new GNUEncryptor(cipherAlg);
        BufferedCipher cipher = new BufferedCipher(encryptor);
        cipher.init(ck, null);
        byte[] enc = cipher.doFinal(m);
        return enc;
    }

    private void updateState(byte[] m) throws CryptoException {
        // The new key is SHA-256(u || key || m), where u is SHA-256(key || m), so the old key and
        // the block feed into both hashes.
        byte[] u = DigestUtil.digest( DigestAlg.SHA256, concat(cipherState.key, m) );
        byte[] layer1 = concat(u, concat(cipherState.key, m) );
        cipherState.key = DigestUtil.digest( DigestAlg.SHA256, layer1);
        cipherState.incrementCounter();
    }

    public static byte[] concat(byte[] a1, byte[] a2) {
        // Neither argument may be null; the result is a1 followed by a2.
        byte[] result = new byte[a1.length + a2.length];
        System.arraycopy(a1, 0, result, 0, a1.length);
        System.arraycopy(a2, 0, result, a1.length, a2.length);
        return result;
    }

    static void printHex(String aPrintedVal, byte[] buffer) {
        System.out.print(aPrintedVal + "" + buffer.length + "");
        for (int i = 0; i < buffer.length; i++) {
            // Integer.toString with radix 16 gives lowercase digits without padding, so 0x0a
            // becomes "a" and is padded to "0a".
            String val = Integer.toString((buffer[i] & 0xff), 16);
            System.out.print(" " + (val.length() == 2 ? val : '0' + val));
        }
        System.out.println();
    }

    public static void main(String[] aArgs) throws Exception {

        // Uses a fresh instance so that getInstance state is untouched. It prints the initial key
        // and counter, the counter after one state update, one counter encryption, and both parts
        // of transforming 1093 zero bytes.
        int bufferSize = 1093;
        byte[] buffer = new byte[bufferSize];
        TRSUYardimci yardimci = new TRSUYardimci();

        printHex(strings[3], yardimci.cipherState.key);

        printHex(strings[6], yardimci.cipherState.getCounter());

        yardimci.updateState((Math.random() + "").getBytes());

        printHex(strings[4], yardimci.cipherState.getCounter());

        byte[] enText  = yardimci.encrypt(yardimci.cipherState.key, yardimci.cipherState.getCounter());

        printHex(strings[5], enText);

        RandomSonuc sonuc = yardimci.transform(buffer);

        printHex(strings[1], sonuc.getmSonuc());
        printHex(strings[2], sonuc.getmKalan());


    }


}

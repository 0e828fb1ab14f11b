/*
 * Generates asymmetric key pairs through the GNU crypto key-pair generator factory, choosing the
 * path by the kind of parameters passed. A length request goes to generateKeyPairForSize, which
 * picks a factory name from the algorithm given at construction and, for ECDSA, maps the bit
 * length to a fixed named curve. An EC domain spec or an algorithm identifier is first turned into
 * an ECDomainParameter and then handed to generateKeyPairFromDomain. Each path fills an attribute
 * map and calls setup with it before generate. Attribute names, factory names and some error texts
 * come from the STRINGS table, which the static initializer fills once.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.key.IKeyPairGenerator;
import gnu.crypto.key.KeyPairGeneratorFactory;
import gnu.crypto.key.ecdsa.ECDSAKeyPairX509Codec;
import gnu.crypto.sig.ecdsa.ecmath.curve.ECDomainParameter;

import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.crypto.KeyPairGenerator;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithECParameterSpec;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithLength;
import tr.gov.norverix.uekae.esya.asn.algorithms._algorithmsValues;

public class GNUKeyPairGenerator implements KeyPairGenerator {
    /**
     * Read only by the length path; the EC spec and algorithm identifier paths ignore it.
     */
    private AsymmetricAlg asymmetricAlg;
    /**
     * Holds 13 entries; indexes 0 to 12 are all read by the methods below.
     */
    private static final String[] STRINGS;

    // decodes the string table
    static {
        String[] values = new String[13];
        int index = 0;
        String encoded = "";
        int nextState = -1;
        // Each pass of the outer loop fills one slot: the first pass, with state -1, writes
        // values[0] and sets index to -1 + 2 = 1; the pass with state 11 writes values[12] and
        // publishes the array.
        outer: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int slot = pos;
                    while (true) {
                        char ch = work[slot];
                        int key;
                        // The key repeats every five characters, so position 6 takes case 6 % 5 =
                        // 1 and the key 10.
                        switch (pos % 5) {
                            case 0:
                                key = 106;
                                break;
                            case 1:
                                key = 10;
                                break;
                            case 2:
                                key = 12;
                                break;
                            case 3:
                                key = 41;
                                break;
                            default:
                                key = 75;
                                break;
                        }
                        work[slot] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once pos reaches limit, the whole buffer becomes one interned string.
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    values[index] = decoded;
                    if (state == 11) {
                        STRINGS = values;
                        break outer;
                    }
                    index = state + 2;
                    encoded = "";
                    nextState = state + 1;
                    continue outer;
                }
                phase = 0;
            }
        }
    }

    public GNUKeyPairGenerator(AsymmetricAlg aAsymmetricAlg) {
        asymmetricAlg = aAsymmetricAlg;
    }

    @Override
    public KeyPair generateKeyPair(AlgorithmParams aParams) throws CryptoException {
        // Null parameters are rejected before any type test, with the message in STRINGS[11].
        if (aParams == null)
            throw new CryptoException(STRINGS[11]);

        // The order of these tests decides the path when an object implements more than one of
        // these types: length comes before EC spec, and EC spec comes before algorithm identifier.
        if (aParams instanceof ParamsWithLength) {
            ParamsWithLength lenParams = (ParamsWithLength) aParams;
            return generateKeyPairForSize(lenParams.getLength());
        } else if (aParams instanceof ParamsWithECParameterSpec) {

            ParamsWithECParameterSpec ecspec = (ParamsWithECParameterSpec) aParams;

            return generateKeyPairFromDomain(ECDomainParameter.getInstance(ecspec.getECDomainParams()));
        } else if (aParams instanceof ParamsWithAlgorithmIdentifier) {
            ParamsWithAlgorithmIdentifier ecApiParam = (ParamsWithAlgorithmIdentifier) aParams;

            EAlgorithmIdentifier algorithmIdentifier = ecApiParam.getAlgorithmIdentifier();

            ECDomainParameter ecparam = null;
            ECDSAKeyPairX509Codec gnucrypto = new ECDSAKeyPairX509Codec();
            try {
                // Any exception from reading the identifier's object is wrapped in a
                // CryptoException that keeps the original as its cause.
                ecparam = gnucrypto.toDomainParameters(algorithmIdentifier.getObject());
            } catch(Exception Exc) {
                throw new CryptoException(STRINGS[10], Exc);
            }

            return generateKeyPairFromDomain(ecparam);

        } else
            throw new CryptoException(STRINGS[12]);
    }

    private KeyPair generateKeyPairFromDomain(ECDomainParameter aParam) {
        Map attributes = new HashMap();
        // The factory name is always STRINGS[1], and the domain goes under the key STRINGS[0],
        // whatever asymmetricAlg holds.
        IKeyPairGenerator kpg = KeyPairGeneratorFactory.getInstance(STRINGS[1]);
        attributes.put(STRINGS[0], aParam);
        // Setup and generate run outside any try here, so their runtime exceptions reach the
        // caller unwrapped, unlike the length path.
        kpg.setup(attributes);
        return kpg.generate();
    }

    private KeyPair generateKeyPairForSize(int aLength) throws CryptoException {
        IKeyPairGenerator kpg = null;
        Map attributes = new HashMap();

        // Each branch both picks a factory name and fills that generator's own attribute keys, so
        // a name and its keys must be changed together.
        switch (asymmetricAlg) {
            case RSA:
                kpg = KeyPairGeneratorFactory.getInstance(STRINGS[3]);
                // The length is autoboxed to Integer, and STRINGS[5] is stored with a null value,
                // which HashMap allows.
                attributes.put(STRINGS[4], aLength);
                attributes.put(STRINGS[5], null);
                break;

            case DSA:
                kpg = KeyPairGeneratorFactory.getInstance(STRINGS[7]);
                // DSA puts the length under STRINGS[2], not the RSA key STRINGS[4].
                attributes.put(STRINGS[2], aLength);
                attributes.put(STRINGS[8], null);
                break;

            case ECDSA:

                kpg = KeyPairGeneratorFactory.getInstance(STRINGS[6]);
                int[] oididx;
                // Only the listed bit lengths are accepted, over both prime and binary curves: 256
                // selects the prime256v1 identifier, while 224 falls to the default and throws
                // UnknownElement.
                switch (aLength) {

                    case 163:
                        oididx = _algorithmsValues.c2pnb163v3;
                        break;
                    case 176:
                        oididx = _algorithmsValues.c2pnb176w1;
                        break;

                    case 191:
                        oididx = _algorithmsValues.c2tnb191v3;
                        break;

                    case 192:
                        oididx = _algorithmsValues.prime192v3;
                        break;

                    case 208:
                        oididx = _algorithmsValues.c2pnb208w1;
                        break;

                    case 239:
                        oididx = _algorithmsValues.prime239v3;
                        break;

                    case 256:
                        oididx = _algorithmsValues.prime256v1;
                        break;

                    case 272:
                        oididx = _algorithmsValues.c2pnb272w1;
                        break;

                    case 304:
                        oididx = _algorithmsValues.c2pnb304w1;
                        break;

                    case 359:
                        oididx = _algorithmsValues.c2tnb359v1;
                        break;

                    case 368:
                        oididx = _algorithmsValues.c2pnb368w1;
                        break;

                    case 384:
                        oididx = _algorithmsValues.secp384r1;
                        break;

                    case 431:
                        oididx = _algorithmsValues.c2tnb431r1;
                        break;

                    case 521:
                        oididx = _algorithmsValues.secp521r1;
                        break;

                    case 571:
                        oididx = _algorithmsValues.sect571r1;
                        break;

                    default: {
                        throw new UnknownElement(GenelDil.mesaj(GenelDil.ECDSAANAHTARBOYU_0_BILINMIYOR, new String[]{"" + aLength}));
                    }
                }


                // For ECDSA the length itself is not stored; only the domain built from the
                // selected identifier goes in, under STRINGS[9].
                attributes.put(STRINGS[9], 
                		ECDomainParameter.getInstance(oididx));
                break;
            // Algorithms other than RSA, DSA and ECDSA are rejected with their enum name in the
            // message.
            default: {
                throw new UnknownElement(GenelDil.mesaj(GenelDil.IMZALG_0_BILINMIYOR, new String[]{asymmetricAlg.name()}));
            }
        }
        
        // Covers a factory lookup that gave back null for its name.
        if (kpg == null)
        	throw new UnknownElement(GenelDil.mesaj(GenelDil.IMZALG_0_BILINMIYOR, new String[]{asymmetricAlg.name()}));
        
        // Failures in setup or generate are wrapped in a CryptoException with the
        // key-generation-failed message, keeping the cause.
        try {
        	kpg.setup(attributes);
        	KeyPair kp = kpg.generate();
        	return kp;
        } catch (Exception e) {
        	throw new CryptoException(GenelDil.mesaj(GenelDil.ANAH_URETILEMEDI), e);
        }
    }
}

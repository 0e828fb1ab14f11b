/*
 * Models an ASN.1 SEQUENCE of five optional AlgorithmConstraints values, each wrapped in its own
 * explicit context-specific tag from [0] to [4], and converts it to and from BER. decode tries the
 * tags in ascending order inside a bounded context and checks that each wrapper's stated length
 * equals the bytes its inner value consumed. encode writes the fields from [4] down to [0] into a
 * buffer that fills from the end, so the output comes out in ascending tag order. With explicit
 * true, a value whose fields are all null encodes as a zero-length SEQUENCE, and decoding that
 * leaves all five null.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AlgorithmConstraintSet extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Each of the five fields is optional; null means its tagged element is absent on the wire and
     * is skipped by encode and print.
     */
    public AlgorithmConstraints signerAlgorithmConstraints;
    public AlgorithmConstraints eeCertAlgorithmConstraints;
    public AlgorithmConstraints caCertAlgorithmConstraints;
    public AlgorithmConstraints aaCertAlgorithmConstraints;
    public AlgorithmConstraints tsaCertAlgorithmConstraints;

    /**
     * Leaves every field null, ready for decode to fill.
     */
    public AlgorithmConstraintSet() {
        init();
    }

    public AlgorithmConstraintSet(AlgorithmConstraints signerAlgorithmConstraints,
                                  AlgorithmConstraints eeCertAlgorithmConstraints,
                                  AlgorithmConstraints caCertAlgorithmConstraints,
                                  AlgorithmConstraints aaCertAlgorithmConstraints,
                                  AlgorithmConstraints tsaCertAlgorithmConstraints) {
        this.signerAlgorithmConstraints = signerAlgorithmConstraints;
        this.eeCertAlgorithmConstraints = eeCertAlgorithmConstraints;
        this.caCertAlgorithmConstraints = caCertAlgorithmConstraints;
        this.aaCertAlgorithmConstraints = aaCertAlgorithmConstraints;
        this.tsaCertAlgorithmConstraints = tsaCertAlgorithmConstraints;
    }

    public void init() {
        signerAlgorithmConstraints = null;
        eeCertAlgorithmConstraints = null;
        caCertAlgorithmConstraints = null;
        aaCertAlgorithmConstraints = null;
        tsaCertAlgorithmConstraints = null;
    }

    /**
     * With explicit true, matchTag consumes the universal SEQUENCE header and returns its content
     * length; otherwise implicitLen is the content length from a tag the caller already read.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit,
                       int implicitLen) throws Asn1Exception, IOException {
        int _explicitDataLen;
        try {
            _explicitDataLen = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        } catch (Asn1Exception e) {
            throw e;
        }
        int _decodedLen;
        int _savedPos;
        int _p0;
        // Resets the fields once the header is read, so any tag missing from this input leaves its
        // field null rather than a value from an earlier decode.
        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b,
                _explicitDataLen);
        IntHolder _holder = new IntHolder();

        // Class 128 is context-specific and form 32 is constructed, so this matches the [0]
        // wrapper, and _holder receives the length written in that wrapper.
        if (_context.matchElemTag((short) 128,
                (short) 32, 0, _holder, true)) {
            // The byte count is sampled before and after the inner decode, so the bytes the inner
            // value actually read can be compared with the wrapper's length.
            _decodedLen = _b.getByteCount();
            signerAlgorithmConstraints = new AlgorithmConstraints();
            signerAlgorithmConstraints.decode(_b, true, _holder.value);
            _savedPos = _b.getByteCount() - _decodedLen;
            _p0 = _holder.value;

            try {
                // Passes when the counts agree, or when the wrapper used indefinite length and has
                // no count to compare; a wrapper stating 20 bytes around an inner value that reads
                // 18 raises Asn1InvalidLengthException.
                if (_savedPos == _p0 || _holder.value == INDEFLEN) {
                    ;
                } else {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // The [1] wrapper gets the same length check; each tag is tried only after the lower ones,
        // so the elements must appear in ascending tag order.
        if (_context.matchElemTag((short) 128,
                (short) 32, 1, _holder, true)) {
            _decodedLen = _b.getByteCount();
            eeCertAlgorithmConstraints = new AlgorithmConstraints();
            eeCertAlgorithmConstraints.decode(_b, true, _holder.value);
            _savedPos = _b.getByteCount() - _decodedLen;
            _p0 = _holder.value;

            try {
                if (_savedPos == _p0 || _holder.value == INDEFLEN) {
                    ;
                } else {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        if (_context.matchElemTag((short) 128,
                (short) 32, 2, _holder, true)) {
            _decodedLen = _b.getByteCount();
            caCertAlgorithmConstraints = new AlgorithmConstraints();
            caCertAlgorithmConstraints.decode(_b, true, _holder.value);
            _savedPos = _b.getByteCount() - _decodedLen;
            _p0 = _holder.value;

            try {
                if (_savedPos == _p0 || _holder.value == INDEFLEN) {
                    ;
                } else {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        if (_context.matchElemTag((short) 128,
                (short) 32, 3, _holder, true)) {
            _decodedLen = _b.getByteCount();
            aaCertAlgorithmConstraints = new AlgorithmConstraints();
            aaCertAlgorithmConstraints.decode(_b, true, _holder.value);
            _savedPos = _b.getByteCount() - _decodedLen;
            _p0 = _holder.value;

            try {
                if (_savedPos == _p0 || _holder.value == INDEFLEN) {
                    ;
                } else {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        if (_context.matchElemTag((short) 128,
                (short) 32, 4, _holder, true)) {
            _decodedLen = _b.getByteCount();
            tsaCertAlgorithmConstraints = new AlgorithmConstraints();
            tsaCertAlgorithmConstraints.decode(_b, true, _holder.value);
            _savedPos = _b.getByteCount() - _decodedLen;
            _p0 = _holder.value;

            try {
                if (_savedPos == _p0 || _holder.value == INDEFLEN) {
                    ;
                } else {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // A [0] to [4] tag still present here came after a higher-numbered one and raises
        // Asn1SeqOrderException; any other leftover tag ends decoding without an error.
        if (!_context.expired()) {
            Asn1Tag _tag = _b.peekTag();

            try {
                if (_tag.equals((short) 128,
                        (short) 32, 0))
                    throw new Asn1SeqOrderException();

                if (_tag.equals((short) 128,
                        (short) 32, 1))
                    throw new Asn1SeqOrderException();

                if (_tag.equals((short) 128,
                        (short) 32, 2))
                    throw new Asn1SeqOrderException();

                if (_tag.equals((short) 128,
                        (short) 32, 3))
                    throw new Asn1SeqOrderException();

                if (_tag.equals((short) 128,
                        (short) 32, 4))
                    throw new Asn1SeqOrderException();

                return;
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        return;
    }

    /**
     * Returns the total bytes written, including the outer header only when explicit is true.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
            throws Asn1Exception {
        int _bytes = 0;
        // Starts with [4] because the buffer fills from the end toward the front, which places [0]
        // first in the finished output.
        if (tsaCertAlgorithmConstraints != null) {
            // The inner value is written with its own SEQUENCE header, and its byte count becomes
            // the wrapper length; 10 inner bytes get a one-byte [4] tag and a one-byte length,
            // adding 12 to _bytes.
            int _tmp1Bytes = tsaCertAlgorithmConstraints.encode(_b, true);
            _bytes += _tmp1Bytes;
            _bytes += _b.encodeTagAndLength((short) 128,
                    (short) 32, 4, _tmp1Bytes);
        }

        if (aaCertAlgorithmConstraints != null) {
            int _tmp1Bytes = aaCertAlgorithmConstraints.encode(_b, true);
            _bytes += _tmp1Bytes;
            _bytes += _b.encodeTagAndLength((short) 128,
                    (short) 32, 3, _tmp1Bytes);
        }

        if (caCertAlgorithmConstraints != null) {
            int _tmp1Bytes = caCertAlgorithmConstraints.encode(_b, true);
            _bytes += _tmp1Bytes;
            _bytes += _b.encodeTagAndLength((short) 128,
                    (short) 32, 2, _tmp1Bytes);
        }

        if (eeCertAlgorithmConstraints != null) {
            int _tmp1Bytes = eeCertAlgorithmConstraints.encode(_b, true);
            _bytes += _tmp1Bytes;
            _bytes += _b.encodeTagAndLength((short) 128,
                    (short) 32, 1, _tmp1Bytes);
        }

        // Encoded last, so [0] lands at the front, directly after the outer header.
        if (signerAlgorithmConstraints != null) {
            int _tmp1Bytes = signerAlgorithmConstraints.encode(_b, true);
            _bytes += _tmp1Bytes;
            _bytes += _b.encodeTagAndLength((short) 128,
                    (short) 32, 0, _tmp1Bytes);
        }

        // The outer header covers every wrapper written above; with explicit false only the
        // contents are written and the caller supplies the tag.
        if (explicit) {
            _bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
        }

        return _bytes;
    }

    /**
     * Prints the name with label 3, then each present field one level deeper, then a blank line at
     * the starting indent.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + _labels[3]);

            if (signerAlgorithmConstraints != null) {
                // The field labels come out of order: 0 for the signer, 4 for ee, 5 for ca, 2 for
                // aa and 1 for tsa.
                signerAlgorithmConstraints.print(_out, _labels[0],
                        _level + 1);
            }
        } catch (Asn1InvalidLengthException ex) {
            throw ex;
        }

        try {
            if (eeCertAlgorithmConstraints != null) {
                eeCertAlgorithmConstraints.print(_out, _labels[4],
                        _level + 1);
            }
        } catch (Asn1InvalidLengthException ex) {
            throw ex;
        }

        try {
            if (caCertAlgorithmConstraints != null) {
                caCertAlgorithmConstraints.print(_out, _labels[5],
                        _level + 1);
            }
        } catch (Asn1InvalidLengthException ex) {
            throw ex;
        }

        try {
            if (aaCertAlgorithmConstraints != null) {
                aaCertAlgorithmConstraints.print(_out, _labels[2],
                        _level + 1);
            }
        } catch (Asn1InvalidLengthException ex) {
            throw ex;
        }

        try {
            if (tsaCertAlgorithmConstraints != null) {
                tsaCertAlgorithmConstraints.print(_out, _labels[1],
                        _level + 1);
            }
        } catch (Asn1InvalidLengthException ex) {
            throw ex;
        }

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Filled once in the static block below and read only by print in this class.
     */
    private static final String[] _labels;

    // Decodes the XOR-encoded labels used in printing.
    static {
        String[] strings = new String[6];
        String[] encoded = { "", "", "", "", "", "" };
        for (int i = 0; i < encoded.length; i++) {
            char[] has1 = encoded[i].toCharArray();
            for (int idx = 0; idx < has1.length; idx++) {
                char ch;
                switch (idx % 5) {
                    case 0:
                        ch = 'u';
                        break;
                    case 1:
                        ch = 'Z';
                        break;
                    case 2:
                        ch = 'w';
                        break;
                    case 3:
                        ch = 'z';
                        break;
                    default:
                        ch = '{';
                        break;
                }

                has1[idx] = (char) (has1[idx] ^ ch);
            }
            strings[i] = new String(has1).intern();
        }

        _labels = strings;
        // Runs once at class load, after _labels is assigned, and hands RuntimeKey.key to setKey.
        AlgorithmConstraintSet
                .setKey(RuntimeKey.key);
    }
}

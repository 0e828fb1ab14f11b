/*
 * Models a two-valued ASN.1 ENUMERATED status (values 0 and 1), with one shared instance per
 * value, BER encoding that refuses any other value, and a nested decoder that maps decoded
 * integers back to those instances through valueOf. The static initializer has to finish first: it
 * fills the label table used by toString and print, calls setKey, and only then creates the two
 * instances and DECODER.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAYeniSertifikaDurumu_durum extends Asn1Enumerated
{
    private static final long serialVersionUID = 55L;
    public static final int _ASKIDA = 0;
    public static final int _GECERLI = 1;
    /**
     * Shared instances returned by askida() and gecerli(); valueOf and the decoder hand out these
     * same objects, so equal decoded numbers give the same reference.
     */
    protected static final ESYAYeniSertifikaDurumu_durum _askida;
    protected static final ESYAYeniSertifikaDurumu_durum _gecerli;

    public static final Decoder DECODER;
    /**
     * Holds four entries: slots 0 and 1 name the two values, slot 2 is the fallback for any other
     * value, and slot 3 is what print puts between the variable name and the value.
     */
    private static final String[] labels;

    /**
     * Protected, so outside the package or subclasses instances come from the factories or
     * valueOf.
     */
    protected ESYAYeniSertifikaDurumu_durum(int value_)
    {
        super(value_);
    }

    public static ESYAYeniSertifikaDurumu_durum askida()
    {
	    return _askida;
    }
    public static ESYAYeniSertifikaDurumu_durum gecerli()
    {
	    return _gecerli;
    }
    /**
     * Maps 0 to askida() and 1 to gecerli(); any other number, for example 2, throws
     * Asn1InvalidEnumException rather than returning null.
     */
    public static ESYAYeniSertifikaDurumu_durum valueOf(int _value)
    		throws Asn1InvalidEnumException { 
        switch (_value) {
        case _ASKIDA:
    	    return askida();
        case _GECERLI:
    	    return gecerli();
        }
    	throw new Asn1InvalidEnumException(_value);
    } 

    /**
     * Checks the inherited value before delegating, so for anything other than 0 or 1 the
     * exception is thrown and super.encode never writes to the buffer.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
        throws Asn1Exception
    {
	switch (value) {
	case _ASKIDA:
	case _GECERLI:
	    break;
	default:
	    throw new Asn1InvalidEnumException(value);
	}
        return super.encode(buf, explicit);
    }

    /**
     * Unknown values fall back to labels[2] instead of throwing, unlike encode.
     */
    public String toString()
    {
	switch (value) {
	case _ASKIDA:
	    return labels[0];
	case _GECERLI:
	    return labels[1];
	}
	return labels[2];
    }

    /**
     * Indents by level, then prints the name, labels[3] and the value's label on one line.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + labels[3] + toString());
    }

    static
    {
        // Builds the string table by XOR-decoding each literal in turn
        String _decrypted[] = new String[4];
        String _tmp = "";
        int _id = 0;
        // Starting at -1 selects the default branch, which stores into slot 0; each branch then
        // names the next slot and mode, so slots fill in order 0, 1, 2, 3 and mode 2 leaves the
        // loop.
        int _mode = -1;

l1:
        do
        {
            char _ac[] = _tmp.toCharArray();
            int _tmp2 = 0;
            while(_tmp2 < _ac.length)
            {
                // The key repeats every five characters by position, e.g. the character at index 7
                // uses the case 2 key.
                switch(_tmp2 % 5)
                {
                case 0:
                    _ac[_tmp2] = (char)(_ac[_tmp2] ^ 0x44);
                    break;

                case 1:
                    _ac[_tmp2] = (char)(_ac[_tmp2] ^ 0x1f);
                    break;

                case 2:
                    _ac[_tmp2] = (char)(_ac[_tmp2] ^ 0x14);
                    break;

                case 3:
                    _ac[_tmp2] = (char)(_ac[_tmp2] ^ 0x44);
                    break;

                default:
                    _ac[_tmp2] = (char)(_ac[_tmp2] ^ 0x77);
                    break;
                }
                _tmp2++;
            }
            String _value = new String(_ac).intern();
            switch(_mode)
            {
            case 0:
                _decrypted[_id] = _value;
                _id = 2;
                _tmp = "";
                _mode = 1;
                continue;

            case 1:
                _decrypted[_id] = _value;
                _id = 3;
                _tmp = "";
                _mode = 2;
                continue;

            case 2:
                _decrypted[_id] = _value;
                break l1;

            default:
                _decrypted[_id] = _value;
                _id = 1;
                _tmp = "";
                _mode = 0;
                continue;
            }
        } while(true);

        labels = _decrypted;
        // Runs after labels is assigned and before the instances and DECODER are built.
        setKey(RuntimeKey.key);
        _askida = new ESYAYeniSertifikaDurumu_durum(_ASKIDA);
        _gecerli = new ESYAYeniSertifikaDurumu_durum(_GECERLI);
        DECODER = new Decoder();
    }


    public static class Decoder
        implements Asn1BerDecoder
    {

        public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean _explicit,
				// SIZE OF ELEMENT CONTENTS
                        int _elmtLen)
            throws Asn1Exception, IOException
        {

            // decodeEnumValue reads the integer content; valueOf then turns unknown numbers into
            // Asn1InvalidEnumException.
            return valueOf(_buf.decodeEnumValue(_explicit, _elmtLen));

        }

	public Decoder() {
	}
    }

}

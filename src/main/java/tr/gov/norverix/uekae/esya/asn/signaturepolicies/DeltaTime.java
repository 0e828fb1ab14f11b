/*
 * Encodes and decodes a SEQUENCE of four required INTEGERs for seconds, minutes, hours and days,
 * with no optional parts. decode, encode and print each walk a local array indexed like the names
 * table, from index 0 for seconds to index 3 for days. decode assigns the fields only after all
 * four values are read and any end-of-contents is matched. encode throws on any null value, while
 * print skips null ones.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * DeltaTime ::= SEQUENCE { deltaSeconds INTEGER, deltaMinutes INTEGER, deltaHours INTEGER, deltaDays INTEGER }
 */
public class DeltaTime extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Indexed in step with the local value arrays. It supplies the field name for missing-value
     * errors and for print labels.
     */
    private static final String[] names = {"deltaSeconds", "deltaMinutes", "deltaHours", "deltaDays"};

    public Asn1Integer deltaSeconds;
    public Asn1Integer deltaMinutes;
    public Asn1Integer deltaHours;
    public Asn1Integer deltaDays;

    static {
        setKey(RuntimeKey.key);
    }

    public DeltaTime() {
        init();
    }

    /**
     * Each long becomes an Asn1Integer, so an instance built here has all four values. For
     * example, (30, 0, 2, 1) stands for 30 seconds, 0 minutes, 2 hours and 1 day.
     */
    public DeltaTime(long deltaSeconds_, long deltaMinutes_, long deltaHours_, long deltaDays_) {
        deltaSeconds = new Asn1Integer(deltaSeconds_);
        deltaMinutes = new Asn1Integer(deltaMinutes_);
        deltaHours = new Asn1Integer(deltaHours_);
        deltaDays = new Asn1Integer(deltaDays_);
    }

    public void init() {
        deltaSeconds = null;
        deltaMinutes = null;
        deltaHours = null;
        deltaDays = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // Values are collected locally, so if an element is missing the exception leaves the
        // fields null from init instead of partly filled.
        Asn1Integer[] values = new Asn1Integer[4];
        for (int i = 0; i < values.length; i++) {
            // Tag 2 is the universal INTEGER tag. All four values must appear in order, and the
            // first gap, for example at index 2, is reported as deltaHours.
            if (!context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) throw new Asn1MissingRequiredException(buffer, names[i]);
            values[i] = new Asn1Integer();
            values[i].decode(buffer, true, elemLen.value);
        }
        if (explicit && len == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
        deltaSeconds = values[0];
        deltaMinutes = values[1];
        deltaHours = values[2];
        deltaDays = values[3];
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        Asn1Integer[] values = {deltaSeconds, deltaMinutes, deltaHours, deltaDays};
        int len = 0;
        // Runs from deltaDays down to deltaSeconds because the buffer fills back to front. A null
        // value throws and names that field.
        for (int i = values.length - 1; i >= 0; i--) {
            if (values[i] == null) throw new Asn1MissingRequiredException(names[i]);
            len += values[i].encode(buffer, true);
        }
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        Asn1Integer[] values = {deltaSeconds, deltaMinutes, deltaHours, deltaDays};
        indent(_out, _level);
        _out.println(_varName + " {");
        for (int i = 0; i < values.length; i++) if (values[i] != null) values[i].print(_out, names[i], _level + 1);
        indent(_out, _level);
        _out.println("}");
    }
}

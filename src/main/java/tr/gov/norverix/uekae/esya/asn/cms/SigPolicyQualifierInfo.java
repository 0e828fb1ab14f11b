/*
 * Encodes, decodes and prints a BER SEQUENCE holding a required object identifier and an optional
 * qualifier of any type. decode resets the fields, insists on an OBJECT IDENTIFIER first, then
 * takes the next element, if any, as an open-type qualifier and rejects a further identifier after
 * it. encode throws when the identifier is null and otherwise writes both parts, adding the
 * SEQUENCE header when asked. print uses the static qualifierLabels table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SigPolicyQualifierInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Required: encode throws Asn1MissingRequiredException when it is null.
	 */
	public Asn1ObjectIdentifier sigPolicyQualifierId;
	/**
	 * Optional and held as an open type, so it is decoded without regard to its tag; null means
	 * absent.
	 */
	public Asn1OpenType qualifier;
	
	private static final String[] qualifierLabels;

	static {
		String[] labels = new String[5];
		// each label is stored XOR-masked with a repeating five-value key
		String[] masked = { "", "", "", "", "" };
		for (int n = 0; n < masked.length; n++) {
			char[] codes = masked[n].toCharArray();
			for (int k = 0; k < codes.length; k++) {
				int mask;
				switch (k % 5) {
				case 0: mask = 76; break;
				case 1: mask = 18; break;
				case 2: mask = 104; break;
				case 3: mask = 20; break;
				default: mask = 117; break;
				}
				codes[k] = (char) (codes[k] ^ mask);
			}
			labels[n] = new String(codes).intern();
		}
		qualifierLabels = labels;
		setKey(RuntimeKey.key);		
	}
	
	public SigPolicyQualifierInfo() {
		init();
	}
	
	public SigPolicyQualifierInfo(Asn1ObjectIdentifier _sigPolicyQualifierId, Asn1OpenType _qualifier) {
		sigPolicyQualifierId = _sigPolicyQualifierId;
		qualifier = _qualifier;
	}
	
	/**
	 * Leaves qualifier null, so encoding writes the identifier alone.
	 */
	public SigPolicyQualifierInfo(Asn1ObjectIdentifier _sigPolicyQualifierId) {
		sigPolicyQualifierId = _sigPolicyQualifierId;
	}
	
	/**
	 * Builds the identifier from its arc numbers.
	 */
	public SigPolicyQualifierInfo(int[] _sigPolicyQualifierId, Asn1OpenType _qualifier) {
		sigPolicyQualifierId = new Asn1ObjectIdentifier(_sigPolicyQualifierId);
		qualifier = _qualifier;
	}
	
	public SigPolicyQualifierInfo(int[] _sigPolicyQualifierId) {
		sigPolicyQualifierId = new Asn1ObjectIdentifier(_sigPolicyQualifierId);
	}
	
	public void init() {
		sigPolicyQualifierId = null;
		qualifier = null;
	}
	
	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean tagged, int explicitLen)
		throws Asn1Exception, IOException {

		// With tagged true the universal SEQUENCE header is consumed here and its length bounds
		// the fields below.
		if (tagged) {
			try {explicitLen = matchTag(_b, Asn1Tag.SEQUENCE);}
			catch (Asn1Exception ae) {throw ae;}
		}
		
		init();
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_b, explicitLen);
		IntHolder _lenHolder = new IntHolder();
	
		try {
			// The first element must carry universal tag 6 (OBJECT IDENTIFIER); otherwise decode
			// fails, naming label 1.
			if (!_c.matchElemTag((short) 0, (short) 0, 6, _lenHolder, false)) {
				throw new Asn1MissingRequiredException(_b, qualifierLabels[1]);
			}
			sigPolicyQualifierId = new Asn1ObjectIdentifier();
			sigPolicyQualifierId.decode(_b, true, _lenHolder.value);
			if (CMSVersion.controlFlag != 0) {
				throw new Asn1MissingRequiredException(_b, qualifierLabels[1]);
			}
		} catch (Asn1Exception ae) {throw ae;}

		try {
			// Any element left in the sequence becomes the qualifier, whatever its tag.
			if (!_c.expired()) {
				qualifier = new Asn1OpenType();
				qualifier.decode(_b, true, 0);
			}
		} catch (Asn1Exception ae) {throw ae;}

		if (!_c.expired()) {
			Asn1Tag _tag_ = _b.peekTag();

			try {
				// A second OBJECT IDENTIFIER after the qualifier is reported as an order error.
				if (_tag_.equals((short) 0, (short) 0, 6)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception ae) {throw ae;}

		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
		throws Asn1Exception {

		// Encodes the qualifier before the identifier, the reverse of decode order, and adds the
		// SEQUENCE header last once _totalLen is known.
		int	_seqLen, _totalLen=0;

		// optional asn1 type
		if (qualifier != null) {
			_totalLen += qualifier.encode(_b, true);
		}

		// required asn1 type
		if (sigPolicyQualifierId != null) {
			_totalLen += sigPolicyQualifierId.encode(_b, true);
			if (CMSVersion.controlFlag != 0)
				throw new Asn1MissingRequiredException(qualifierLabels[0]);
			// Example: a 9-octet identifier and a 5-octet qualifier give 14 content octets, or 16
			// with a two-octet SEQUENCE header when explicit is true.
			if (!explicit)
				return _totalLen;

			_seqLen = _totalLen;
			_seqLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
			return _seqLen;
		}
		else
			throw new Asn1MissingRequiredException(qualifierLabels[0]);

	}
	
	@Override
	public void print(PrintStream _out, String varName,
		int level) {
	
		try {
			indent(_out,level);
			// The heading uses label 4; the identifier and qualifier print under labels 3 and 2,
			// each one level deeper and only when set.
			_out.println(varName + qualifierLabels[4]);
			if (sigPolicyQualifierId != null)
				sigPolicyQualifierId.print(_out, qualifierLabels[3], level + 1);
		} catch (Asn1MissingRequiredException ae) {throw ae;}

		try {
			if (qualifier != null)
				qualifier.print(_out, qualifierLabels[2], level + 1);
		} catch (Asn1MissingRequiredException ae) {throw ae;}

		indent(_out,level);_out.println("");
	
	}
		
}

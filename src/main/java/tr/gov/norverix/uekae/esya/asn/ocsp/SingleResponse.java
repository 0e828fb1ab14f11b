/*
 * Holds one OCSP per-certificate response entry, the SingleResponse SEQUENCE of RFC 6960, and
 * converts it to and from BER with the ASN1C runtime. decode first clears all fields through init.
 * It then reads certID, certStatus and thisUpdate in order, followed by the optional explicitly
 * tagged nextUpdate [0] and singleExtensions [1]. encode writes the same components backward,
 * optional ones first, and puts the SEQUENCE header on last. Fields are public and can be set
 * directly or through the constructors. A static name table built at class load supplies labels
 * for print and for exception messages.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class SingleResponse extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CertID certID;

	public CertStatus certStatus;

	public Asn1GeneralizedTime thisUpdate;

	/**
	 * Optional field. When it is null, encode emits no [0] element, and decode leaves it null if
	 * that tag is absent.
	 */
	public Asn1GeneralizedTime nextUpdate;

	/**
	 * Optional field, carried under the explicit constructed context tag [1].
	 */
	public Extensions singleExtensions;

	//
	// Constructors
	//

	public SingleResponse() { init(); }

	public SingleResponse(CertID certID_, CertStatus certStatus_,
	                      Asn1GeneralizedTime thisUpdate_, 
	                      Asn1GeneralizedTime nextUpdate_, 
	                      Extensions singleExtensions_) {
		certID = certID_;
		certStatus = certStatus_;
		thisUpdate = thisUpdate_;
		nextUpdate = nextUpdate_;
		singleExtensions = singleExtensions_;
	}

	/**
	 * Leaves nextUpdate and singleExtensions null, so encode writes only the three required
	 * components.
	 */
	public SingleResponse(CertID certID_, CertStatus certStatus_,
	                      Asn1GeneralizedTime thisUpdate_ ) {
		certID = certID_;
		certStatus = certStatus_;
		thisUpdate = thisUpdate_;
	}

	/**
	 * Builds both time values from strings through the Asn1GeneralizedTime constructor rather than
	 * taking ready-made objects.
	 */
	public SingleResponse(CertID certID_, CertStatus certStatus_,
	                      String thisUpdate_,
	                      String nextUpdate_, Extensions singleExtensions_) {
		certID = certID_;
		certStatus = certStatus_;
		thisUpdate = new Asn1GeneralizedTime(thisUpdate_);
		nextUpdate = new Asn1GeneralizedTime(nextUpdate_);
		singleExtensions = singleExtensions_;
	}

	public SingleResponse(CertID certID_, CertStatus certStatus_,
	                      String thisUpdate_) {
		certID = certID_;
		certStatus = certStatus_;
		thisUpdate = new Asn1GeneralizedTime(thisUpdate_);
	}

	//
	// Public Methods
	//
	public void init() {
		// decode calls this first, so optional fields left from an earlier decode on a reused
		// instance do not survive when those elements are absent.
		certID = null;
		certStatus = null;
		thisUpdate = null;
		nextUpdate = null;
		singleExtensions = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean explicit,
	                   int explicitLen)
		throws Asn1Exception, IOException {

		int count = _ocspValues.count;

		// With explicit set, the outer universal SEQUENCE tag is read here and its length is used.
		// Otherwise the caller has already consumed the tag and passes the content length.
		int _len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : explicitLen;

		init();
		IntHolder _lenHolder = new IntHolder();
		// The context limits all element matching below to _len content bytes, so expired()
		// reports when the SEQUENCE has been used up.
		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, _len);

		// Universal constructed tag 16 is the SEQUENCE that holds CertID.
		if (!_bc.matchElemTag((short)0, (short)32, 16, _lenHolder, false))
			throw new Asn1MissingRequiredException(_b, names[0]);
		certID = new CertID();
		certID.decode(_b, true, _lenHolder.value);
		if (count != 0)
			throw new Asn1MissingRequiredException(_b, names[0]);

		if (_bc.expired())
			throw new Asn1MissingRequiredException(_b, names[1]);
		// certStatus is a CHOICE with no wrapper tag, so the next tag is only peeked. It must be
		// context [0] primitive, [1] constructed or [2] primitive, and any other tag fails as
		// missing.
		Asn1Tag _tag = _b.peekTag();

		if (_tag.equals((short)128, (short)0, 0)) {
			// <certStatus>
			certStatus = new CertStatus();
			certStatus.decode(_b, true, _lenHolder.value);
		}
		else if (_tag.equals((short)128, (short)32, 1)) {
			// <certStatus>
			certStatus = new CertStatus();
			certStatus.decode(_b, true, _lenHolder.value);
		}
		else if (_tag.equals((short)128, (short)0, 2)) {
			// <certStatus>
			certStatus = new CertStatus();
			certStatus.decode(_b, true, _lenHolder.value);
		}
		else {
			throw new Asn1MissingRequiredException(_b, names[3]);
		}

		// Universal tag 24 is GeneralizedTime.
		if (!_bc.matchElemTag((short)0, (short)0, 24, _lenHolder, false))
			throw new Asn1MissingRequiredException(_b, names[2]);
		thisUpdate = new Asn1GeneralizedTime(true);
		thisUpdate.decode(_b, true, _lenHolder.value);

		// INDEFLEN marks an indefinite length
		if (_bc.matchElemTag((short)128, (short)32, 0, _lenHolder, true)) {
			int _seqLen = _b.getByteCount();
			nextUpdate = new Asn1GeneralizedTime(true);
			nextUpdate.decode(_b, true, _lenHolder.value);
		    if (_b.getByteCount() - _seqLen != _lenHolder.value &&
		        _lenHolder.value != INDEFLEN)
		      throw new Asn1InvalidLengthException();
		}
		if (_bc.matchElemTag((short)128, (short)32, 1, _lenHolder, true)) {
			int _seqLen = _b.getByteCount();
			singleExtensions = new Extensions();
			singleExtensions.decode(_b, true, _lenHolder.value);
		    if (_b.getByteCount() - _seqLen != _lenHolder.value &&
		        _lenHolder.value != INDEFLEN)
		      throw new Asn1InvalidLengthException();
		}

		// A leftover element with one of this sequence's own tags means the components are out of
		// order. Example: with extensions [1] before nextUpdate [0], the [0] check fails, [1]
		// decodes, and the trailing [0] tag raises Asn1SeqOrderException.
		if (!_bc.expired()) {
			_tag = _b.peekTag();

			if (_tag.equals((short)0, (short)32, 16) ||
			    _tag.equals((short)0, (short)0, 24) ||
			    _tag.equals((short)128, (short)32, 0) ||
			    _tag.equals((short)128, (short)32, 1)) {
				throw new Asn1SeqOrderException();
			}
		}
		if (BaseASNWrapper.countFlag != 0) {
			count++;
			_ocspValues.count = count;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
		throws Asn1Exception {
		int count = _ocspValues.count;

		int _bytes = 0;

		// Components are encoded last to first because the buffer fills backward. Each optional
		// element's content length becomes the length of its explicit context wrapper.
		if (singleExtensions != null) {
			int _totLen = 0;
			_totLen += singleExtensions.encode(_b, true);
			_bytes += _totLen + _b.encodeTagAndLength((short)128, (short)32, 1,
				_totLen);
		}
		if (nextUpdate != null) {
			int _totLen = 0;
			_totLen += nextUpdate.encode(_b, true);
			_bytes += _totLen + _b.encodeTagAndLength((short)128, (short)32, 0,
				_totLen);
		}
		if (thisUpdate != null) {
			_bytes += thisUpdate.encode(_b, true);
		}
		else
			throw new Asn1MissingRequiredException(names[12]);
		if (count != 0)
			throw new Asn1MissingRequiredException(names[12]);
		if (certStatus != null) {
			_bytes += certStatus.encode(_b, true);
		}
		else
			throw new Asn1MissingRequiredException(names[11]);
		if (certID != null) {
			_bytes += certID.encode(_b, true);
		}
		else
			throw new Asn1MissingRequiredException(names[10]);
		// The SEQUENCE header is written last, once _bytes holds the full content length, and only
		// when the caller asks for the outer tag.
		if (explicit) {
			_bytes += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
		}
		return _bytes;
	}

	/**
	 * Prints a header line, then each present component one level deeper, then a blank line at the
	 * original indent. Absent optional fields are skipped.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + names[5]);
		if (certID != null)
			certID.print(_out, names[9], _level + 1);
		if (certStatus != null)
			certStatus.print(_out, names[4], _level + 1);
		if (thisUpdate != null)
			thisUpdate.print(_out, names[6], _level + 1);
		if (nextUpdate != null)
			nextUpdate.print(_out, names[8], _level + 1);
		if (singleExtensions != null)
			singleExtensions.print(_out, names[7], _level + 1);
		indent(_out, _level);
		_out.println("");
	}

	//
	// Class Initializer
	//

	private static final String[] names;

	static {
		// Each transformed entry is interned into names. decode, encode and print index that array
		// for element labels and exception messages.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] temp = new String[13];
		for (int counter = 0; counter < encoded.length; counter++) {
			// each character is XOR-ed with a repeating five-value key
			char[] word = encoded[counter].toCharArray();
			for (int i = 0; i < word.length; i++) {
				int key;
				switch (i % 5) {
				case 0: key = 118; break;
				case 1: key = 94; break;
				case 2: key = 43; break;
				case 3: key = 29; break;
				default: key = 87; break;
				}
				word[i] = (char) (word[i] ^ key);
			}
			temp[counter] = (new String(word)).intern();
		}
		names = temp;
		setKey(RuntimeKey.key);
	}

}

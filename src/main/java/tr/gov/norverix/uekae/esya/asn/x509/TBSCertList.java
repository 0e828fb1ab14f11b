/*
 * Holds the to-be-signed body of a certificate revocation list as seven public ASN.1 fields and
 * converts it to and from BER. decode reads the SEQUENCE elements in a fixed order: an optional
 * version INTEGER, the required algorithm identifier and issuer, a required thisUpdate time, an
 * optional nextUpdate time, an optional revoked list and optional [0] extensions. It then rejects
 * a leftover tag that belongs earlier in the sequence. encode writes the fields last to first and
 * then adds the SEQUENCE header, so they come out in sequence order. equals, hashCode and print
 * work over the same fields, treating null as absent.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class TBSCertList extends Asn1Type {

	private static final long serialVersionUID = 0x37L;

	/**
	 * Leaves every field null through init, ready for decode to fill.
	 */
	public TBSCertList() {
		init();
	}

	/**
	 * Stores each reference as given; the optional version, nextUpdate, revokedCertificates and
	 * crlExtensions may be null.
	 */
	public TBSCertList(Version version_, AlgorithmIdentifier signature_,
			Name issuer_, Time thisUpdate_, Time nextUpdate_,
			_SeqOfTBSCertList_revokedCertificates_element revokedCertificates_,
			Extensions crlExtensions_) {
		version = version_;
		signature = signature_;
		issuer = issuer_;
		thisUpdate = thisUpdate_;
		nextUpdate = nextUpdate_;
		revokedCertificates = revokedCertificates_;
		crlExtensions = crlExtensions_;
	}

	/**
	 * Sets only the three fields that encode requires; the optional ones stay null.
	 */
	public TBSCertList(AlgorithmIdentifier signature_, Name issuer_,
			Time thisUpdate_) {
		signature = signature_;
		issuer = issuer_;
		thisUpdate = thisUpdate_;
	}

	/**
	 * Same as the full constructor, but wraps the plain number in a new Version.
	 */
	public TBSCertList(long version_, AlgorithmIdentifier signature_,
			Name issuer_, Time thisUpdate_, Time nextUpdate_,
			_SeqOfTBSCertList_revokedCertificates_element revokedCertificates_,
			Extensions crlExtensions_) {
		version = new Version(version_);
		signature = signature_;
		issuer = issuer_;
		thisUpdate = thisUpdate_;
		nextUpdate = nextUpdate_;
		revokedCertificates = revokedCertificates_;
		crlExtensions = crlExtensions_;
	}

	/**
	 * decode calls this before reading, so an object that is decoded again keeps nothing from its
	 * previous contents.
	 */
	public void init() {
		version = null;
		signature = null;
		issuer = null;
		thisUpdate = null;
		nextUpdate = null;
		revokedCertificates = null;
		crlExtensions = null;
	}

	/**
	 * For each field, two nulls are equal and null against non-null is not; otherwise the field's
	 * own equals decides.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof TBSCertList))
			return false;
		TBSCertList cmp = (TBSCertList) obj;

		if ((version == null && cmp.version != null)
				|| (version != null && !version.equals(cmp.version)))
			return false;

		if ((signature == null && cmp.signature != null)
				|| (signature != null && !signature.equals(cmp.signature)))
			return false;

		if ((issuer == null && cmp.issuer != null)
				|| (issuer != null && !issuer.equals(cmp.issuer)))
			return false;

		if ((thisUpdate == null && cmp.thisUpdate != null)
				|| (thisUpdate != null && !thisUpdate.equals(cmp.thisUpdate)))
			return false;

		if ((nextUpdate == null && cmp.nextUpdate != null)
				|| (nextUpdate != null && !nextUpdate.equals(cmp.nextUpdate)))
			return false;

		if ((revokedCertificates == null && cmp.revokedCertificates != null)
				|| (revokedCertificates != null && !revokedCertificates
						.equals(cmp.revokedCertificates)))
			return false;

		// The same null rule for the last field, written as a single expression.
		return (crlExtensions != null || cmp.crlExtensions == null)
				&& (crlExtensions == null || crlExtensions
						.equals(cmp.crlExtensions));
	}

	/**
	 * Null fields are skipped entirely rather than hashed as zero; with only issuer set, the
	 * result is 31 * 1 + issuer.hashCode().
	 */
	public int hashCode() {
		int result = 1;
		if (version != null)
			result = 31 * result + version.hashCode();
		if (signature != null)
			result = 31 * result + signature.hashCode();
		if (issuer != null)
			result = 31 * result + issuer.hashCode();
		if (thisUpdate != null)
			result = 31 * result + thisUpdate.hashCode();
		if (nextUpdate != null)
			result = 31 * result + nextUpdate.hashCode();
		if (revokedCertificates != null)
			result = 31 * result + revokedCertificates.hashCode();
		if (crlExtensions != null)
			result = 31 * result + crlExtensions.hashCode();
		return result;
	}

	/**
	 * With explicit set, the SEQUENCE tag and length are read here; otherwise _total_len is taken
	 * as the content length already known to the caller.
	 */
	public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int _total_len)
			throws Asn1Exception, IOException {

        boolean strict = AlgorithmIdentifier.strictMode;
		int _bytes;
		if (explicit)
			try {
				_bytes = matchTag(_buf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception _e) {
				throw _e;
			}
		else
			_bytes = _total_len;

		init();
		// The context tracks how much of the SEQUENCE content remains, so matchElemTag and
		// expired() stop at its end.
		Asn1BerDecodeContext _ctxt = new Asn1BerDecodeContext(_buf, _bytes);

		IntHolder _holder = new IntHolder();
		try {
			// Universal primitive tag 2 is INTEGER; if the first element is not one, version stays
			// null. The length placed in _holder is passed on to the element's decode.
			if (_ctxt
					.matchElemTag((short) 0, (short) 0, 2, _holder, false)) {
				version = new Version();
				version.decode(_buf, true, _holder.value);
			}
		} catch (Asn1Exception _e) {
			throw _e;
		}

		try {
			// Constructed universal tag 16 is SEQUENCE; the algorithm identifier is required, so a
			// different tag raises a missing-required error.
			if (_ctxt.matchElemTag((short) 0, (short) 32, 16, _holder,
					false)) {
				signature = new AlgorithmIdentifier();
				signature.decode(_buf, true, _holder.value);
                if (strict)
                    throw new Asn1MissingRequiredException(_buf, labels[11]);
			} else
				throw new Asn1MissingRequiredException(_buf, labels[11]);
		} catch (Asn1Exception _e) {
			throw _e;
		}

		try {
			// The issuer name is also a SEQUENCE and is required in the same way.
			if (_ctxt.matchElemTag((short) 0, (short) 32, 16, _holder,
					false)) {
				issuer = new Name();
				issuer.decode(_buf, true, _holder.value);
                if (strict)
                    throw new Asn1MissingRequiredException(_buf, labels[12]);
			} else
				throw new Asn1MissingRequiredException(_buf, labels[12]);
		} catch (Asn1Exception _e) {
			throw _e;
		}

		// The time is a choice of UTCTime (23) or GeneralizedTime (24), so the tag is peeked
		// rather than matched against one value. Both a different tag and the end of content count
		// as missing.
		if (!_ctxt.expired()) {
			Asn1Tag _peek = _buf.peekTag();
			if (_peek.equals((short) 0, (short) 0, 23) || _peek.equals((short) 0, (short) 0, 24)) {
				try {
					thisUpdate = new Time();
					thisUpdate.decode(_buf, true, _holder.value);
                    if (strict)
                        throw new Asn1MissingRequiredException(_buf, labels[13]);
				} catch (Asn1Exception _e) {
					throw _e;
				}
			} else
				throw new Asn1MissingRequiredException(_buf, labels[13]);
		} else
			throw new Asn1MissingRequiredException(_buf, labels[14]);

		// nextUpdate is optional; a tag other than the two time tags is left for the steps below.
		if (!_ctxt.expired()) {
			Asn1Tag _peek = _buf.peekTag();
			if (_peek.equals((short) 0, (short) 0, 23) || _peek.equals((short) 0, (short) 0, 24)) {
				try {
					nextUpdate = new Time();
					nextUpdate.decode(_buf, true, _holder.value);
				} catch (Asn1Exception _e) {
					throw _e;
				}
			}
		}

		// At this point the only universal SEQUENCE left to expect is the revoked list; if it is
		// absent the field stays null.
		try {
			if (_ctxt.matchElemTag((short) 0, (short) 32, 16, _holder,
					false)) {
				revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element();
				revokedCertificates.decode(_buf, true, _holder.value);
			}
		} catch (Asn1Exception _e) {
			throw _e;
		}

		// Context-specific constructed tag [0] wraps the extensions explicitly.
		if (_ctxt.matchElemTag((short) 128, (short) 32, 0, _holder, true)) {
			// Byte counts taken before and after the inner decode measure what it consumed. That
			// number must equal the declared [0] length unless the length is indefinite.
			_bytes = _buf.getByteCount();
			crlExtensions = new Extensions();
			crlExtensions.decode(_buf, true, _holder.value);
			_bytes = _buf.getByteCount() - _bytes;
			try {
				if (_bytes != _holder.value && _holder.value != INDEFLEN)
					throw new Asn1InvalidLengthException();
			} catch (Asn1Exception _e) {
				throw _e;
			}
		}

		// A remaining INTEGER, SEQUENCE or [0] tag would belong to an element already passed, so
		// it is reported as out of order.
		if (!_ctxt.expired()) {
			Asn1Tag _peekTag = _buf.peekTag();
				
			if (_peekTag.equals((short) 0, (short) 0, 2) || _peekTag.equals((short) 0, (short) 32, 16) || _peekTag.equals((short) 128, (short) 32, 0)) {
				try {
					throw new Asn1SeqOrderException();
				} catch (Asn1Exception _e) {
					throw _e;
				}
			}
		}

        if(BaseASNWrapper.state == 0){
            return;
        }
        
        AlgorithmIdentifier.strictMode = !strict;
	}

	/**
	 * Returns the number of bytes written, including the SEQUENCE header when explicit is set.
	 */
	public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
			throws Asn1Exception {

        boolean strict = AlgorithmIdentifier.strictMode;
		int _total_len = 0;

		// The [0] header's length is the byte count of the extensions encoding it wraps.
		if (crlExtensions != null) {
			int _cnt = crlExtensions.encode(_buf, true);
			_cnt += _buf.encodeTagAndLength((short) 128, (short) 32, 0,
					_cnt);
			_total_len += _cnt;
		}

		if (revokedCertificates != null) {
			int _cnt = revokedCertificates.encode(_buf, true);
			_total_len += _cnt;
		}

		if (nextUpdate != null) {
			int _cnt = nextUpdate.encode(_buf, true);
			_total_len += _cnt;
		}

		// thisUpdate, issuer and signature are required; any of them being null raises a
		// missing-required error.
		if (thisUpdate != null) {
			int _cnt = thisUpdate.encode(_buf, true);
			_total_len += _cnt;
			if (strict)
				throw new Asn1MissingRequiredException(labels[1]);
		} else
			try {
				throw new Asn1MissingRequiredException(labels[1]);
			} catch (Asn1Exception _e) {
				throw _e;
			}

		if (issuer != null) {
			int _cnt = issuer.encode(_buf, true);
			_total_len += _cnt;
			if (strict)
				throw new Asn1MissingRequiredException(labels[0]);
		} else
			try {
				throw new Asn1MissingRequiredException(labels[0]);
			} catch (Asn1Exception _e) {
				throw _e;
			}

		if (signature != null) {
			int _cnt = signature.encode(_buf, true);
			_total_len += _cnt;
			if (strict)
				throw new Asn1MissingRequiredException(labels[2]);
		} else
			try {
				throw new Asn1MissingRequiredException(labels[2]);
			} catch (Asn1Exception _e) {
				throw _e;
			}

		if (version != null) {
			int _cnt = version.encode(_buf, true);
			_total_len += _cnt;
		}

		// The header covers all _total_len content bytes written above, so it must be added last.
		if (explicit) {
			int _cnt = _buf.encodeTagAndLength(
					Asn1Tag.SEQUENCE, _total_len);
			_total_len += _cnt;
		}

		return _total_len;
	}

	/**
	 * Prints a header line, then each non-null field one level deeper, then an indented blank
	 * line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + labels[3]);
		if (version != null)
			version.print(_out, labels[7], _level + 1);
		if (signature != null)
			signature.print(_out, labels[9], _level + 1);
		if (issuer != null)
			issuer.print(_out, labels[8], _level + 1);
		if (thisUpdate != null)
			thisUpdate.print(_out, labels[4], _level + 1);
		if (nextUpdate != null)
			nextUpdate.print(_out, labels[10], _level + 1);
		if (revokedCertificates != null)
			revokedCertificates.print(_out, labels[6], _level + 1);
		if (crlExtensions != null)
			crlExtensions.print(_out, labels[5], _level + 1);
		indent(_out, _level);
		_out.println("");
	}

	public Version version;
	public AlgorithmIdentifier signature;
	public Name issuer;
	public Time thisUpdate;
	public Time nextUpdate;
	public _SeqOfTBSCertList_revokedCertificates_element revokedCertificates;
	public Extensions crlExtensions;
	/**
	 * Names used in error messages and in print; they are filled once by the static block below.
	 */
	private static final String labels[];

	// The labels are stored XOR-masked and unmasked when the class is loaded
	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		// Each character is XORed with one of five masks chosen by its position modulo 5, and
		// every result is interned.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 125;
					break;
				case 1:
					mask = 30;
					break;
				case 2:
					mask = 70;
					break;
				case 3:
					mask = 52;
					break;
				default:
					mask = 63;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			decoded[n] = new String(chars).intern();
		}
		labels = decoded;
		setKey(RuntimeKey.key);
	}
}

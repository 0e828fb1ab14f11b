/*
 * Decodes and encodes a constructed structure under application tag 76 that holds two required
 * octet strings: algId under universal tag 6, then discretionaryDO under application tag 19, which
 * must be exactly one byte long. Decode walks them in that order through an Asn1BerDecodeContext
 * bounded by the outer length. It checks that each element consumed its declared length and
 * refuses a repeated element; encode writes the elements in reverse. Both methods read the static
 * flag NonSelfDescCVCwithHeader.earlyExit and, when it is set, throw Asn1MissingRequiredException
 * after the first element they handle. init clears both fields and runs from the no-argument
 * constructor and at the start of decode.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Chat
				extends Asn1Type {
			private static final long serialVersionUID = 55;

    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 76);

	/**
	 * Both fields are required: decode throws if either element is absent, and encode throws if
	 * either field is null.
	 */
	public Asn1OctetString algId;
	public Asn1OctetString discretionaryDO;

	private static final String[] errorMessages = 
		new String[] {
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask("")
	};

	static {
		setKey(RuntimeKey.key);
	}

	// Reverses the XOR masking applied to the string constants.
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 45;
					break;
				case 1:
					mask = 104;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 92;
					break;
				default:
					mask = 78;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		return new String(chars).intern();
	}

	public Chat() {
		init();
	}

	/**
	 * Stores the given objects as they are; a null field is accepted here but makes encode throw.
	 */
	public Chat(Asn1OctetString algId_,
				Asn1OctetString discretionaryDO_) {
		algId = algId_;
		discretionaryDO = discretionaryDO_;
	}	

	/**
	 * Wraps each array in a new Asn1OctetString; the one-byte rule for discretionaryDO is only
	 * checked when encoding.
	 */
	public Chat(byte[] algId_,
				byte[] discretionaryDO_) {
		algId = new Asn1OctetString(algId_);
		discretionaryDO = new Asn1OctetString(discretionaryDO_);
	}

	public void init() {
				algId = null;
				discretionaryDO = null;
	};

	@Override
	public void decode(Asn1BerDecodeBuffer _bb,
		 boolean _explicit, int _implTag) throws Asn1Exception, IOException {
		boolean earlyExit = NonSelfDescCVCwithHeader.earlyExit;
		int _suppliedLen;
		if (_explicit) {
			_suppliedLen = matchTag(_bb, TAG);
		} else {
			_suppliedLen = _implTag;
		}
		// Clears both fields first, so a failed decode never leaves values from an earlier decode.
		init();
				Asn1BerDecodeContext _bc = 
			new Asn1BerDecodeContext(_bb, _suppliedLen);
		IntHolder _holder = new IntHolder();		
		try {
		// matchElemTag stores the element's content length in _holder; when the next tag is not
		// universal 6, the else branch reports algId missing.
		if (_bc.matchElemTag((short) 0, (short) 0, 6,_holder,true)==true) {
			int _seqLen0 = _bb.getByteCount();
			algId = new Asn1OctetString();
			algId.decode(_bb, false, _holder.value);
			int _decodedLen0 = _bb.getByteCount() - _seqLen0;

			// Compares the bytes actually consumed with the declared length (declared 10, consumed
			// 10 passes); an indefinite length (INDEFLEN) skips the check.
			if (_decodedLen0 != _holder.value)
				if (_holder.value != INDEFLEN)
					throw new Asn1InvalidLengthException();

// With earlyExit set, decoding stops right after algId, and discretionaryDO is never read.
if (earlyExit) throw new Asn1MissingRequiredException(_bb, errorMessages[0]);
		if (_bc.matchElemTag((short) 64, (short) 0, 19,_holder,true)==true) {
			int _seqLen1 = _bb.getByteCount();
			discretionaryDO = new Asn1OctetString();
			discretionaryDO.decode(_bb, false, _holder.value);
		// Any length other than one byte, zero included, fails here after the bytes have already
		// been consumed.
		if (discretionaryDO.getLength() != 1)
			throw new Asn1ConsVioException(errorMessages[1],discretionaryDO.getLength());
			int _decodedLen1 = _bb.getByteCount() - _seqLen1;

			if (_decodedLen1 != _holder.value)
				if (_holder.value != INDEFLEN)
					throw new Asn1InvalidLengthException();

if (earlyExit) throw new Asn1MissingRequiredException(_bb, errorMessages[2]);
				// Leftover content that starts with either element's tag is a duplicate or
				// out-of-order element and is refused; other trailing tags pass.
				if (!_bc.expired()) {
					Asn1Tag _seqTag2 = _bb.peekTag();
										if (_seqTag2.equals((short)0, (short)0, 6) 
						|| _seqTag2.equals((short)64, (short)0, 19)) 
					throw new Asn1SeqOrderException();
				}
				// With an explicit tag of indefinite length, the end-of-contents marker must be
				// consumed so the buffer is left just past this structure.
				if (_explicit && (_suppliedLen==INDEFLEN)) {
					matchTag(_bb, Asn1Tag.EOC);
				}
			}
			else {
				throw new Asn1MissingRequiredException(_bb,
					errorMessages[2]);
			}
		}
		else {
							throw new Asn1MissingRequiredException(_bb,
					errorMessages[0]);
		}
		} catch (Asn1Exception _anException) {
			throw _anException;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _bb,
		boolean _explicit) throws Asn1Exception {
		boolean earlyExit = NonSelfDescCVCwithHeader.earlyExit;
		int _aLen = 0;

			// Fields are encoded last to first because the BER encode buffer fills from the end,
			// so discretionaryDO is written first and ends up after algId in the output.
			if (discretionaryDO!= null) {
			try {if (discretionaryDO.getLength() != 1)
				throw new Asn1ConsVioException(errorMessages[4],discretionaryDO.getLength());
			} catch (Asn1Exception _anException) {
				throw _anException;
			}

			int _seqLen0 = discretionaryDO.encode(_bb, false);
			_aLen += _seqLen0;
			_aLen += _bb.encodeTagAndLength((short) 64, (short) 0, 19, _seqLen0);
			// With earlyExit set, encoding stops here, before algId is written.
			if (earlyExit) throw new Asn1MissingRequiredException(errorMessages[5]);
		}
		else {
			throw new Asn1MissingRequiredException(errorMessages[5]);
		}
			if (algId != null) {
			int _seqLen0 = algId.encode(_bb, false);
			_aLen += _seqLen0;
			_aLen += _bb.encodeTagAndLength((short) 0, (short) 0, 6, _seqLen0);
			if (earlyExit) throw new Asn1MissingRequiredException(errorMessages[3]);
		}
		else {
			throw new Asn1MissingRequiredException(errorMessages[3]);
		}
		if (_explicit) {
			// _aLen now covers both complete elements, so the outer tag and length wrap the whole
			// structure.
			_aLen += _bb.encodeTagAndLength(TAG, _aLen);
		}
		return _aLen;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {indent(_out, _level);
		_out.println(_varName + errorMessages[6]);

			if (algId != null) {
			algId.
				print(_out, errorMessages[7], _level + 1);
				}
		} catch (Asn1InvalidLengthException _anException) {
			throw _anException;
		}

			try {if (discretionaryDO != null) {
			discretionaryDO.
				print(_out, errorMessages[8], _level + 1);
				}
		} catch (Asn1InvalidLengthException _anException) {
			throw _anException;
		}

		indent(_out, _level);
		_out.println("");
	}
}

/*
 * Holds two optional non-negative integers, tagged [0] and [1] inside a SEQUENCE, and converts
 * them to and from BER. A null field means the element is absent: decode first resets both fields
 * to null, and encode and print skip null fields. decode reads [0] then [1] in that order and
 * rejects a repeated or out-of-order tag. encode writes the elements in reverse order, because its
 * buffer is filled from the back. Both directions reject negative values, and they share the
 * messages table that the static initializer builds.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PolicyConstraints extends Asn1Type 
{
	private static final long serialVersionUID = 55L;
	/**
	 * Null when element [0] is absent; otherwise it must hold a value of zero or more to encode.
	 */
	public Asn1Integer requireExplicitPolicy;	
	public Asn1Integer inhibitPolicyMapping;	


	/**
	 * Starts with both elements absent.
	 */
	public PolicyConstraints ()
	{
		init ();
	}

	public PolicyConstraints (
			Asn1Integer requireExplicitPolicy_,
			Asn1Integer inhibitPolicyMapping_)
	{
		requireExplicitPolicy = requireExplicitPolicy_;
		inhibitPolicyMapping = inhibitPolicyMapping_;
	}

	public PolicyConstraints (
			long requireExplicitPolicy_,
			long inhibitPolicyMapping_)
	{
		// Wraps each primitive in a new Asn1Integer, so both elements are present; this holds even
		// for 0.
		requireExplicitPolicy = new Asn1Integer (requireExplicitPolicy_);
		inhibitPolicyMapping = new Asn1Integer (inhibitPolicyMapping_);
	}

	public void init () 
	{
		requireExplicitPolicy = null;
		inhibitPolicyMapping = null;
	}

	/**
	 * Equal when both fields pair up, each either null on both sides or equal by
	 * Asn1Integer.equals.
	 */
	public boolean equals (Object obj)
	{
		try {
			if (this == obj)
				return true;

			if (! (obj instanceof PolicyConstraints))
				return false;
			PolicyConstraints val = (PolicyConstraints) obj;
			if (requireExplicitPolicy != null) {
				if (! requireExplicitPolicy.equals (val.requireExplicitPolicy))
					return false;
			} else {
				if (val.requireExplicitPolicy != null)
					return false;
			}
			if (inhibitPolicyMapping != null) {
				if (! inhibitPolicyMapping.equals (val.inhibitPolicyMapping))
					return false;
			} else {
				if (val.inhibitPolicyMapping != null)
					return false;
			}
			return true;
		} catch (Asn1ConsVioException e) { throw e; }
	}

	/**
	 * Starts at 1 and folds in each non-null field with a multiplier of 31, so two instances with
	 * no fields set both hash to 1.
	 */
	public int hashCode ()
	{
		int _hashCode = 1;
		if (requireExplicitPolicy != null) {
			_hashCode = 31 * _hashCode + requireExplicitPolicy.hashCode ();
		}
		if (inhibitPolicyMapping != null) {
			_hashCode = 31 * _hashCode + inhibitPolicyMapping.hashCode ();
		}
		return _hashCode;
	}

	public void decode (Asn1BerDecodeBuffer _dbuf, boolean _explicit, int _tlvByteCount)
		throws Asn1Exception, IOException 
	{
		int _len_;

		//decode tlv header if tagging is explicit
		try {
			// With explicit tagging, this consumes the SEQUENCE header and takes its length;
			// otherwise the caller has already read the header and passes the length in.
			_len_ = (_explicit) ? matchTag (_dbuf, Asn1Tag.SEQUENCE) : _tlvByteCount;
		} catch (Asn1Exception x) { throw x; }

		//initialize all elements to their null state
		init ();

		// The context limits the element matching to the sequence's length, so matching stops at
		// the end of the content.
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_dbuf, _len_);
		IntHolder _tlvLen = new IntHolder ();

		//----------------------------------------
		// decode element requireExplicitPolicy
		//----------------------------------------
		try {
			// Matches a context-specific primitive tag [0]. If the next tag differs, the field
			// stays null and decoding goes on to [1].
			if (_context.matchElemTag ((short)0x80,(short)0,0,_tlvLen,true)) {
				requireExplicitPolicy = new Asn1Integer ();

				requireExplicitPolicy.decode (_dbuf, false, _tlvLen.value);
				// For example, a content of -1 stops the decode with messages 5, while a content
				// of 0 is accepted.
				if (!(requireExplicitPolicy.value >= 0)) {
					throw new Asn1ConsVioException (messages [5], requireExplicitPolicy.value);
				}

			}

		} catch (Asn1Exception x) { throw x; }

		//----------------------------------------
		// decode element inhibitPolicyMapping
		//----------------------------------------
		try {
			if (_context.matchElemTag ((short)0x80,(short)0,1,_tlvLen,true)) {
				inhibitPolicyMapping = new Asn1Integer ();

				inhibitPolicyMapping.decode (_dbuf, false, _tlvLen.value);
				if (!(inhibitPolicyMapping.value >= 0)) {
					throw new Asn1ConsVioException (messages [6], inhibitPolicyMapping.value);
				}

			}

		} catch (Asn1Exception x) { throw x; }

		// If content remains and its next tag is [0] or [1], the tags arrived duplicated or out of
		// order, for example [1] followed by [0].
		if (!_context.expired ()) {
			Asn1Tag _next_tag_ = _dbuf.peekTag ();
			if (_next_tag_.equals ((short)0x80,(short)0,0) || _next_tag_.equals ((short)0x80,(short)0,1)) {
				throw new Asn1SeqOrderException ();
			}
		}

	}

	public int encode (Asn1BerEncodeBuffer _ebuf, boolean _explicit)
		throws Asn1Exception 
	{

		int _encode_len = 0;

		//----------------------------------------
		// encode element inhibitPolicyMapping
		//----------------------------------------
		if (inhibitPolicyMapping != null) {
			// Negative values are refused before any bytes are written, with messages 3 here and
			// messages 4 for [0].
			if (!(inhibitPolicyMapping.value >= 0)) {
				throw new Asn1ConsVioException (messages [3], inhibitPolicyMapping.value);
			}
			int _tmp_len = inhibitPolicyMapping.encode (_ebuf, false);
			// Adds the content length and the header length. A value of 3 encodes as the single
			// byte 03 under header 80 01, which makes 3 bytes in total.
			_encode_len += _tmp_len + _ebuf.encodeTagAndLength ((short)0x80,(short)0,1,_tmp_len);
		}
		//----------------------------------------
		// encode element requireExplicitPolicy
		//----------------------------------------
		if (requireExplicitPolicy != null) {
			if (!(requireExplicitPolicy.value >= 0)) {
				throw new Asn1ConsVioException (messages [4], requireExplicitPolicy.value);
			}
			int _tmp_len = requireExplicitPolicy.encode (_ebuf, false);
			_encode_len += _tmp_len + _ebuf.encodeTagAndLength ((short)0x80,(short)0,0,_tmp_len);
		}
//encode tag and length for explicitly tagged sequence  
		if (_explicit) {
			// The outer header covers both elements. With values 0 and 1 the elements take 6
			// bytes, and the header 30 06 brings the total to 8.
			_encode_len += _ebuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _encode_len);
		}


		return _encode_len;
	}

	/**
	 * Prints a header line, then each present element one level deeper under its label, messages 1
	 * for [0] and messages 0 for [1], and ends with a blank line.
	 */
	public void print (PrintStream _out, String _varName, int _level)
	{
		try {
			indent (_out, _level);
			_out.println (_varName + messages [2]);
			if (requireExplicitPolicy != null)
				requireExplicitPolicy.print (_out, messages [1], _level +1);

		} catch (Asn1ConsVioException e) { throw e; }
		try {
			if (inhibitPolicyMapping != null)
				inhibitPolicyMapping.print (_out, messages [0], _level +1);

		} catch (Asn1ConsVioException e) { throw e; }
		indent (_out, _level);
		_out.println ("");
	}

	private static final String[] messages;
	// decodes the obfuscated message table
	static {
		// Fills messages slot by slot in the same way: each string's characters are XORed in place
		// with a key chosen by the index modulo 5, then interned and stored.
		String[] decoded = new String[7];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int nextState = -1;
		decoding: while (true) {
			int state = nextState;
			char[] chars = encoded.toCharArray ();
			int pos = 0;
			int limit = chars.length;
			boolean checkDone = (limit != 1); // a one-character string is transformed before the end check
			while (true)
			{
				if (!checkDone)
				{
					char[] work = chars;
					int workPos = pos;
					while (true) {
						char current = work [workPos];
						int key;

						// These five key values cycle with the index; for example, index 6 has
						// remainder 1 and uses 12.
						switch (pos % 5) {
						case 0: key = 104; break;
						case 1: key = 12; break;
						case 2: key = 110; break;
						case 3: key = 27; break;
						default: key = 73; break;
						};

						work [workPos] = (char)(current ^ key);
						pos += 1;
						if (limit != 0)
							break;
						work = chars;
						workPos = limit;
					}
					checkDone = true;
					continue;
				}
				if (limit <= pos)
				{
					String value = (new String (chars)).intern();
					switch (state) {
					case 0:
						target [slot] = value;
						target = decoded;
						slot = 2;
						encoded = "";
						nextState = 1;
						continue decoding;
					case 1:
						target [slot] = value;
						target = decoded;
						slot = 3;
						encoded = "";
						nextState = 2;
						continue decoding;
					case 2:
						target [slot] = value;
						target = decoded;
						slot = 4;
						encoded = "";
						nextState = 3;
						continue decoding;
					case 3:
						target [slot] = value;
						target = decoded;
						slot = 5;
						encoded = "";
						nextState = 4;
						continue decoding;
					case 4:
						target [slot] = value;
						target = decoded;
						slot = 6;
						encoded = "";
						nextState = 5;
						continue decoding;
					case 5:
						target [slot] = value;
						// This table has seven slots, so state 5 fills the last one, slot 6, and
						// publishes the array.
						messages = decoded;
						setKey (RuntimeKey.key);
						break decoding;
					default:
						target [slot] = value;
						target = decoded;
						slot = 1;
						encoded = "";
						nextState = 0;
						continue decoding;
					}
				}
				checkDone = false;
			}
		}
	}

}

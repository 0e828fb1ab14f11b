/*
 * Holds a SEQUENCE of two optional non-negative INTEGER elements, tagged [0] and [1], and converts
 * it to and from BER. Null fields stand for absent elements: init clears both before a decode, and
 * encode leaves null fields out. decode reads [0] and then [1], rejects a negative value as a
 * constraint violation, and treats a [0] or [1] seen too late as an order error. encode checks the
 * same lower bound and then writes [1] before [0], because the encode buffer fills from its end
 * toward the front. print shows the present fields with labels filled by the static block.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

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

public class PolicyConstraints extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Null when absent; when present it must be zero or more, a rule both decode and encode check.
	 */
	public Asn1Integer requireExplicitPolicy;
	public Asn1Integer inhibitPolicyMapping;
	private static final String[] labels;
	
	static {
		// unmask the XOR-encoded strings
		labels = new String[7];
		char[] buf;
		String str;
		int len;
		int ptr_;
		buf = "".toCharArray();
		len = buf.length;
		for (ptr_ = 0; ptr_ < len; ) {
			int idInt = buf[ptr_];
			switch (ptr_ % 5) {
				case 0:
					idInt ^= 61;
					break;
				case 1:
					idInt ^= 74;
					break;
				case 2:
					idInt ^= 23;
					break;
				case 3:
					idInt ^= 44;
					break;
				default:
					idInt ^= 102;
			}
			buf[ptr_++] = (char)idInt;
		}
		str = (new String(buf)).intern();
		labels[0] = str.intern();
		buf = "".toCharArray();
		len = buf.length;
		for (ptr_ = 0; ptr_ < len; ) {
			int idInt = buf[ptr_];
			switch (ptr_ % 5) {
				case 0:
					idInt ^= 61;
					break;
				case 1:
					idInt ^= 74;
					break;
				case 2:
					idInt ^= 23;
					break;
				case 3:
					idInt ^= 44;
					break;
				default:
					idInt ^= 102;
			}
			buf[ptr_++] = (char)idInt;
		}
		str = (new String(buf)).intern();
		labels[1] = str.intern();
		buf = "".toCharArray();
		len = buf.length;
		for (ptr_ = 0; ptr_ < len; ) {
			int idInt = buf[ptr_];
			switch (ptr_ % 5) {
				case 0:
					idInt ^= 61;
					break;
				case 1:
					idInt ^= 74;
					break;
				case 2:
					idInt ^= 23;
					break;
				case 3:
					idInt ^= 44;
					break;
				default:
					idInt ^= 102;
			}
			buf[ptr_++] = (char)idInt;
		}
		str = (new String(buf)).intern();
		labels[2] = str.intern();
		buf = "".toCharArray();
		len = buf.length;
		for (ptr_ = 0; ptr_ < len; ) {
			int idInt = buf[ptr_];
			switch (ptr_ % 5) {
				case 0:
					idInt ^= 61;
					break;
				case 1:
					idInt ^= 74;
					break;
				case 2:
					idInt ^= 23;
					break;
				case 3:
					idInt ^= 44;
					break;
				default:
					idInt ^= 102;
			}
			buf[ptr_++] = (char)idInt;
		}
		str = (new String(buf)).intern();
		labels[3] = str.intern();
		buf = "".toCharArray();
		len = buf.length;
		for (ptr_ = 0; ptr_ < len; ) {
			int idInt = buf[ptr_];
			switch (ptr_ % 5) {
				case 0:
					idInt ^= 61;
					break;
				case 1:
					idInt ^= 74;
					break;
				case 2:
					idInt ^= 23;
					break;
				case 3:
					idInt ^= 44;
					break;
				default:
					idInt ^= 102;
			}
			buf[ptr_++] = (char)idInt;
		}
		str = (new String(buf)).intern();
		labels[4] = str.intern();
		buf = "".toCharArray();
		len = buf.length;
		for (ptr_ = 0; ptr_ < len; ) {
			int idInt = buf[ptr_];
			switch (ptr_ % 5) {
				case 0:
					idInt ^= 61;
					break;
				case 1:
					idInt ^= 74;
					break;
				case 2:
					idInt ^= 23;
					break;
				case 3:
					idInt ^= 44;
					break;
				default:
					idInt ^= 102;
			}
			buf[ptr_++] = (char)idInt;
		}
		str = (new String(buf)).intern();
		labels[5] = str.intern();
		buf = "".toCharArray();
		len = buf.length;
		for (ptr_ = 0; ptr_ < len; ) {
			int idInt = buf[ptr_];
			switch (ptr_ % 5) {
				case 0:
					idInt ^= 61;
					break;
				case 1:
					idInt ^= 74;
					break;
				case 2:
					idInt ^= 23;
					break;
				case 3:
					idInt ^= 44;
					break;
				default:
					idInt ^= 102;
			}
			buf[ptr_++] = (char)idInt;
		}
		str = (new String(buf)).intern();
		labels[6] = str.intern();
		setKey(RuntimeKey.key);
	}
	
	
	public PolicyConstraints() {
		init();
	}
	
	/**
	 * Keeps both references as passed; a null argument leaves that element out of the encoding.
	 */
	public PolicyConstraints(Asn1Integer _requireExplicitPolicy, Asn1Integer _inhibitPolicyMapping) {
		requireExplicitPolicy = _requireExplicitPolicy;
		inhibitPolicyMapping = _inhibitPolicyMapping;
	}
	
	/**
	 * Always builds both integers, so an object made this way encodes both elements; negative
	 * arguments are accepted here and fail only at encode time.
	 */
	public PolicyConstraints(long _requireExplicitPolicy, long _inhibitPolicyMapping) {
		requireExplicitPolicy = new Asn1Integer(_requireExplicitPolicy);
		inhibitPolicyMapping = new Asn1Integer(_inhibitPolicyMapping);
	}
	
	public void init() {
		requireExplicitPolicy = null;
		inhibitPolicyMapping = null;
	}
	
	@Override
	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _expectedSize)
	throws Asn1Exception, IOException {
		try {
			if (_explicit) {
				// With explicit tagging this reads the SEQUENCE tag, and its length becomes the
				// limit for the decode context.
				_expectedSize = matchTag(_buf, Asn1Tag.SEQUENCE);
			}
		} catch (Asn1Exception ex) {
			
			throw ex;
		}
		// Clearing both fields first means an element missing from the input decodes as null, even
		// on a reused object.
		init();
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _expectedSize);
		IntHolder _lenHolder = new IntHolder();
		// Matches a context-specific constructed [0]; the INTEGER inside keeps its own tag, which
		// is why decode below runs with explicit true.
		if (_context.matchElemTag((short)0x80, (short)0x20, 0, _lenHolder, true)) {
			requireExplicitPolicy = new Asn1Integer();
			requireExplicitPolicy.decode(_buf, true, _lenHolder.value);
			try {
				// The integer's value must not be negative, so -1 throws Asn1ConsVioException with
				// labels[0] as its name.
				if (requireExplicitPolicy.value < 0) {
					throw new Asn1ConsVioException(labels[0], requireExplicitPolicy.value);
				}
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
		// Optional [1], tried only after [0], so the order must be [0] then [1]; a value below
		// zero fails with labels[1].
		if (_context.matchElemTag((short)0x80, (short)0x20, 1, _lenHolder, true)) {
			inhibitPolicyMapping = new Asn1Integer();
			inhibitPolicyMapping.decode(_buf, true, _lenHolder.value);
			try {
				if (inhibitPolicyMapping.value < 0) {
					throw new Asn1ConsVioException(labels[1], inhibitPolicyMapping.value);
				}
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
		// Leftover bytes starting with [0] or [1] mean a repeated or misplaced element and throw
		// Asn1SeqOrderException; any other tag returns quietly.
		if (!_context.expired()) {
			Asn1Tag _tag = _buf.peekTag();
			try {
				if (!_tag.equals((short)0x80, (short)0x20, 0) &&
				!_tag.equals((short)0x80, (short)0x20, 1)) {
					return;
				}
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
			throw new Asn1SeqOrderException();
		}
	}
	
	@Override
	public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
		int dataLen, len = 0;
		// Checks the bound before writing, so a negative value throws before any of its bytes
		// reach the buffer.
		if (inhibitPolicyMapping != null) {
			try {
				if (inhibitPolicyMapping.value < 0) {
					throw new Asn1ConsVioException(labels[5], inhibitPolicyMapping.value);
				}
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
			dataLen = inhibitPolicyMapping.encode(_buf, true);
			// For inhibitPolicyMapping = 0 the INTEGER takes 3 bytes (02 01 00) and the [1] header
			// A1 03 adds 2, so len grows by 5.
			len += dataLen + _buf.encodeTagAndLength((short)0x80, (short)0x20, 1, dataLen);
		}
		// Written after [1] so that it ends up first in the finished output; a negative value
		// fails here with labels[6].
		if (requireExplicitPolicy != null) {
			try {
				if (requireExplicitPolicy.value < 0) {
					throw new Asn1ConsVioException(labels[6], requireExplicitPolicy.value);
				}
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
			dataLen = requireExplicitPolicy.encode(_buf, true);
			len += dataLen + _buf.encodeTagAndLength((short)0x80, (short)0x20, 0, dataLen);
		}
		if (_explicit) {
			// With both fields set to 0, the two elements total 10 bytes and the SEQUENCE header
			// 30 0A adds 2, so encode returns 12.
			len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}
		return len;
	}
	
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			// Prints the header line, each present integer one level deeper, then a trailing line
			// at the starting indent.
			_out.println(_varName + labels[2]);
			if (requireExplicitPolicy != null) {
				requireExplicitPolicy.print(_out, labels[3], _level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			
			throw ex;
		}
		try {
			if (inhibitPolicyMapping != null) {
				inhibitPolicyMapping.print(_out, labels[4], _level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			
			throw ex;
		}
		indent(_out, _level);
		_out.println("");
	}
}

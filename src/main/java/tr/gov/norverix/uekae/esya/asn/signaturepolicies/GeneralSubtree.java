/*
 * Holds one name subtree: a required base name plus an optional non-negative minimum, which
 * defaults to 0, and an optional non-negative maximum. These values are read from and written to
 * BER as a SEQUENCE. decode resets the fields through init, checks that the base's tag is one of
 * the allowed context tags, and then reads the optional [0] minimum and [1] maximum in that order.
 * encode writes the fields in reverse order, maximum, then minimum, then base, and then adds the
 * SEQUENCE header. The fieldLabels table supplies the element names used by print and the texts of
 * the exceptions raised for missing or out-of-range fields.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class GeneralSubtree extends Asn1Type {
	private static final long serialVersionUID = 55L;
	public GeneralName base; /* required element */
	public Asn1Integer minimum; /* optional element */
	public Asn1Integer maximum; /* optional element */
	/**
	 * Read by position in decode, encode and print, and filled once when the class loads.
	 */
	private static final String[] fieldLabels;

	// XOR-decodes the label table, then registers the runtime key.
	static {
		// The loop below fills the slots in order from 0 through 10 and publishes the array as
		// fieldLabels only after the last slot is set.
		String[] parts = new String[11];
		String[] partsRef = parts;
		int state = -1;
		String current = "";
		int partIndex = 0;
		label34:
		while (true) {
			int previousState = state;
			char[] chars = current.toCharArray();
			int length = chars.length;
			int k = 0;
			int n = length;
			char[] buf = chars;
			boolean needsDecode = n != 1;
			while (true) {
				if (!needsDecode) {
					char[] buf2 = buf;
					int pos = k;
					while (true) {
						char ch = buf2[pos];
						int key = 0;
						switch (k % 5) {
						case 0:
							key = 99;
							break;
						case 1:
							key = 4;
							break;
						case 2:
							key = 123;
							break;
						case 3:
							key = 28;
							break;
						default:
							key = 10;
							break;
						}
						buf2[pos] = (char) (ch ^ key);
						++k;
						if (n != 0) {
							break;
						}
						buf2 = buf;
						pos = n;
					}
					needsDecode = true;
				} else {
					if (n <= k) {

						String str = (new String(buf)).intern();
						switch (previousState) {
						case 0:
							partsRef[partIndex] = str;
							partsRef = parts;
							partIndex = 2;
							current = "";
							++state;
							break;
						case 1:
							partsRef[partIndex] = str;
							partsRef = parts;
							partIndex = 3;
							current = "";
							++state;
							break;
						case 2:
							partsRef[partIndex] = str;
							partsRef = parts;
							partIndex = 4;
							current = "";
							++state;
							break;
						case 3:
							partsRef[partIndex] = str;
							partsRef = parts;
							partIndex = 5;
							current = "";
							++state;
							break;
						case 4:
							partsRef[partIndex] = str;
							partsRef = parts;
							partIndex = 6;
							current = "";
							++state;
							break;
						case 5:
							partsRef[partIndex] = str;
							partsRef = parts;
							partIndex = 7;
							current = "";
							++state;
							break;
						case 6:
							partsRef[partIndex] = str;
							partsRef = parts;
							partIndex = 8;
							current = "";
							++state;
							break;
						case 7:
							partsRef[partIndex] = str;
							partsRef = parts;
							partIndex = 9;
							current = "";
							++state;
							break;
						case 8:
							partsRef[partIndex] = str;
							partsRef = parts;
							partIndex = 10;
							current = "";
							++state;
							break;
						case 9:
							partsRef[partIndex] = str;
							fieldLabels = partsRef;
							setKey(RuntimeKey.key);
							break label34;
						default:
							partsRef[partIndex] = str;
							partsRef = parts;
							partIndex = 1;
							current = "";
							state = 0;
						}
						break;
					}
					needsDecode = false;
				}
			}
		}

	}

	/**
	 * Goes through init, so minimum starts at its default of 0 and base and maximum start as null.
	 */
	public GeneralSubtree() {
		this.init();
	}

	/**
	 * Either integer may be null, and a null field is left out when encoding.
	 */
	public GeneralSubtree(GeneralName base_, Asn1Integer minimum_, Asn1Integer maximum_) {
		this.base = base_;
		this.minimum = minimum_;
		this.maximum = maximum_;
	}

	/**
	 * maximum stays null, so encode writes no [1] element.
	 */
	public GeneralSubtree(GeneralName base_) {
		this.base = base_;
		this.minimum = new Asn1Integer(0L);
	}

	public GeneralSubtree(GeneralName base_, long minimum_, long maximum_) {
		this.base = base_;
		this.minimum = new Asn1Integer(minimum_);
		this.maximum = new Asn1Integer(maximum_);
	}

	/**
	 * Sets the defaults that a field takes when the input leaves it out.
	 */
	public void init() {
		this.base = null;
		this.minimum = new Asn1Integer(0L);
		this.maximum = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		int decodedLength = implicitLength;

		try {
			if (explicit) {
				decodedLength = this.matchTag(buffer, Asn1Tag.SEQUENCE);
			}
		} catch (Asn1Exception asn1Exception) {
			throw asn1Exception;
		}

		// Resetting before reading means that fields absent from this input come out as minimum 0
		// and maximum null, instead of keeping values from an earlier decode.
		this.init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, decodedLength);
		IntHolder lengthHolder = new IntHolder();

		// Empty content fails at once because base is required.
		if (context.expired()) {
			throw new Asn1MissingRequiredException(buffer, fieldLabels[6]);
		}

		{
			Asn1Tag temp1 = buffer.peekTag();
			// Only a context-specific tag numbered 0 to 8 is accepted here: constructed for 0, 3,
			// 4 and 5, and primitive for 1, 2, 6, 7 and 8. Any other tag is reported as a missing
			// base.
			if (!temp1.equals((short) 128, (short) 32, 0) && !temp1.equals((short) 128, (short) 0, 1) && !temp1.equals((short) 128, (short) 0, 2) && !temp1.equals((short) 128, (short) 32, 3) && !temp1.equals((short) 128, (short) 32, 4) && !temp1.equals((short) 128, (short) 32, 5) && !temp1.equals((short) 128, (short) 0, 6) && !temp1.equals((short) 128, (short) 0, 7) && !temp1.equals((short) 128, (short) 0, 8)) {
				throw new Asn1MissingRequiredException(buffer, fieldLabels[5]);
			}
		}

		try {
			this.base = new GeneralName();
			this.base.decode(buffer, true, lengthHolder.value);
			if (SignPolExtensions.controlFlag) {
				throw new Asn1MissingRequiredException(buffer, fieldLabels[5]);
			}
		} catch (Asn1Exception asn1Exception) {
			throw asn1Exception;
		}

		// The optional [0] wraps an INTEGER. A negative value is rejected, which keeps minimum
		// non-negative.
		if (context.matchElemTag((short) 128, (short) 32, 0, lengthHolder, true)) {
			try {
				this.minimum = new Asn1Integer();
				this.minimum.decode(buffer, true, lengthHolder.value);
				if (this.minimum.value < 0L) {
					throw new Asn1ConsVioException(fieldLabels[4], this.minimum.value);
				}
			} catch (Asn1Exception asn1Exception) {
				throw asn1Exception;
			}
		}

		// Works the same way as [0], but for maximum.
		if (context.matchElemTag((short) 128, (short) 32, 1, lengthHolder, true)) {
			try {
				this.maximum = new Asn1Integer();
				this.maximum.decode(buffer, true, lengthHolder.value);
				if (this.maximum.value < 0L) {
					throw new Asn1ConsVioException(fieldLabels[7], this.maximum.value);
				}
			} catch (Asn1Exception asn1Exception) {
				throw asn1Exception;
			}
		}

		// A leftover [0] or [1] means the elements were reordered or repeated. For example, with
		// [1] before [0], the [0] check fails, [1] is read as maximum, and the remaining [0] then
		// raises the order error.
		if (!context.expired()) {
			Asn1Tag temp1 = buffer.peekTag();
			if (temp1.equals((short) 128, (short) 32, 0) || temp1.equals((short) 128, (short) 32, 1)) {
				try {
					throw new Asn1SeqOrderException();
				} catch (Asn1Exception asn1Exception) {
					throw asn1Exception;
				}
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// The buffer is filled from back to front, so each field is written before the fields that
		// come ahead of it in the output.
		int encodedLength = 0;
		int tempLength;

		if (this.maximum != null) {
			try {
				if (this.maximum.value < 0L) {
					throw new Asn1ConsVioException(fieldLabels[8], this.maximum.value);
				}
			} catch (Asn1Exception asn1Exception) {
				throw asn1Exception;
			}

			tempLength = this.maximum.encode(buffer, true);
			encodedLength += tempLength;
			// tempLength holds only the INTEGER's bytes at this point, so the [1] header gets the
			// inner length, and the header's own bytes are then added to the total.
			tempLength = buffer.encodeTagAndLength((short) 128, (short) 32, 1, tempLength);
			encodedLength += tempLength;
		}

		// A minimum equal to its default is left out. For example, (base, 0, 5) encodes only the
		// base and [1], and decode restores the 0 through init.
		if (this.minimum != null && !this.minimum.equals(0L)) {
			try {
				if (this.minimum.value < 0L) {
					throw new Asn1ConsVioException(fieldLabels[9], this.minimum.value);
				}
			} catch (Asn1Exception asn1Exception) {
				throw asn1Exception;
			}

			tempLength = this.minimum.encode(buffer, true);
			encodedLength += tempLength;
			// Works the same way as the [1] wrapper above, with tag number 0.
			tempLength = buffer.encodeTagAndLength((short) 128, (short) 32, 0, tempLength);
			encodedLength += tempLength;
		}

		if (this.base != null) {
			tempLength = this.base.encode(buffer, true);
			encodedLength += tempLength;
			if (!SignPolExtensions.controlFlag) {
				if (explicit) {
					// At this point encodedLength covers every field byte written so far, which
					// makes it the SEQUENCE content length.
					encodedLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLength);
				}

				return encodedLength;
			}
		}

		// This point is reached when base is null, and the maximum and minimum bytes already
		// written remain in the buffer.
		try {
			throw new Asn1MissingRequiredException(fieldLabels[10]);
		} catch (Asn1Exception asn1Exception) {
			throw asn1Exception;
		}
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		this.indent(out, level);
		out.println(varName + fieldLabels[0]);
		if (this.base != null) {
			this.base.print(out, fieldLabels[3], level + 1);
		}

		if (this.minimum != null) {
			this.minimum.print(out, fieldLabels[2], level + 1);
		}

		if (this.maximum != null) {
			this.maximum.print(out, fieldLabels[1], level + 1);
		}

		this.indent(out, level);
		out.println("");
	}
}

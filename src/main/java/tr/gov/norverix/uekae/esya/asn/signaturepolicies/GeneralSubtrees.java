/*
 * Holds a SEQUENCE of one or more GeneralSubtree values in BER. decode reads elements until the
 * enclosing length is used up, and encode writes them so that they appear in array order. Both
 * decode and encode reject an empty list with a size-constraint error, and the message text for
 * that error comes from the messages table.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class GeneralSubtrees extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * null after the no-argument constructor until decode or the caller sets it.
	 */
	public GeneralSubtree[] elements;
	private static final String[] messages;

	// XOR-decodes the message table, then registers the runtime key.
	static {
		String[] parts = new String[2];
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
							key = 77;
							break;
						case 1:
							key = 117;
							break;
						case 2:
							key = 24;
							break;
						case 3:
							key = 46;
							break;
						default:
							key = 119;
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
							messages = partsRef;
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

	public GeneralSubtrees() {
		this.elements = null;
	}

	/**
	 * Every slot starts as null and must be filled before encode, because encode calls each
	 * element without a null check.
	 */
	public GeneralSubtrees(int size) {
		this.elements = new GeneralSubtree[size];
	}

	public GeneralSubtrees(GeneralSubtree[] elements_) {
		this.elements = elements_;
	}

	@Override
	public int getLength() {
		return this.elements.length;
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

		// The element count is not known until the content length is used up, so elements are
		// collected in a list first.
		LinkedList tempList = new LinkedList();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, decodedLength);

		GeneralSubtree element;
		while (!context.expired()) {
			element = new GeneralSubtree();
			// explicit is true, so each element reads its own SEQUENCE tag and length, and the 0
			// passed here goes unused.
			element.decode(buffer, true, 0);
			tempList.add(element);
			if (SignPolExtensions.controlFlag) {
				break;
			}
		}

		try {
			this.elements = new GeneralSubtree[tempList.size()];
			tempList.toArray(this.elements);
			// Content with no elements is rejected, which enforces a size of at least one.
			if (this.elements.length < 1) {
				throw new Asn1ConsVioException(messages[1], this.elements.length);
			}
		} catch (Asn1Exception asn1Exception) {
			throw asn1Exception;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		int encodedLength = 0;

		try {
			// The same minimum-size rule is checked before anything is written, so a failed encode
			// leaves the buffer untouched.
			if (this.elements.length < 1) {
				throw new Asn1ConsVioException(messages[0], this.elements.length);
			}
		} catch (Asn1Exception asn1Exception) {
			throw asn1Exception;
		}

		// Elements are written from last to first into the back-to-front buffer. For example,
		// three elements are written as 2, 1, 0, and their bytes come out as 0, 1, 2.
		for (int i = this.elements.length - 1; i >= 0; --i) {
			encodedLength += this.elements[i].encode(buffer, true);
			if (SignPolExtensions.controlFlag) {
				break;
			}
		}

		if (explicit) {
			encodedLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLength);
		}

		return encodedLength;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		if (this.elements != null) {
			int i = 0;

			boolean temp;
			do {
				if (i >= this.elements.length) {
					return;
				}

				String elemName = varName + "" + i + "";
				this.elements[i].print(out, elemName, level);
				temp = SignPolExtensions.controlFlag;
				++i;
			} while (!temp);
		}
	}
}

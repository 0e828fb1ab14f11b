/*
 * Decodes and encodes a BER SEQUENCE of two required components: an issuer Name followed by an
 * AuthorityInfoAccessSyntax locator. Both carry the universal constructed SEQUENCE tag, so decode
 * tells them apart only by position inside a length-bounded context. encode writes them in
 * reverse, locator first, because the buffer is filled from its end and the outer header goes in
 * last. print shows both as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AuthorityInfoAccessSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ServiceLocator extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public Name issuer;

	public AuthorityInfoAccessSyntax locator;

	/**
	 * init runs again at the start of each decode, so fields from an earlier decode are not
	 * carried over.
	 */
	public ServiceLocator() {
		init();
	}

	public ServiceLocator(Name issuer_, AuthorityInfoAccessSyntax locator_) {
		this.issuer = issuer_;
		this.locator = locator_;
	}

	// Resets all fields to null
	public void init() {
		issuer = null;
		locator = null;
	}

	// Decode the component from the input buffer.
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength) throws Asn1Exception, IOException {
		int controlFlag = _ocspValues.controlFlag;
		int elemLen;

		// With explicit set, matchTag reads the outer SEQUENCE header and returns its content
		// length. Otherwise the caller passes the length of an already-consumed header.
		if (explicit) {
			try {
				elemLen = matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		} else {
			elemLen = implicitLength;
		}
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, elemLen);
		IntHolder lenHolder = new IntHolder();

		try {
			// Tag class 0 with form 32 and number 16 is a constructed universal SEQUENCE. The
			// first such element is taken as the issuer, and having none is a missing-required
			// error.
			if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder,
					false)) {
				this.issuer = new Name();
				this.issuer.decode(buffer, true, lenHolder.value);

				if (controlFlag != 0)
					throw new Asn1MissingRequiredException(buffer,
							ServiceLocator.fieldNames[0]);
			} else {
				throw new Asn1MissingRequiredException(buffer,
						ServiceLocator.fieldNames[0]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			// The same tag is matched again, so the second SEQUENCE becomes the locator. If only
			// one element is present, this throws.
			if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder,
					false)) {
				this.locator = new AuthorityInfoAccessSyntax();
				this.locator.decode(buffer, true, lenHolder.value);

				if (controlFlag != 0)
					throw new Asn1MissingRequiredException(buffer,
							ServiceLocator.fieldNames[1]);
			} else {
				throw new Asn1MissingRequiredException(buffer,
						ServiceLocator.fieldNames[1]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// Any further SEQUENCE before the context ends would be a third component, so it is
		// reported as a sequence-order error. Other leftover tags pass.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			try {
				if (tag.equals((short) 0, (short) 32, 16)) {
					throw new Asn1SeqOrderException();
				}

			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		int controlFlag = _ocspValues.controlFlag;
		int encodeLength = 0;

		// encode component of the sequence

		if (this.locator != null) {
			// The locator is encoded first so that the issuer lands in front of it once the buffer
			// is read from its start. Reversing these two blocks would swap the order on the wire.
			encodeLength += this.locator.encode(buffer, true);
			if (controlFlag != 0)
				throw new Asn1MissingRequiredException(ServiceLocator.fieldNames[5]);
		} else {
			throw new Asn1MissingRequiredException(ServiceLocator.fieldNames[5]);
		}

		if (this.issuer != null) {
			encodeLength += this.issuer.encode(buffer, true);
			if (controlFlag != 0)
				throw new Asn1MissingRequiredException(ServiceLocator.fieldNames[6]);
		} else {
			throw new Asn1MissingRequiredException(ServiceLocator.fieldNames[6]);
		}

		// Add the SEQUENCE tag when explicit tagging is requested
		if (explicit) {
			// The length given here is the combined size of both encoded components. For example,
			// 10 bytes of issuer and 12 of locator give 22, and the 30 16 header makes the return
			// value 24.
			encodeLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
					encodeLength);
		}

		return encodeLength;
	}

	//
	// Internal strings for value identification and display
	//

	private static final String fieldNames[] = { "", "", "",
			"", "", "", "" };

	static {
		// The key is set once, when the class is initialised.
		setKey(RuntimeKey.key);
	};

	// Print the component type information, and all children.
	@Override
	public void print(PrintStream _out, String _varName, int _level) {
		try {
			indent(_out, _level);
			// The header line is at _level and the children are at _level + 1. Null fields are
			// skipped, so print never throws for a missing component.
			_out.println(_varName + ServiceLocator.fieldNames[2]);

			if (this.issuer != null) {
				this.issuer.print(_out, ServiceLocator.fieldNames[3],
						_level + 1);
			}

		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (this.locator != null) {
				this.locator.print(_out, ServiceLocator.fieldNames[4],
						_level + 1);
			}

		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(_out, _level);
		_out.println("");
	}
}

/*
 * Encodes and decodes with BER a constructed application-tagged value that holds seven elements in
 * a fixed order: five required and two optional at the end. decode matches each element's tag in
 * turn through a context bounded by the outer length, and checks each primitive element's consumed
 * length. encode writes the elements last to first and returns the total byte count. Both methods
 * read the static bypassChecks flag. Exception messages and print labels come from the static
 * strings table, which is built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class PassportCVCertificateBody extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * The outer tag has class bits 64 (application), form bits 32 (constructed) and tag number
	 * 0x4e; decode matches it and encode writes it only when explicit is true.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 64,
			(short) 32, 0x4e);

	/**
	 * The element fields are public and null until set; encode requires all of them except ced and
	 * cxd to be non-null.
	 */
	public Asn1Integer cpi;
	public Asn1OctetString car;
	public ElcPuK puk;
	public Asn1OctetString chr;
	public Chat chat;
	public Asn1OctetString ced;
	public Asn1OctetString cxd;

	/**
	 * Static, so one setting affects every instance; decode and encode each read it once on entry.
	 */
	public static boolean bypassChecks;

	/**
	 * Filled once by the static block; decode and encode take exception messages from it, and
	 * print takes its labels from it.
	 */
	private static final String[] strings;

	/**
	 * All elements start null, so encode on a fresh instance fails at its first required check,
	 * which is chat.
	 */
	public PassportCVCertificateBody() {
		init();
	}

	public PassportCVCertificateBody(Asn1Integer _cpi, Asn1OctetString _car,
			ElcPuK _puk, Asn1OctetString _chr, Chat _chat, Asn1OctetString _ced,
			Asn1OctetString _cxd) {
		cpi = _cpi;
		car = _car;
		puk = _puk;
		chr = _chr;
		chat = _chat;
		ced = _ced;
		cxd = _cxd;
	}

	/**
	 * Leaves ced and cxd null, so encode omits both optional elements.
	 */
	public PassportCVCertificateBody(Asn1Integer _cpi, Asn1OctetString _car,
			ElcPuK _puk, Asn1OctetString _chr, Chat _chat) {
		cpi = _cpi;
		car = _car;
		puk = _puk;
		chr = _chr;
		chat = _chat;
	}

	/**
	 * Each array is wrapped in a new Asn1OctetString, while puk and chat are stored as given.
	 */
	public PassportCVCertificateBody(long _cpi, byte[] _car, ElcPuK _puk, byte[] _chr, Chat _chat, byte[] _ced, byte[] _cxd) {
		cpi = new Asn1Integer(_cpi);
		car = new Asn1OctetString(_car);
		puk = _puk;
		chr = new Asn1OctetString(_chr);
		chat = _chat;
		ced = new Asn1OctetString(_ced);
		cxd = new Asn1OctetString(_cxd);
	}

	public PassportCVCertificateBody(long _cpi, byte[] _car, ElcPuK _puk, byte[] _chr, Chat _chat) {
		cpi = new Asn1Integer(_cpi);
		car = new Asn1OctetString(_car);
		puk = _puk;
		chr = new Asn1OctetString(_chr);
		chat = _chat;
	}

	/**
	 * decode calls this before reading, so an optional element from an earlier decode does not
	 * survive; otherwise an instance that once decoded a cxd would keep it after decoding input
	 * without one.
	 */
	public void init() {
		cpi = null;
		car = null;
		puk = null;
		chr = null;
		chat = null;
		ced = null;
		cxd = null;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit,
			int implicitLen) throws Asn1Exception, IOException {
		boolean isverbose = bypassChecks;
		int dlen;

		try {
			if (explicit) {
				// Consumes the outer tag and returns its content length; with explicit false the
				// caller has already consumed the tag and passes the length in.
				dlen = matchTag(buf, TAG);
			} else {
				dlen = implicitLen;
			}
		} catch (Asn1Exception _ex) {
			throw _ex;
		}

		init();
		// Bounds element matching to dlen bytes, so that context.expired() can later tell whether
		// any content remains.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, dlen);
		IntHolder len = new IntHolder();

		// The last argument true consumes the tag and length, leaving buf at the content, which
		// cpi.decode then reads with implicit length len.value.
		if (context.matchElemTag((short) 64,
				(short) 0, 0x29, len, true)) {
			int startCount = buf.getByteCount();
			cpi = new Asn1Integer();
			cpi.decode(buf, false, len.value);
			// Counts the bytes actually consumed; unless the length is indefinite, a mismatch with
			// the declared length raises Asn1InvalidLengthException.
			int cpiLength = buf.getByteCount() - startCount;
			try {
				if (cpiLength != len.value) {
					if (len.value != INDEFLEN) {
						throw new Asn1InvalidLengthException();
					}
				}
				// The remaining elements are decoded only when bypassChecks is false; otherwise
				// control skips to the counter step and the missing-element exception below.
				if (!isverbose) {
					if (context.matchElemTag((short) 64,
							(short) 0, 0x02, len, true)) {
						int startCount2 = buf.getByteCount();
						car = new Asn1OctetString();
						car.decode(buf, false, len.value);
						// car content must be 8 to 16 bytes inclusive, so 7 or 17 bytes raise
						// Asn1ConsVioException; encode checks the same range.
						if (car.getLength() < 8
								|| car.getLength() > 16) {
							throw new Asn1ConsVioException(strings[17],
									car.getLength());
						}
						int carLength = buf.getByteCount() - startCount2;
						try {
							if (carLength != len.value) {
								if (len.value != INDEFLEN) {
									throw new Asn1InvalidLengthException();
								}
							}
							// The constructed tag is matched with advance false, so it stays in
							// the buffer and puk.decode, called with explicit true, reads it
							// itself; chat is handled the same way.
							if (context.matchElemTag(
									(short) 64,
									(short) 32, 0x49, len,
									false)) {
								puk = new ElcPuK();
								puk.decode(buf, true, len.value);
								if (context.matchElemTag(
										(short) 64,
										(short) 0, 0x20, len,
										true)) {
									int startCount3 = buf.getByteCount();
									chr = new Asn1OctetString();
									chr.decode(buf, false, len.value);
									int chrLength = buf.getByteCount() - startCount3;
									try {
										if (chrLength != len.value) {
											if (len.value != INDEFLEN) {
												throw new Asn1InvalidLengthException();
											}
										}
										if (context
												.matchElemTag(
														(short) 64,
														(short) 32,
														0x4c, len, false)) {
											chat = new Chat();
											chat.decode(buf, true, len.value);
											// ced and cxd are optional: when a tag does not match,
											// the field stays null from init and decoding moves
											// on.
											if (context.matchElemTag(
													(short) 64,
													(short) 0, 0x25,
													len, true)) {
												int startCount4 = buf
														.getByteCount();
												ced = new Asn1OctetString();
												ced.decode(buf, false, len.value);
												int cedLength = buf.getByteCount()
														- startCount4;
												try {
													if (cedLength != len.value) {
														if (len.value != INDEFLEN) {
															throw new Asn1InvalidLengthException();
														}
													}
												} catch (Asn1Exception _ex) {
													throw _ex;
												}
											}
											if (context
													.matchElemTag(
															(short) 64,
															(short) 0,
															0x24, len,
															true)) {
												int startCount5 = buf
														.getByteCount();
												cxd = new Asn1OctetString();
												cxd.decode(buf, false,
														len.value);
												int cxdLength = buf
														.getByteCount()
														- startCount5;
												try {
													if (cxdLength != len.value) {
														if (len.value != INDEFLEN) {
															throw new Asn1InvalidLengthException();
														}
													}
												} catch (Asn1Exception _ex) {
													throw _ex;
												}
											}
											// Any remaining content is checked only against the
											// known tags; other trailing elements raise nothing
											// here.
											if (!context.expired()) {
												Asn1Tag _tag = buf
														.peekTag();
												try {
													// a known element after the end of the sequence is out of order
													if (_tag.equals(
															(short) 64,
															(short) 0,
															0x29)
															|| _tag.equals(
																	(short) 64,
																	(short) 0,
																	0x02)
															|| _tag.equals(
																	(short) 64,
																	(short) 32,
																	0x49)
															|| _tag.equals(
																	(short) 64,
																	(short) 0,
																	0x20)
															|| _tag.equals(
																	(short) 64,
																	(short) 32,
																	0x4c)
															|| _tag.equals(
																	(short) 64,
																	(short) 0,
																	0x25) || _tag
															.equals(
																	(short) 64,
																	(short) 0,
																	0x24)) {
														throw new Asn1SeqOrderException();
													}
												} catch (Asn1Exception _ex) {
													throw _ex;
												}

											}
										} else {
											throw new Asn1MissingRequiredException(
													buf, strings[15]);
										}
									} catch (Asn1Exception _ex) {
										throw _ex;
									}
								} else {
									throw new Asn1MissingRequiredException(buf,
											strings[14]);
								}
							} else {
								throw new Asn1MissingRequiredException(buf,
										strings[19]);
							}
						} catch (Asn1Exception _ex) {
							throw _ex;
						}
					} else {
						throw new Asn1MissingRequiredException(buf,
								strings[18]);
					}
					// For an indefinite-length outer encoding, the end-of-contents marker must be
					// consumed so that buf ends after this value.
					if (explicit) {
						if (dlen == INDEFLEN) {
							matchTag(buf, Asn1Tag.EOC);
						}
					}
					return;
				}
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
			// Reached only when bypassChecks is true.
			BaseASNWrapper.counter += 1;
		}
		// Reached when the first tag is not cpi's, and after the counter step, so decode returns
		// normally only through the early return above.
		throw new Asn1MissingRequiredException(buf, strings[16]);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
			throws Asn1Exception {
		// This is the same flag decode reads; when it is true, encode always fails at the chat
		// check, after writing any cxd, ced and chat bytes.
		boolean isverbose = bypassChecks;
		int _aal, _bytes = 0;

		// The encode buffer fills from its end toward its start, so elements are written last to
		// first, from cxd down to cpi. Each content is encoded first and then prefixed with its
		// tag and its length _aal.
		if (cxd != null) {
			_aal = cxd.encode(buf, false);
			_bytes += _aal;
			_bytes += buf.encodeTagAndLength((short) 64,
					(short) 0, 0x24, _aal);
		}
		if (ced != null) {
			_aal = ced.encode(buf, false);
			_bytes += _aal;
			_bytes += buf.encodeTagAndLength((short) 64,
					(short) 0, 0x25, _aal);
		}
		if (chat != null) {
			// chat and puk write their own tags, so explicit true is passed and no extra tag is
			// added here.
			_bytes += chat.encode(buf, true);
		}
		if (chat == null || isverbose) {
			throw new Asn1MissingRequiredException(strings[11]);
		}
		if (chr != null) {
			_aal = chr.encode(buf, false);
			_bytes += _aal;
			_bytes += buf.encodeTagAndLength((short) 64,
					(short) 0, 0x20, _aal);
		} else {
			throw new Asn1MissingRequiredException(strings[8]);
		}
		if (puk != null) {
			_bytes += puk.encode(buf, true);
		} else {
			throw new Asn1MissingRequiredException(strings[13]);
		}
		if (car != null) {
			// For example, an 8-byte car is written, while a 20-byte one raises
			// Asn1ConsVioException before anything for car or cpi is written.
			if (car.getLength() >= 8 && car.getLength() <= 16) {
				_aal = car.encode(buf, false);
				_bytes += _aal;
				_bytes += buf.encodeTagAndLength((short) 64,
						(short) 0, 0x02, _aal);
			} else {
				throw new Asn1ConsVioException(strings[12], car.getLength());
			}
		} else {
			throw new Asn1MissingRequiredException(strings[9]);
		}
		if (cpi != null) {
			// For example, cpi value 0 gives one content byte; tag number 0x29, which is 41,
			// exceeds 30 and so takes two identifier bytes; with one length byte, _bytes grows by
			// 4.
			_aal = cpi.encode(buf, false);
			_bytes += _aal;
			_bytes += buf.encodeTagAndLength((short) 64,
					(short) 0, 0x29, _aal);
		} else {
			throw new Asn1MissingRequiredException(strings[10]);
		}
		// Wraps all element bytes under TAG; _bytes then also counts the outer tag and length, and
		// is the value returned.
		if (explicit) {
			_aal = _bytes;
			_bytes += buf.encodeTagAndLength(TAG, _aal);
		}
		return _bytes;
	}

	@Override
	public void print(PrintStream _ps, String _varName, int _level) {
		try {
			indent(_ps, _level);
			_ps.println(_varName + strings[0]);
			if (cpi != null) {
				cpi.print(_ps, strings[5], _level + 1);
			}
		} catch (Asn1InvalidLengthException _ex) {
			throw _ex;
		}
		try {
			if (car != null) {
				car.print(_ps, strings[4], _level + 1);
			}
		} catch (Asn1InvalidLengthException _ex) {
			throw _ex;
		}
		try {
			if (puk != null) {
				puk.print(_ps, strings[2], _level + 1);
			}
		} catch (Asn1InvalidLengthException _ex) {
			throw _ex;
		}
		try {
			if (chr != null) {
				chr.print(_ps, strings[3], _level + 1);
			}
		} catch (Asn1InvalidLengthException _ex) {
			throw _ex;
		}
		try {
			if (chat != null) {
				chat.print(_ps, strings[7], _level + 1);
			}
		} catch (Asn1InvalidLengthException _ex) {
			throw _ex;
		}
		try {
			if (ced != null) {
				ced.print(_ps, strings[1], _level + 1);
			}
		} catch (Asn1InvalidLengthException _ex) {
			throw _ex;
		}
		try {
			if (cxd != null) {
				cxd.print(_ps, strings[6], _level + 1);
			}
		} catch (Asn1InvalidLengthException _ex) {
			throw _ex;
		}
		indent(_ps, _level);
		_ps.println("");
	}

	// decodes the string table: each character is xored with a five-value cycle
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				int mask;
				switch (position % 5) {
				case 0:
					mask = 91;
					break;
				case 1:
					mask = 123;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 44;
					break;
				default:
					mask = 103;
					break;
				}
				chars[position] = (char) (chars[position] ^ mask);
			}
			// For example, the character at position 7 uses 7 % 5 = 2, which gives mask 124;
			// interning makes each entry the shared instance of its text.
			strings[index] = new String(chars).intern();
		}
		setKey(RuntimeKey.key);
	}
}

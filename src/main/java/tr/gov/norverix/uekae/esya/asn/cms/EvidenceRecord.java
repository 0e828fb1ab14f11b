/*
 * Builds and parses an evidence record as a BER SEQUENCE of five fields: a version INTEGER, a
 * SEQUENCE of digest algorithms, an optional CryptoInfos under explicit context tag [0], an
 * optional EncryptionInfo under explicit tag [1], and an ArchiveTimeStampSequence. decode walks
 * the fields in schema order, skips either optional field when its context tag is absent, and
 * afterwards rejects a repeated known tag as out of order. encode walks them in reverse, because
 * the buffer fills from the back, and wraps each present optional field in its context tag before
 * adding the outer SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

/**
 * EvidenceRecord ::= SEQUENCE {
 *    version                   INTEGER { v1(1) } ,
 *    digestAlgorithms          SEQUENCE OF AlgorithmIdentifier,
 *    cryptoInfos               [0] CryptoInfos OPTIONAL,
 *    encryptionInfo            [1] EncryptionInfo OPTIONAL,
 *    archiveTimeStampSequence  ArchiveTimeStampSequence }
 * (tagged like ArchiveTimeStamp of this module)
 */
public class EvidenceRecord extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * A plain INTEGER; the decoder accepts any value, not only the v1 named in the schema.
    */
   public Asn1Integer version;
   public _SeqOfAlgorithmIdentifier digestAlgorithms;
   /**
    * Null when absent; encode then emits neither the [0] wrapper nor its content.
    */
   public CryptoInfos cryptoInfos;  // optional
   public EncryptionInfo encryptionInfo;  // optional
   public ArchiveTimeStampSequence archiveTimeStampSequence;

   public EvidenceRecord () {
      init ();
   }

   public EvidenceRecord (Asn1Integer version_, _SeqOfAlgorithmIdentifier digestAlgorithms_, CryptoInfos cryptoInfos_, EncryptionInfo encryptionInfo_, ArchiveTimeStampSequence archiveTimeStampSequence_) {
      version = version_;
      digestAlgorithms = digestAlgorithms_;
      cryptoInfos = cryptoInfos_;
      encryptionInfo = encryptionInfo_;
      archiveTimeStampSequence = archiveTimeStampSequence_;
   }

   public void init () {
      version = null;
      digestAlgorithms = null;
      cryptoInfos = null;
      encryptionInfo = null;
      archiveTimeStampSequence = null;
   }

   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof EvidenceRecord)) return false;
      EvidenceRecord other = (EvidenceRecord) obj;
      return Objects.equals (version, other.version)
         && Objects.equals (digestAlgorithms, other.digestAlgorithms)
         && Objects.equals (cryptoInfos, other.cryptoInfos)
         && Objects.equals (encryptionInfo, other.encryptionInfo)
         && Objects.equals (archiveTimeStampSequence, other.archiveTimeStampSequence);
   }

   public int hashCode () {
      return Objects.hash (version, digestAlgorithms, cryptoInfos, encryptionInfo, archiveTimeStampSequence);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();
      // Holds the byte position where an explicitly tagged field's content starts. It is reused
      // for both optional fields.
      int _start;

      // decode version
      if (_context.matchElemTag ((short) 0, (short) 0, 2, elemLen, false)) {
         version = new Asn1Integer ();
         version.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "version");

      // decode digestAlgorithms
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         digestAlgorithms = new _SeqOfAlgorithmIdentifier ();
         digestAlgorithms.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "digestAlgorithms");

      // decode cryptoInfos
      if (_context.matchElemTag ((short) 128, (short) 32, 0, elemLen, true)) {
         _start = buffer.getByteCount ();
         cryptoInfos = new CryptoInfos ();
         // The inner SEQUENCE is read with its own tag inside the wrapper. Afterwards the
         // wrapper's length is checked against the bytes actually consumed.
         cryptoInfos.decode (buffer, true, elemLen.value);
         // For a definite wrapper length, the bytes consumed must match exactly. With elemLen 40,
         // the buffer must have advanced 40 bytes from _start, or a length exception is thrown. An
         // indefinite wrapper instead needs its own end-of-contents marker.
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode encryptionInfo
      if (_context.matchElemTag ((short) 128, (short) 32, 1, elemLen, true)) {
         _start = buffer.getByteCount ();
         encryptionInfo = new EncryptionInfo ();
         encryptionInfo.decode (buffer, true, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode archiveTimeStampSequence
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         archiveTimeStampSequence = new ArchiveTimeStampSequence ();
         archiveTimeStampSequence.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "archiveTimeStampSequence");

      // Any known field tag still present after archiveTimeStampSequence means a duplicate or
      // misordered field. Unknown tags are not rejected here.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 0, (short) 0, 2) ||
            _tag.equals ((short) 0, (short) 32, 16) ||
            _tag.equals ((short) 128, (short) 32, 0) ||
            _tag.equals ((short) 128, (short) 32, 1))
            throw new Asn1SeqOrderException ();
      }
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // The last schema field is written first so that it lands last in the output.
      if (archiveTimeStampSequence != null) {
         _aal += archiveTimeStampSequence.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("archiveTimeStampSequence");

      if (encryptionInfo != null) {
         // len is the inner encoding size and encodeTagAndLength returns the header size, so both
         // are added. For a 20-byte EncryptionInfo with a 2-byte [1] header, _aal grows by 22.
         len = encryptionInfo.encode (buffer, true);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 1, len);
      }

      if (cryptoInfos != null) {
         len = cryptoInfos.encode (buffer, true);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 0, len);
      }

      if (digestAlgorithms != null) {
         _aal += digestAlgorithms.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("digestAlgorithms");

      // version is written last so that it comes first in the output, where decode expects the
      // INTEGER.
      if (version != null) {
         _aal += version.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("version");

      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (version != null) version.print (_out, "version", _level + 1);
      if (digestAlgorithms != null) digestAlgorithms.print (_out, "digestAlgorithms", _level + 1);
      if (cryptoInfos != null) cryptoInfos.print (_out, "cryptoInfos", _level + 1);
      if (encryptionInfo != null) encryptionInfo.print (_out, "encryptionInfo", _level + 1);
      if (archiveTimeStampSequence != null) archiveTimeStampSequence.print (_out, "archiveTimeStampSequence", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}

/*
 * Maps the CMS SignedData SEQUENCE onto six public fields. decode clears all fields with init,
 * then matches each field's tag in declaration order, so digestAlgorithms and signerInfos, both
 * universal SETs, are told apart only by position. The optional certificates and crls are tagged
 * [0] and [1] implicitly, so this class reads and checks their lengths and end-of-contents markers
 * itself. encode writes the fields in reverse order into a buffer that fills from its end and
 * throws when any required field is null. Leftover tags belonging to the sequence's own fields
 * raise an ordering error.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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
import java.util.Objects;

/**
 * SignedData ::= SEQUENCE {
 *    version CMSVersion,
 *    digestAlgorithms DigestAlgorithmIdentifiers,
 *    encapContentInfo EncapsulatedContentInfo,
 *    certificates [0] IMPLICIT CertificateSet OPTIONAL,
 *    crls [1] IMPLICIT RevocationInfoChoices OPTIONAL,
 *    signerInfos SignerInfos }
 */
public class SignedData extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public CMSVersion version;
   public DigestAlgorithmIdentifiers digestAlgorithms;
   public EncapsulatedContentInfo encapContentInfo;
   /**
    * Optional; null means no [0] element is written.
    */
   public CertificateSet certificates;  // optional
   /**
    * Optional; null means no [1] element is written.
    */
   public RevocationInfoChoices crls;  // optional
   public SignerInfos signerInfos;

   public SignedData () {
      init ();
   }

   public SignedData (CMSVersion version_, DigestAlgorithmIdentifiers digestAlgorithms_, EncapsulatedContentInfo encapContentInfo_, CertificateSet certificates_, RevocationInfoChoices crls_, SignerInfos signerInfos_) {
      version = version_;
      digestAlgorithms = digestAlgorithms_;
      encapContentInfo = encapContentInfo_;
      certificates = certificates_;
      crls = crls_;
      signerInfos = signerInfos_;
   }

   public void init () {
      version = null;
      digestAlgorithms = null;
      encapContentInfo = null;
      certificates = null;
      crls = null;
      signerInfos = null;
   }

   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof SignedData)) return false;
      SignedData other = (SignedData) obj;
      return Objects.equals (version, other.version)
         && Objects.equals (digestAlgorithms, other.digestAlgorithms)
         && Objects.equals (encapContentInfo, other.encapContentInfo)
         && Objects.equals (certificates, other.certificates)
         && Objects.equals (crls, other.crls)
         && Objects.equals (signerInfos, other.signerInfos);
   }

   public int hashCode () {
      return Objects.hash (version, digestAlgorithms, encapContentInfo, certificates, crls, signerInfos);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      // Clearing first keeps an optional field absent from this input from keeping a value from an
      // earlier decode.
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();
      // Byte count after an implicit field's header, used to check that its decode used exactly
      // the announced length.
      int _start;

      // decode version
      if (_context.matchElemTag ((short) 0, (short) 0, 2, elemLen, false)) {
         version = new CMSVersion ();
         version.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "version");

      // decode digestAlgorithms
      if (_context.matchElemTag ((short) 0, (short) 32, 17, elemLen, false)) {
         digestAlgorithms = new DigestAlgorithmIdentifiers ();
         digestAlgorithms.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "digestAlgorithms");

      // decode encapContentInfo
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         encapContentInfo = new EncapsulatedContentInfo ();
         encapContentInfo.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "encapContentInfo");

      // decode certificates
      if (_context.matchElemTag ((short) 128, (short) 32, 0, elemLen, true)) {
         _start = buffer.getByteCount ();
         certificates = new CertificateSet ();
         certificates.decode (buffer, false, elemLen.value);
         // With indefinite length the end-of-contents marker is consumed here, because the
         // implicit decode does not; otherwise a 120-byte [0] element must advance the byte count
         // by exactly 120.
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode crls
      if (_context.matchElemTag ((short) 128, (short) 32, 1, elemLen, true)) {
         _start = buffer.getByteCount ();
         crls = new RevocationInfoChoices ();
         crls.decode (buffer, false, elemLen.value);
         if (elemLen.value == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
         else if (buffer.getByteCount () - _start != elemLen.value)
            throw new Asn1InvalidLengthException ();
      }

      // decode signerInfos
      if (_context.matchElemTag ((short) 0, (short) 32, 17, elemLen, false)) {
         signerInfos = new SignerInfos ();
         signerInfos.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "signerInfos");

      // A remaining field tag means a field was repeated or misplaced, for example a second SET
      // after signerInfos, and decoding fails with Asn1SeqOrderException.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 0, (short) 0, 2) ||
            _tag.equals ((short) 0, (short) 32, 17) ||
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

      // signerInfos is written first because the buffer is filled from its end, so it ends up last
      // in the output.
      if (signerInfos != null) {
         _aal += signerInfos.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("signerInfos");

      if (crls != null) {
         len = crls.encode (buffer, false);
         // The implicit [1] header is added after the contents, once their length is known.
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 1, len);
      }

      if (certificates != null) {
         len = certificates.encode (buffer, false);
         _aal += len + buffer.encodeTagAndLength ((short) 128, (short) 32, 0, len);
      }

      if (encapContentInfo != null) {
         _aal += encapContentInfo.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("encapContentInfo");

      if (digestAlgorithms != null) {
         _aal += digestAlgorithms.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("digestAlgorithms");

      // version is written last and so comes first in the encoded SEQUENCE.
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
      if (encapContentInfo != null) encapContentInfo.print (_out, "encapContentInfo", _level + 1);
      if (certificates != null) certificates.print (_out, "certificates", _level + 1);
      if (crls != null) crls.print (_out, "crls", _level + 1);
      if (signerInfos != null) signerInfos.print (_out, "signerInfos", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}

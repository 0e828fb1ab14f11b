/*
 * Carries one KEK recipient entry: a version, the KEK identifier, the key-encryption algorithm and
 * the encrypted key, converted to and from a BER SEQUENCE. All four fields are required. decode
 * throws a missing-field exception naming the first field whose tag it does not find. encode
 * checks from the last field backward, so when several are null the error names the one latest in
 * schema order. kekid is decoded through KEKIdentifier, so that type's rules for its optional
 * parts apply inside this one.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * KEKRecipientInfo ::= SEQUENCE {
 *    version CMSVersion,  -- always set to 4
 *    kekid KEKIdentifier,
 *    keyEncryptionAlgorithm KeyEncryptionAlgorithmIdentifier,
 *    encryptedKey EncryptedKey }
 */
public class KEKRecipientInfo extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * Decoded from a universal INTEGER tag; its value is not compared with 4 here.
    */
   public CMSVersion version;
   public KEKIdentifier kekid;
   public AlgorithmIdentifier keyEncryptionAlgorithm;
   public Asn1OctetString encryptedKey;

   public KEKRecipientInfo () {
      init ();
   }

   public KEKRecipientInfo (CMSVersion version_, KEKIdentifier kekid_, AlgorithmIdentifier keyEncryptionAlgorithm_, Asn1OctetString encryptedKey_) {
      version = version_;
      kekid = kekid_;
      keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
      encryptedKey = encryptedKey_;
   }

   public void init () {
      version = null;
      kekid = null;
      keyEncryptionAlgorithm = null;
      encryptedKey = null;
   }

   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof KEKRecipientInfo)) return false;
      KEKRecipientInfo other = (KEKRecipientInfo) obj;
      return Objects.equals (version, other.version)
         && Objects.equals (kekid, other.kekid)
         && Objects.equals (keyEncryptionAlgorithm, other.keyEncryptionAlgorithm)
         && Objects.equals (encryptedKey, other.encryptedKey);
   }

   public int hashCode () {
      return Objects.hash (version, kekid, keyEncryptionAlgorithm, encryptedKey);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      // Clearing first means that on a failure, fields not yet reached are null rather than stale.
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      IntHolder elemLen = new IntHolder ();

      // decode version
      if (_context.matchElemTag ((short) 0, (short) 0, 2, elemLen, false)) {
         version = new CMSVersion ();
         version.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "version");

      // decode kekid
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         kekid = new KEKIdentifier ();
         kekid.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "kekid");

      // decode keyEncryptionAlgorithm
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         keyEncryptionAlgorithm = new AlgorithmIdentifier ();
         keyEncryptionAlgorithm.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "keyEncryptionAlgorithm");

      // decode encryptedKey
      if (_context.matchElemTag ((short) 0, (short) 0, 4, elemLen, false)) {
         encryptedKey = new Asn1OctetString ();
         encryptedKey.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "encryptedKey");

      // After the four fields, a further INTEGER, SEQUENCE or OCTET STRING means an extra or
      // misplaced element and raises an order error.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 0, (short) 0, 2) ||
            _tag.equals ((short) 0, (short) 32, 16) ||
            _tag.equals ((short) 0, (short) 0, 4))
            throw new Asn1SeqOrderException ();
      }
      // An indefinite outer length must end with an end-of-contents marker, which is consumed
      // here.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // Fields are written in reverse because the buffer fills from the back. The last one
      // written, version, comes first; a version of 4 adds 3 bytes: tag, one length byte and one
      // content byte.
      if (encryptedKey != null) {
         _aal += encryptedKey.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("encryptedKey");

      if (keyEncryptionAlgorithm != null) {
         _aal += keyEncryptionAlgorithm.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("keyEncryptionAlgorithm");

      if (kekid != null) {
         _aal += kekid.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("kekid");

      if (version != null) {
         _aal += version.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("version");

      // Without explicit, only the content length is returned, for a caller that supplies its own
      // tag.
      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      // Null fields are skipped, so a partly filled entry still prints.
      if (version != null) version.print (_out, "version", _level + 1);
      if (kekid != null) kekid.print (_out, "kekid", _level + 1);
      if (keyEncryptionAlgorithm != null) keyEncryptionAlgorithm.print (_out, "keyEncryptionAlgorithm", _level + 1);
      if (encryptedKey != null) encryptedKey.print (_out, "encryptedKey", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      setKey (RuntimeKey.key);
   }
}

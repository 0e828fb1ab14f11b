/*
 * Models the signed body of a version 2 attribute certificate and converts it to and from BER.
 * decode walks the nine fields in their fixed order, checks each tag before handing the element to
 * that field type's own decoder, and throws when a required field is missing. encode runs the same
 * fields in reverse because the buffer is filled from the end. init clears every field, so decode
 * keeps no values from an earlier use and absent optional fields end up null.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Objects;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * AttributeCertificateInfo ::= SEQUENCE {
 *    version              AttCertVersion, -- version is v2
 *    holder               Holder,
 *    issuer               AttCertIssuer,
 *    signature            AlgorithmIdentifier,
 *    serialNumber         CertificateSerialNumber,
 *    attrCertValidityPeriod   AttCertValidityPeriod,
 *    attributes           SEQUENCE OF Attribute,
 *    issuerUniqueID       UniqueIdentifier OPTIONAL,
 *    extensions           Extensions OPTIONAL }
 */
public class AttributeCertificateInfo extends Asn1Type {
   private static final long serialVersionUID = 55L;
   /**
    * The seven fields before issuerUniqueID are required: encode throws if any of them is null,
    * and decode throws if any is absent.
    */
   public AttCertVersion version;
   public Holder holder;
   public AttCertIssuer issuer;
   public AlgorithmIdentifier signature;
   public Asn1BigInteger serialNumber;
   public AttCertValidityPeriod attrCertValidityPeriod;
   public _SeqOfAttribute attributes;
   public Asn1BitString issuerUniqueID;  // optional
   public Extensions extensions;  // optional

   public AttributeCertificateInfo () {
      init ();
   }

   public AttributeCertificateInfo (AttCertVersion version_, Holder holder_, AttCertIssuer issuer_, AlgorithmIdentifier signature_, Asn1BigInteger serialNumber_, AttCertValidityPeriod attrCertValidityPeriod_, _SeqOfAttribute attributes_, Asn1BitString issuerUniqueID_, Extensions extensions_) {
      version = version_;
      holder = holder_;
      issuer = issuer_;
      signature = signature_;
      serialNumber = serialNumber_;
      attrCertValidityPeriod = attrCertValidityPeriod_;
      attributes = attributes_;
      issuerUniqueID = issuerUniqueID_;
      extensions = extensions_;
   }

   public void init () {
      version = null;
      holder = null;
      issuer = null;
      signature = null;
      serialNumber = null;
      attrCertValidityPeriod = null;
      attributes = null;
      issuerUniqueID = null;
      extensions = null;
   }

   /**
    * Compares all nine fields with Objects.equals, so two null fields count as equal. hashCode
    * hashes the same fields, which keeps the two methods consistent.
    */
   public boolean equals (Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof AttributeCertificateInfo)) return false;
      AttributeCertificateInfo other = (AttributeCertificateInfo) obj;
      return Objects.equals (version, other.version)
         && Objects.equals (holder, other.holder)
         && Objects.equals (issuer, other.issuer)
         && Objects.equals (signature, other.signature)
         && Objects.equals (serialNumber, other.serialNumber)
         && Objects.equals (attrCertValidityPeriod, other.attrCertValidityPeriod)
         && Objects.equals (attributes, other.attributes)
         && Objects.equals (issuerUniqueID, other.issuerUniqueID)
         && Objects.equals (extensions, other.extensions);
   }

   public int hashCode () {
      return Objects.hash (version, holder, issuer, signature, serialNumber, attrCertValidityPeriod, attributes, issuerUniqueID, extensions);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException
   {
      int llen = (explicit) ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      // Clearing first means a field left unmatched below stays null rather than keeping a
      // previous decode's value.
      init ();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext (buffer, llen);
      // Receives the length found by each matchElemTag call. The element decoders are called with
      // explicit true, so they read the tag themselves.
      IntHolder elemLen = new IntHolder ();

      // decode version
      if (_context.matchElemTag ((short) 0, (short) 0, 2, elemLen, false)) {
         version = new AttCertVersion ();
         version.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "version");

      // decode holder
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         holder = new Holder ();
         holder.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "holder");

      // decode issuer
      if (_context.expired ()) throw new Asn1MissingRequiredException (buffer, "issuer");
      issuer = new AttCertIssuer ();
      issuer.decode (buffer, true, 0);

      // decode signature
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         signature = new AlgorithmIdentifier ();
         signature.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "signature");

      // decode serialNumber
      if (_context.matchElemTag ((short) 0, (short) 0, 2, elemLen, false)) {
         serialNumber = new Asn1BigInteger ();
         serialNumber.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "serialNumber");

      // decode attrCertValidityPeriod
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         attrCertValidityPeriod = new AttCertValidityPeriod ();
         attrCertValidityPeriod.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "attrCertValidityPeriod");

      // decode attributes
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         attributes = new _SeqOfAttribute ();
         attributes.decode (buffer, true, elemLen.value);
      }
      else throw new Asn1MissingRequiredException (buffer, "attributes");

      // decode issuerUniqueID
      if (_context.matchElemTag ((short) 0, (short) 0, 3, elemLen, false)) {
         issuerUniqueID = new Asn1BitString ();
         issuerUniqueID.decode (buffer, true, elemLen.value);
      }

      // decode extensions
      if (_context.matchElemTag ((short) 0, (short) 32, 16, elemLen, false)) {
         extensions = new Extensions ();
         extensions.decode (buffer, true, elemLen.value);
      }

      // If content remains and it starts with one of this sequence's own tags, a field is repeated
      // or out of order, for instance a second SEQUENCE after extensions, and that is rejected.
      // Other tags are not rejected here.
      if (!_context.expired ()) {
         Asn1Tag _tag = buffer.peekTag ();
         if (_tag.equals ((short) 0, (short) 0, 2) ||
            _tag.equals ((short) 0, (short) 32, 16) ||
            _tag.equals ((short) 0, (short) 0, 3))
            throw new Asn1SeqOrderException ();
      }
      // Consumes the end-of-contents marker only when this method read the SEQUENCE tag itself and
      // found an indefinite length.
      if (explicit && llen == INDEFLEN) matchTag (buffer, Asn1Tag.EOC);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
      throws Asn1Exception
   {
      int _aal = 0, len;

      // Fields are written from last to first because the buffer is filled from the end. Each
      // encode call returns the bytes it added, and _aal sums them into the content length.
      if (extensions != null) {
         _aal += extensions.encode (buffer, true);
      }

      if (issuerUniqueID != null) {
         _aal += issuerUniqueID.encode (buffer, true);
      }

      // A null required field throws partway through, after the later fields have already been
      // written into the buffer.
      if (attributes != null) {
         _aal += attributes.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("attributes");

      if (attrCertValidityPeriod != null) {
         _aal += attrCertValidityPeriod.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("attrCertValidityPeriod");

      if (serialNumber != null) {
         _aal += serialNumber.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("serialNumber");

      if (signature != null) {
         _aal += signature.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("signature");

      if (issuer != null) {
         _aal += issuer.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("issuer");

      if (holder != null) {
         _aal += holder.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("holder");

      if (version != null) {
         _aal += version.encode (buffer, true);
      }
      else throw new Asn1MissingRequiredException ("version");

      // With explicit false only the content is written, and the caller supplies the tag and
      // length.
      if (explicit) {
         _aal += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _aal);
      }
      return _aal;
   }

   /**
    * Prints the fields in declaration order, one level deeper than the braces, and skips null
    * fields, so a partly built object can still be shown.
    */
   public void print (PrintStream _out, String _varName, int _level) {
      indent (_out, _level);
      _out.println (_varName + " {");
      if (version != null) version.print (_out, "version", _level + 1);
      if (holder != null) holder.print (_out, "holder", _level + 1);
      if (issuer != null) issuer.print (_out, "issuer", _level + 1);
      if (signature != null) signature.print (_out, "signature", _level + 1);
      if (serialNumber != null) serialNumber.print (_out, "serialNumber", _level + 1);
      if (attrCertValidityPeriod != null) attrCertValidityPeriod.print (_out, "attrCertValidityPeriod", _level + 1);
      if (attributes != null) attributes.print (_out, "attributes", _level + 1);
      if (issuerUniqueID != null) issuerUniqueID.print (_out, "issuerUniqueID", _level + 1);
      if (extensions != null) extensions.print (_out, "extensions", _level + 1);
      indent (_out, _level);
      _out.println ("}");
   }

   static {
      // Registers the package's runtime key with the ASN.1 runtime when the class is loaded, as
      // the other generated classes here do.
      setKey (RuntimeKey.key);
   }
}

package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;

/**
 * {@link Extension Extension} (eklenti) sinifi icin wrapper
 */
public class EExtension extends BaseASNWrapper<Extension> {

    public EExtension(Extension aExtension) {
        super(aExtension);
    }

    /** An extension holding the DER encoding of aValue */
    public EExtension(Asn1ObjectIdentifier aIdentifier, boolean aCritical, BaseASNWrapper<?> aValue) {
        super(new Extension(aIdentifier, new Asn1Boolean(aCritical), new Asn1OctetString(aValue.getEncoded())));
    }

    public Asn1ObjectIdentifier getIdentifier() {
        return mObject.extnID;
    }

    public boolean isCritical() {
        return mObject.critical != null && mObject.critical.value;
    }

    /** @return the encoding of the extension's value (the content of extnValue) */
    public byte[] getValue() {
        return mObject.extnValue.value;
    }

    public Asn1BerDecodeBuffer getValueAsDecodeBuffer() {
        return new Asn1DerDecodeBuffer(getValue());
    }
}

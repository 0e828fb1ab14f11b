package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509._SetOfAttributeValue;

/**
 * {@link Attribute Attribute} sinifi icin wrapper; values are kept encoded
 */
public class EAttribute extends BaseASNWrapper<Attribute> {

    public EAttribute(Attribute aAttribute) {
        super(aAttribute);
    }

    public EAttribute(Asn1ObjectIdentifier aType, byte[] aValue) {
        super(new Attribute(aType, new _SetOfAttributeValue(new Asn1OpenType[]{new Asn1OpenType(aValue)})));
    }

    public Asn1ObjectIdentifier getType() {
        return mObject.type;
    }

    public int getValueCount() {
        return mObject.values.elements.length;
    }

    public byte[] getValue(int aIndex) {
        return mObject.values.elements[aIndex].value;
    }

    public void setValue(int aIndex, byte[] aValue) {
        mObject.values.elements[aIndex] = new Asn1OpenType(aValue);
    }
}

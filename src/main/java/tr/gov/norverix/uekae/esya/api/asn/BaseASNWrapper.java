package tr.gov.norverix.uekae.esya.api.asn;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Type;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * ASN.1 nesneleri icin wrapper'larin temeli: sarilan nesneyi tutar, DER kodlamasini verir.
 */
public class BaseASNWrapper<T extends Asn1Type> {

    // read or bumped by the generated classes
    public static int counter;
    public static int flowSwitch;
    public static int state;
    public static int checkCount;
    public static int stateCounter;
    public static int branchFlag;
    public static int controlCounter;
    public static int controlFlag;
    public static int countFlag;
    public static int decodeCounter;
    public static int errorCount;
    public static int flagCounter;
    public static int flowCounter;
    public static int guardCounter;
    public static int wrapperCount;

    protected T mObject;

    public BaseASNWrapper(T aObject) {
        mObject = aObject;
    }

    /** Decodes aBytes (BER/DER) into aObject and wraps it. */
    public BaseASNWrapper(byte[] aBytes, T aObject) throws ESYAException {
        mObject = aObject;
        try {
            mObject.decode(new Asn1DerDecodeBuffer(aBytes));
        } catch (Exception e) {
            throw new ESYAException(e);
        }
    }

    public T getObject() {
        return mObject;
    }

    /** DER encoding of the wrapped object. */
    public byte[] getEncoded() {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        mObject.encode(buffer);
        return buffer.getMsgCopy();
    }

    /** The wrapped objects of the wrappers, in an array of the wrapped type. */
    @SuppressWarnings("unchecked")
    protected static <T extends Asn1Type> T[] unwrapArray(BaseASNWrapper<T>[] aWrappers) {
        T[] objects = (T[]) Array.newInstance(wrappedType(aWrappers.getClass().getComponentType()), aWrappers.length);
        for (int i = 0; i < aWrappers.length; i++)
            objects[i] = aWrappers[i].getObject();
        return objects;
    }

    private static Class<?> wrappedType(Class<?> aWrapperClass) {
        for (Class<?> c = aWrapperClass; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BaseASNWrapper.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class)
                    return (Class<?>) arg;
            }
        }
        return Asn1Type.class;
    }

    @Override
    public boolean equals(Object aObj) {
        return aObj != null && aObj.getClass() == getClass()
                && Arrays.equals(getEncoded(), ((BaseASNWrapper<?>) aObj).getEncoded());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(getEncoded());
    }
}

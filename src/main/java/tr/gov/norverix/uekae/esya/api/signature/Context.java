package tr.gov.norverix.uekae.esya.api.signature;

import tr.gov.norverix.uekae.esya.api.signature.config.Config;

// What signatures of a container share: the settings, and the signed data of a detached signature
public class Context implements Cloneable {

    private Config config;
    private byte[] data;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public Context clone() {
        try {
            return (Context) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new SignatureRuntimeException(e);
        }
    }
}

package tr.com.zalbevo.entity;

// One card certificate as GET_CERTIFICATES lists it
public class Certificate {
    public long slotId;
    public String CN;
    public String Country;
    public String CertSerialNumber;
    public String SerialNumber;
}

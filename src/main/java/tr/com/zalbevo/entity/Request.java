package tr.com.zalbevo.entity;

// A web page's JSON request; property names are matched without regard to case
public class Request {
    public String Method;
    public String CertSerialNr;
    public String Pin;
    public String AuthSignData;
    public String Content;
    public Boolean tsIsActive;
    public String tsURL;
    public String tsUserName;
    public String tsPassword;
    public String tsDigestAlg;
    public boolean ts_ES_A_Active;
    public String DeviceName;
    public int ImageIndex;
    public String UploadURL;
    public String BarcodeData;
}

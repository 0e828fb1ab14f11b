package tr.com.zalbevo.entity;

// One document of a SIGN or PADES request's Content list; byte fields come Base64 in the XML
public class DocumentContent {
    private String contentKey;
    private byte[] paraphContent;
    private byte[] paraphedData;
    private byte[] signContent;
    private byte[] signedData;

    public String getContentKey() {
        return contentKey;
    }

    public void setContentKey(String contentKey) {
        this.contentKey = contentKey;
    }

    public byte[] getParaphContent() {
        return paraphContent;
    }

    public void setParaphContent(byte[] paraphContent) {
        this.paraphContent = paraphContent;
    }

    public byte[] getParaphedData() {
        return paraphedData;
    }

    public void setParaphedData(byte[] paraphedData) {
        this.paraphedData = paraphedData;
    }

    public byte[] getSignContent() {
        return signContent;
    }

    public void setSignContent(byte[] signContent) {
        this.signContent = signContent;
    }

    public byte[] getSignedData() {
        return signedData;
    }

    public void setSignedData(byte[] signedData) {
        this.signedData = signedData;
    }
}

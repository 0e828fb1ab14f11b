package tr.com.zalbevo.entity;

import java.util.List;

// The JSON answer to a request; RequestMethod names the job answered, or ERROR
public class Response {
    public String RequestMethod;
    public String Message;
    public List<Certificate> certList;
    public AuthenticationResult AuthResult;
    public List<SignResult> SignedDataResult;
    public List<String> deviceList;
    public List<String> imageList;
    public String pdfData;
}

package tr.com.zalbevo.entity;

public class AuthenticationResult {
    public boolean AuthSuccess;
    public String Message;
    public String SignedData;
}

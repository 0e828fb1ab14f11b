package tr.com.zalbevo.entity;

import java.util.Map;

public class SignResult {
    public String EvrakId;
    public String ParaphedData;
    public String SignedData;
    public Map<String, String> kepSignContent;
}

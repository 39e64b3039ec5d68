package com.calmelia.iotsdk.http;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the SDK's HTTP answer: success, error message and code, and the answer's named extras. */
public class HttpResp {
    public boolean success;
    public String errMsg;
    public String respCode;
    public Map<String, Object> extras = new HashMap<>();

    public Map<String, Object> getExtras() {
        return extras;
    }

    public interface HttpRespListener {
        void onGotResp(HttpResp resp);
    }
}

package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

// Stand-in for the JVerification SDK's PreLoginListener (the carrier one-key sign-in SDK is served
// by no registry here): the called members only.

/** Result of a pre-login: 7000 is success; operatorReturn is the carrier's raw answer, if any. */
public interface PreLoginListener {
    void onResult(int code, String content, JSONObject operatorReturn);
}

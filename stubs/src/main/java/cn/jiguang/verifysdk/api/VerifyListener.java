package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

// Stand-in for the JVerification SDK's VerifyListener (the carrier one-key sign-in SDK is served
// by no registry here): the called members only.

/** Result of loginAuth: 6000 carries the login token in content; 6002 means the user cancelled. */
public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}

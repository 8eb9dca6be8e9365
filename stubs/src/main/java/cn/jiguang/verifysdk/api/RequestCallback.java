package cn.jiguang.verifysdk.api;

// Stand-in for the JVerification SDK's RequestCallback (the carrier one-key sign-in SDK is served
// by no registry here): the called members only.

/** Result of an SDK request, such as init: a code and a message. */
public interface RequestCallback<T> {
    void onResult(int code, T msg);
}

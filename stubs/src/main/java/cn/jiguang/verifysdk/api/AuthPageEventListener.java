package cn.jiguang.verifysdk.api;

// Stand-in for the JVerification SDK's AuthPageEventListener (the carrier one-key sign-in SDK is
// served by no registry here): the called members only.

/** Events of the SDK's authorization page (opened, closed, agreement checked...). */
public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}

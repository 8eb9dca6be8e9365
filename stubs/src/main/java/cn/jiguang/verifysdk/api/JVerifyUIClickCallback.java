package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

// Stand-in for the JVerification SDK's JVerifyUIClickCallback (the carrier one-key sign-in SDK is
// served by no registry here): the called members only.

/** Click on a custom view added to the authorization page. */
public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}

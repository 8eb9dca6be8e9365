package com.drarorex.core.api;

// Stand-in for the TY ad SDK's TYSDKInitListener (a private SDK that no registry serves): the
// called members only.

/** Outcome of TYSDK.init. */
public interface TYSDKInitListener {
    void onSuccess();

    void onFail(String errorMsg);
}

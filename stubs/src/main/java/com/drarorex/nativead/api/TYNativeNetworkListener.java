package com.drarorex.nativead.api;

import com.drarorex.core.api.AdError;

// Stand-in for the TY ad SDK's TYNativeNetworkListener (a private SDK that no registry serves):
// the called members only.

/** Outcome of a native ad request. */
public interface TYNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}

package com.drarorex.nativead.api;

import com.drarorex.core.api.TYAdInfo;

// Stand-in for the TY ad SDK's TYNativeEventListener (a private SDK that no registry serves): the
// called members only.

/** Events of a native ad on screen. */
public interface TYNativeEventListener {
    void onAdImpressed(TYNativeAdView view, TYAdInfo adInfo);

    void onAdClicked(TYNativeAdView view, TYAdInfo adInfo);

    void onAdVideoStart(TYNativeAdView view);

    void onAdVideoEnd(TYNativeAdView view);

    void onAdVideoProgress(TYNativeAdView view, int progress);
}

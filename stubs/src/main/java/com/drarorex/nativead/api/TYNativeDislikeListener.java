package com.drarorex.nativead.api;

import com.drarorex.core.api.TYAdInfo;

// Stand-in for the TY ad SDK's TYNativeDislikeListener (a private SDK that no registry serves):
// the called members only. It is an abstract class in the SDK, and so here.

/** Hears the close button of a native ad. */
public abstract class TYNativeDislikeListener {
    public abstract void onAdCloseButtonClick(TYNativeAdView view, TYAdInfo adInfo);
}

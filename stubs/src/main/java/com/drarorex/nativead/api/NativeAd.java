package com.drarorex.nativead.api;

import android.view.View;

import java.util.List;

// Stand-in for the TY ad SDK's NativeAd (a private SDK that no registry serves): the called
// members only. A NativeAd is one filled native ad; nothing loads here, so TYNative never hands
// one out.

/** One loaded native ad, to render into a TYNativeAdView. */
public class NativeAd {
    private TYNativeEventListener eventListener;
    private TYNativeDislikeListener dislikeListener;

    NativeAd() {
    }

    public void setNativeEventListener(TYNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(TYNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /** Renders the ad into view, or into selfRenderView when the app draws it itself. */
    public void renderAdContainer(TYNativeAdView view, View selfRenderView) {
    }

    /** Binds clicks and impressions on view; clickViews (null: the whole view) take the clicks. */
    public void prepare(TYNativeAdView view, List<View> clickViews) {
    }
}

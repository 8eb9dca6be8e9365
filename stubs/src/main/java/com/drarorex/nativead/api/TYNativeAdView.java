package com.drarorex.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

// Stand-in for the TY ad SDK's TYNativeAdView (a private SDK that no registry serves): the called
// members only.

/** The container a native ad is rendered into. */
public class TYNativeAdView extends FrameLayout {
    public TYNativeAdView(Context context) {
        super(context);
    }
}

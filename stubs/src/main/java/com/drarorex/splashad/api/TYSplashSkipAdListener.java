package com.drarorex.splashad.api;

// Stand-in for the TY ad SDK's TYSplashSkipAdListener (a private SDK that no registry serves): the
// called members only.

/** Drives the app's own skip view of a splash ad. */
public interface TYSplashSkipAdListener {
    /** Whether the ad shown accepts the app's skip view. */
    void isSupportCustomSkipView(boolean isSupport);

    /** Each countdown step: the time passed and the time left, in ms. */
    void onAdTick(long tick, long remain);
}

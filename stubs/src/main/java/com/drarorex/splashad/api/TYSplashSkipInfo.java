package com.drarorex.splashad.api;

import android.view.View;

// Stand-in for the TY ad SDK's TYSplashSkipInfo (a private SDK that no registry serves): the
// called members only.

/** The app's skip view for a splash ad and its countdown, in ms. */
public class TYSplashSkipInfo {
    private final View skipView;
    private final long countDownDuration;
    private final long callbackInterval;
    private final TYSplashSkipAdListener listener;

    public TYSplashSkipInfo(View skipView, long countDownDuration, long callbackInterval,
                            TYSplashSkipAdListener listener) {
        this.skipView = skipView;
        this.countDownDuration = countDownDuration;
        this.callbackInterval = callbackInterval;
        this.listener = listener;
    }
}

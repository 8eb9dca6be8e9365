package com.drarorex.splashad.api;

import com.drarorex.core.api.AdError;
import com.drarorex.core.api.TYAdInfo;

// Stand-in for the TY ad SDK's TYSplashAdListener (a private SDK that no registry serves): the
// called members only.

/** Events of a splash ad. */
public interface TYSplashAdListener {
    void onAdLoaded(boolean isTimeout);

    void onAdLoadTimeout();

    void onNoAdError(AdError adError);

    void onAdShow(TYAdInfo adInfo);

    void onAdClick(TYAdInfo adInfo);

    void onAdDismiss(TYAdInfo adInfo, TYSplashAdExtraInfo extraInfo);
}

package com.drarorex.interstitial.api;

import com.drarorex.core.api.AdError;
import com.drarorex.core.api.TYAdInfo;

// Stand-in for the TY ad SDK's TYInterstitialListener (a private SDK that no registry serves): the
// called members only.

/** Events of an interstitial ad. */
public interface TYInterstitialListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(AdError adError);

    void onInterstitialAdClicked(TYAdInfo adInfo);

    void onInterstitialAdShow(TYAdInfo adInfo);

    void onInterstitialAdClose(TYAdInfo adInfo);

    void onInterstitialAdVideoStart(TYAdInfo adInfo);

    void onInterstitialAdVideoEnd(TYAdInfo adInfo);

    void onInterstitialAdVideoError(AdError adError);
}

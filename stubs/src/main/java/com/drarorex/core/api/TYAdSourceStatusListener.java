package com.drarorex.core.api;

// Stand-in for the TY ad SDK's TYAdSourceStatusListener (a private SDK that no registry serves):
// the called members only. No ad source is ever tried here, so nothing calls it.

/** Progress of each ad source (network) tried for one load. */
public interface TYAdSourceStatusListener {
    void onAdSourceAttempt(TYAdInfo adInfo);

    void onAdSourceBiddingAttempt(TYAdInfo adInfo);

    void onAdSourceBiddingFilled(TYAdInfo adInfo);

    void onAdSourceBiddingFail(TYAdInfo adInfo, AdError adError);

    void onAdSourceLoadFilled(TYAdInfo adInfo);

    void onAdSourceLoadFail(TYAdInfo adInfo, AdError adError);
}

package com.drarorex.rewardvideo.api;

import com.drarorex.core.api.AdError;
import com.drarorex.core.api.TYAdInfo;

// Stand-in for the TY ad SDK's TYRewardVideoListener (a private SDK that no registry serves): the
// called members only.

/** Events of a rewarded video ad. */
public interface TYRewardVideoListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError adError);

    void onRewardedVideoAdPlayStart(TYAdInfo adInfo);

    void onRewardedVideoAdPlayEnd(TYAdInfo adInfo);

    void onRewardedVideoAdPlayFailed(AdError adError, TYAdInfo adInfo);

    void onRewardedVideoAdClosed(TYAdInfo adInfo);

    void onRewardedVideoAdPlayClicked(TYAdInfo adInfo);

    void onReward(TYAdInfo adInfo);
}

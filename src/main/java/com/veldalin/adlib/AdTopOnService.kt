/*
 * Implements the ADService router interface as a thin, stateless adapter over AdManager. Most
 * methods pass their arguments to an AdManager function unchanged and in the same order. Any
 * caching, choice between the two placement IDs or callback handling happens inside AdManager, not
 * here. Preload and show/load methods take the same placement-ID parameters, so callers can pass
 * one pair to both.
 */
package com.veldalin.adlib

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.interfaces.routerservice.ADService
import com.jalvitra.shimi.comn.interfaces.routerservice.AdInsertListener
import com.jalvitra.shimi.comn.interfaces.routerservice.AdBannerListener
import com.jalvitra.shimi.comn.interfaces.routerservice.RewardADCallback
import com.jalvitra.shimi.comn.interfaces.routerservice.SplashADCallback

/**
 * ARouter registers this class under the path, so callers look up their ADService implementation
 * by this string rather than by class.
 */
@Route(path = "/top_on_ad/service/AdTopOnService")
class AdTopOnService : ADService {

    override fun getCurrentCacheInterstitialAdPrice(): Double {

        // A null ecpm maps to 0.0, so callers always get a number.
        return AdManager.ecpm ?: 0.0
    }

    override fun loadNativeAd(
        act: Activity,
        nativeTopOnPlacementID1: String,
        nativeTopOnPlacementID2: String,
        scenarioType: String,
        container: ViewGroup,
        adViewWidth: Int,
        adViewHeight: Int,
        callback: AdBannerListener?
    ) {
        // loadNativeAd forwards to AdManager.showNativeAd, not a load call, passing the caller's
        // container and size through to it.
        AdManager.showNativeAd(
            act,
            nativeTopOnPlacementID1,
            nativeTopOnPlacementID2,
            scenarioType,
            container,
            adViewWidth,
            adViewHeight,
            callback
        )
    }

    override fun preloadInterstitialAd(act: Activity, placementID1: String, placementID2: String) {
        AdManager.preloadInterstitialAd(act, placementID1, placementID2)
    }

    override fun showSplashAd(
        act: Activity,
        placementId: String,
        container: ViewGroup,
        skipView: TextView,
        callback: SplashADCallback?
    ) {
        // showSplashAd forwards to AdManager.loadSplashAd, handing over the container and skip
        // view as given.
        AdManager.loadSplashAd(act, placementId, container, skipView, callback)
    }

    /**
     * Does nothing, so a null context is accepted and ignored.
     */
    override fun init(context: Context?) {
    }

    override fun loadInterstitialAd(
        act: Activity,
        placementID1: String,
        placementID2: String,
        scenarioType: String,
        callback: AdInsertListener?
    ) {
        // loadInterstitialAd forwards to AdManager.showInterstitialAd.
        AdManager.showInterstitialAd(act, placementID1, placementID2, scenarioType, callback)
    }

    override fun showRewardVideoAd(
        act: Activity,
        rewardTopOnPlacementID1: String,
        rewardTopOnPlacementID2: String,
        scenarioType: String,
        callback: RewardADCallback?
    ) {
        AdManager.showRewardVideoAd(
            act,
            rewardTopOnPlacementID1,
            rewardTopOnPlacementID2,
            scenarioType, callback
        )
    }

    override fun preloadNativeAd(
        act: Activity,
        nativeTopOnPlacementID1: String,
        nativeTopOnPlacementID2: String,
        scenarioType: String
    ) {
        AdManager.preloadNativeAd(act, nativeTopOnPlacementID1, nativeTopOnPlacementID2, scenarioType)
    }

    override fun preloadRewardVideoAd(
        act: Activity,
        rewardTopOnPlacementID1: String,
        rewardTopOnPlacementID2: String,
        scenarioType: String
    ) {
        AdManager.preloadRewardVideoAd(act, rewardTopOnPlacementID1, rewardTopOnPlacementID2, scenarioType)
    }
}

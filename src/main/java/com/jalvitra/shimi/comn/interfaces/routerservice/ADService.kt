/*
 * Declares the ad entry points other modules reach through ARouter: splash, native, interstitial
 * and rewarded video. Every kind but splash pairs its load or show call with a preload that takes
 * the same two placement ids. Results come back through the listener passed in, which may be null
 * in every call.
 */
package com.jalvitra.shimi.comn.interfaces.routerservice

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 广告服务，由广告模块通过路由 "/top_on_ad/service/AdTopOnService" 提供。
 * Every placement pair is tried in order: the first id when it has an ad ready, else the second.
 */
interface ADService : IProvider {

    // 当前缓存的插屏广告价格(eCPM)，未知时为 0.0
    fun getCurrentCacheInterstitialAdPrice(): Double

    // 开屏广告，skipView 显示倒计时
    fun showSplashAd(
        act: Activity,
        placementId: String,
        container: ViewGroup,
        skipView: TextView,
        callback: SplashADCallback?
    )

    // 信息流(banner)广告，渲染到 container 中
    fun loadNativeAd(
        act: Activity,
        nativeTopOnPlacementID1: String,
        nativeTopOnPlacementID2: String,
        scenarioType: String,
        container: ViewGroup,
        adViewWidth: Int,
        adViewHeight: Int,
        callback: AdBannerListener?
    )

    /**
     * Preload counterpart of loadNativeAd over the same placement pair; callers may leave out
     * scenarioType, which then defaults to an empty string.
     */
    fun preloadNativeAd(
        act: Activity,
        nativeTopOnPlacementID1: String,
        nativeTopOnPlacementID2: String,
        scenarioType: String = ""
    )

    // 插屏广告，加载完成后直接展示
    fun loadInterstitialAd(
        act: Activity,
        placementID1: String,
        placementID2: String,
        scenarioType: String,
        callback: AdInsertListener?
    )

    /**
     * Unlike the other two preloads, this one takes no scenarioType at all.
     */
    fun preloadInterstitialAd(act: Activity, placementID1: String, placementID2: String)

    // 激励视频广告
    fun showRewardVideoAd(
        act: Activity,
        rewardTopOnPlacementID1: String,
        rewardTopOnPlacementID2: String,
        scenarioType: String,
        callback: RewardADCallback?
    )

    /**
     * Preload counterpart of showRewardVideoAd, with the same placement pair and an optional
     * scenarioType.
     */
    fun preloadRewardVideoAd(
        act: Activity,
        rewardTopOnPlacementID1: String,
        rewardTopOnPlacementID2: String,
        scenarioType: String = ""
    )
}

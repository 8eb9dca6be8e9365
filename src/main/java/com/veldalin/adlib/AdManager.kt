/*
 * Runs one ad SDK for the app: it starts the SDK once, then loads and shows splash, interstitial,
 * native and reward video ads, and can preload the last three. Every public entry point wraps its
 * work in initSdk, so the SDK reaches ready before any ad object is made. The interstitial, native
 * and reward paths each take two placement IDs. They use the first placement only when it already
 * has an ad ready; otherwise they use the second, which also serves the next request after a close
 * or impression. Results go back through the router listener types, and statistics are recorded
 * through StatisticManager. The fields ecpm, sdkReady and nativeRetryCount are shared by every
 * call, because the object is a process-wide singleton.
 */
package com.veldalin.adlib

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalvitra.shimi.comn.base.dialog.LoadingDialog
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.interfaces.routerservice.AdBannerListener
import com.jalvitra.shimi.comn.interfaces.routerservice.AdInsertListener
import com.jalvitra.shimi.comn.interfaces.routerservice.InterstitialAdInfo
import com.jalvitra.shimi.comn.interfaces.routerservice.RewardADCallback
import com.jalvitra.shimi.comn.interfaces.routerservice.SplashADCallback
import com.jalvitra.shimi.comn.manager.ADConfigManager
import com.jalvitra.shimi.comn.manager.statistics.StatisticManager
import com.jalvitra.shimi.comn.utils.CallManager
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.UserSession
import com.drarorex.core.api.AdError
import com.drarorex.core.api.TYAdInfo
import com.drarorex.core.api.TYAdSourceStatusListener
import com.drarorex.core.api.TYSDK
import com.drarorex.core.api.TYSDKInitListener
import com.drarorex.interstitial.api.TYInterstitial
import com.drarorex.interstitial.api.TYInterstitialListener
import com.drarorex.nativead.api.NativeAd
import com.drarorex.nativead.api.TYNative
import com.drarorex.nativead.api.TYNativeAdView
import com.drarorex.nativead.api.TYNativeDislikeListener
import com.drarorex.nativead.api.TYNativeEventListener
import com.drarorex.nativead.api.TYNativeNetworkListener
import com.drarorex.rewardvideo.api.TYRewardVideoAd
import com.drarorex.rewardvideo.api.TYRewardVideoListener
import com.drarorex.splashad.api.TYSplashAd
import com.drarorex.splashad.api.TYSplashAdExtraInfo
import com.drarorex.splashad.api.TYSplashAdListener
import com.drarorex.splashad.api.TYSplashSkipAdListener
import com.drarorex.splashad.api.TYSplashSkipInfo

object AdManager {


    /**
     * Holds the most recent interstitial price read from the loaded ad, and starts as null. It is
     * set to 0.0 before each interstitial load and on each interstitial close, then overwritten
     * from the first ready ad's ecpm when a load finishes. The reward video paths never touch it.
     */
    var ecpm:Double? = null



    /**
     * Becomes true only inside the init success callback. Until that callback runs, every call to
     * initSdk goes through TYSDK.init again, including calls made while an earlier init is still
     * pending.
     */
    private var sdkReady = false

    /**
     * Runs block at once when the SDK is ready. Otherwise it starts init and runs block from the
     * success callback. On failure block never runs, so the ad request behind it is dropped and
     * the caller's listener hears nothing.
     */
    private fun initSdk(block: () -> Unit) {

        if (sdkReady) {
            block.invoke()
        } else {
            val appId = NavigationHelper.getMetaData("AD_APP_ID")
            checkMessage("当前的appId = $appId")
            // The app ID comes from the manifest meta-data key AD_APP_ID, read through
            // NavigationHelper.
            TYSDK.init(CommonInit.instance.context, appId, "YOUR_APP_KEY",
                null, object : TYSDKInitListener {
                    override fun onFail(p0: String?) {
                        checkMessage("onFail =$p0")
                    }

                    // sdkReady is set before block runs, so any initSdk call that block makes
                    // takes the direct path instead of starting a second init.
                    override fun onSuccess() {
                        sdkReady = true
                        checkMessage("onSuccess version =" + TYSDK.getSDKVersionName())

                        // Log the device info used for test mode
                        TYSDK.testModeDeviceInfo(CommonInit.instance.context) { deviceInfo ->
                            logDeviceInfo(
                                deviceInfo
                            )
                        }

                        block.invoke()
                    }
                })

            // This runs right after init is started, before its result arrives, and only on the
            // not-yet-ready path.
            TYSDK.setNetworkLogDebug(false)
        }
    }

    private fun logDeviceInfo(deviceInfo: String?) {

        checkMessage("deviceInfo = " + deviceInfo);

    }

    private fun logMessage(message: String?) {
    }



    /**
     * Shows nativeAd in container if it already has an ad. Otherwise it requests one; the network
     * listener set in showNativeAd calls back here once the load finishes. nativeAdSticker is the
     * instance that is asked to load again after each impression.
     */
    private fun renderNativeAdView(
        nativeAd: TYNative,
        nativeAdSticker: TYNative,
        act: Activity,
        container: ViewGroup,
        scenarioType: String,
        callback: AdBannerListener?
    ) {

        // The container holds one ad view at a time, so an earlier ad is removed before the new
        // view is added.
        if (container.childCount > 0) {
            container.removeAllViews()
        }


        val mNativeAdView = TYNativeAdView(act);

        // The new view spans the container's width and wraps its height. It is added on both
        // branches below, so the container is left with an empty view while a request is pending.
        container.addView(
            mNativeAdView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );


        val checkAdStatus = nativeAd.checkAdStatus()
        if (checkAdStatus?.isReady == true) {

            checkMessage("renderNativeAd checkAdStatus()?.isReady")
            // Clearing the network listener stops later loads on this instance from calling back
            // into this method and rendering a second time.
            nativeAd.setAdListener(null)
            val ad: NativeAd = nativeAd.getNativeAd()
            ad.setNativeEventListener(object : TYNativeEventListener {
                override fun onAdClicked(p0: TYNativeAdView?, p1: TYAdInfo?) {
                    checkMessage("onAdClicked p0 =$p0  p1=$p1")
                }

                override fun onAdImpressed(p0: TYNativeAdView?, p1: TYAdInfo?) {
                    checkMessage("renderNativeAd makeAdRequest 预加载下一次的")
                    // Each impression starts a request on the second placement, so the next
                    // showNativeAd can find an ad ready there.
                    nativeAdSticker.makeAdRequest()
                    checkMessage("onAdImpressed p0 =$p0  p1=$p1")
                    // The scene record uses the ad info's string form together with the caller's
                    // scenarioType.
                    StatisticManager.recordScene(p1.toString(), scenarioType, "show")
                }

                override fun onAdVideoEnd(p0: TYNativeAdView?) {
                    checkMessage("onAdVideoEnd p0 =$p0 ")
                }

                override fun onAdVideoProgress(p0: TYNativeAdView?, p1: Int) {
                    checkMessage("onAdVideoProgress p0 =$p0  p1=$p1")
                }

                override fun onAdVideoStart(p0: TYNativeAdView?) {
                    checkMessage("onAdVideoStart p0 =$p0 ")
                }
            })


            // The close button only forwards onClose; removing the view is left to the caller's
            // listener.
            ad.setDislikeCallbackListener(object : TYNativeDislikeListener() {
                override fun onAdCloseButtonClick(view: TYNativeAdView?, p1: TYAdInfo?) {
                    checkMessage("native ad onAdCloseButtonClick")
                    callback?.onClose()
                }
            })

            // Both calls target the view added above; the ad is rendered into it before prepare is
            // called.
            ad.renderAdContainer(mNativeAdView, null);
            ad.prepare(mNativeAdView, null);

        } else {
            // The load result arrives through the TYNativeNetworkListener set by showNativeAd,
            // which calls this method again.
            checkMessage("renderNativeAd makeAdRequest")
            nativeAd.makeAdRequest();
        }
    }


    /**
     * Defers the show by 10 ms on the container's message queue, so it runs after the SDK callback
     * that triggered it has returned.
     */
    private fun renderSplashAd(
        activity: Activity,
        TYSplashAdRef: TYSplashAd,
        splashAdContainer: ViewGroup,
        tvSkipTime: TextView
    ) {
        checkMessage("renderSplashAd")
        splashAdContainer.postDelayed({
            showSplashWithSkip(tvSkipTime, TYSplashAdRef, activity, splashAdContainer)
        }, 10)
    }

    /**
     * Shows the splash with a custom skip label that counts down from 3 seconds in 1-second steps.
     */
    private fun showSplashWithSkip(
        tvSkipTime: TextView,
        TYSplashAdRef: TYSplashAd,
        activity: Activity,
        splashAdContainer: ViewGroup
    ) {
        val showCountdown = 3 * 1000L
        val intervalCountdown = 1000L

        // The label starts at the full count: 3000 / 1000 gives 3.
        tvSkipTime.text = "跳过 ${(showCountdown / 1000).toInt()}"

        val splashSkipInfo = TYSplashSkipInfo(
            tvSkipTime,
            showCountdown,
            intervalCountdown,
            object : TYSplashSkipAdListener {
                // The label is only made visible when the SDK reports that it supports a custom
                // skip view; it is never hidden here.
                override fun isSupportCustomSkipView(p0: Boolean) {
                    checkMessage("isSupportCustomSkipView: " +p0);
                    if (p0) {
                        tvSkipTime.visibility = View.VISIBLE;
                    }
                }

                // Remaining time is truncated to whole seconds, so a remain of 1999 ms shows as 1.
                override fun onAdTick(tick: Long, remain: Long) {
                    checkMessage("onAdTick: " +tick);
                    tvSkipTime.text = "跳过 ${(remain / 1000).toInt()}"
                }
            })
        TYSplashAdRef.show(activity, splashAdContainer, splashSkipInfo)
    }





    /**
     * Loads a splash ad for placementId and shows it in container with skipView as the countdown
     * label. An ad that is already cached is shown at once; otherwise it is shown when the load
     * finishes.
     */
    fun loadSplashAd(
        act: Activity,
        placementId: String,
        container: ViewGroup,
        skipView: TextView,
        callback: SplashADCallback? = null,
    ) {

        initSdk {
            // The variable is declared before it is assigned so that the listener built in the
            // constructor call can refer to the same instance. It is null only while that
            // constructor is running.
            var TYSplashAdRef: TYSplashAd? = null
            TYSplashAdRef = TYSplashAd(
                act,
                placementId,
                object : TYSplashAdListener {
                    // Tracks whether this instance has shown an ad. After the first show, later
                    // loads refresh the cache but are not rendered.
                    var shown = false
                    override fun onAdClick(p0: TYAdInfo?) {
                        checkMessage("onAdClick p0=$p0")
                        callback?.onAdClick()
                    }

                    override fun onAdDismiss(p0: TYAdInfo?, p1: TYSplashAdExtraInfo?) {
                        checkMessage("onAdDismiss p0=$p0")
                        callback?.onDismiss()
                    }

                    override fun onAdLoadTimeout() {
                        checkMessage("onAdLoadTimeout")
                        callback?.onError()
                    }

                    // onSuccess is sent on every load, including the reload started from onAdShow,
                    // so the caller can get it more than once.
                    override fun onAdLoaded(p0: Boolean) {
                        checkMessage("onAdLoaded p0=$p0")
                        if (!shown) {
                            TYSplashAdRef?.let {
                                // 将闪屏广告展示在开屏容器中
                                renderSplashAd(act, it, container, skipView)
                            }
                        }
                        callback?.onSuccess()
                    }

                    override fun onAdShow(p0: TYAdInfo?) {
                        shown = true
                        checkMessage("onAdShow p0=$p0")
                        StatisticManager.recordScene(p0.toString(), "SPLASH", "show")
                        // After the splash is shown, a new load starts at once, so a fresh ad is
                        // cached for the next loadSplashAd call.
                        TYSplashAdRef?.loadAd()

                    }

                    override fun onNoAdError(p0: AdError?) {
                        checkMessage("onNoAdError p0=$p0")
                        callback?.onError()
                    }

                },
                3000,
                "{\"unit_id\":3019947,\"ad_type\":4,\"nw_firm_id\":8,\"adapter_class\":\"com.tkay.network.gdt.GDTTYSplashAdapter\",\"content\":\"{\\\"unit_id\\\":\\\"YOUR_GDT_UNIT_ID\\\",\\\"zoomoutad_sw\\\":\\\"1\\\",\\\"app_id\\\":\\\"YOUR_GDT_APP_ID\\\"}\"}"
            )

            // Screen width and height go to the SDK as local extras for this splash instance.
            val localParams: MutableMap<String, Any> = HashMap()
            localParams["key_width"] = ScreenUtils2.getScreenWidth()
            localParams["key_height"] = ScreenUtils2.getScreenHeight()
            TYSplashAdRef.setLocalExtra(localParams)

            TYSplashAd.entryAdScenario(placementId, "")


            // Every per-source callback here only passes its info to checkMessage; none of them
            // change what is shown.
            TYSplashAdRef.setAdSourceStatusListener(object : TYAdSourceStatusListener {
                override fun onAdSourceAttempt(p0: TYAdInfo?) {
                    checkMessage("onAdSourceAttempt: " + p0);
                }

                override fun onAdSourceBiddingAttempt(p0: TYAdInfo?) {
                    checkMessage("onAdSourceBiddingAttempt: " + p0);
                }

                override fun onAdSourceBiddingFail(p0: TYAdInfo, p1: AdError) {
                    checkMessage("onAdSourceBiddingFail Info: " + p0);
                    checkMessage("onAdSourceBiddingFail error: " + p1.fullErrorInfo);
                }

                override fun onAdSourceBiddingFilled(p0: TYAdInfo) {
                    checkMessage("onAdSourceBiddingFilled: " + p0);
                }

                override fun onAdSourceLoadFail(p0: TYAdInfo, p1: AdError) {
                    checkMessage("onAdSourceLoadFail Info: " + p0);
                    checkMessage("onAdSourceLoadFail error: " + p1.fullErrorInfo);
                }

                override fun onAdSourceLoadFilled(p0: TYAdInfo) {
                    checkMessage("onAdSourceLoadFilled: " + p0);
                }
            })

            // An ad that is already cached skips the network load and goes straight to rendering.
            if (TYSplashAdRef.isAdReady) {
                checkMessage("SplashAd is ready to show.")
                renderSplashAd(act, TYSplashAdRef, container, skipView)
            } else {
                checkMessage("SplashAd isn't ready to show, start to request.")
                TYSplashAdRef.loadAd()
            }
        }


    }


    /**
     * Shows an interstitial from placementID1, or from placementID2 when the first has nothing
     * ready. The listener stays attached after a close and moves to the second placement, which is
     * then reloaded in the background.
     */
    fun showInterstitialAd(
        act: Activity,
        placementID1: String,
        placementID2: String,
        scenarioType: String = "",
        listener: AdInsertListener? = null,
    ) {
        initSdk{
            var mInterstitialAd = TYInterstitial(act, placementID1)
            // The second instance is made even when the first one is used, because it takes over
            // after a close.
            val mInterstitialAdSticker = TYInterstitial(act, placementID2)

            // Fall back to the second placement when the first has no ad ready
            if (!mInterstitialAd.isAdReady)
                mInterstitialAd = mInterstitialAdSticker

            // The channel and client type are serialized to JSON and sent as user_custom_data,
            // next to the user ID.
            val extra = hashMapOf(
                "clientType" to "Android",
                "packageType" to NavigationHelper.channel
            )


            val extraJson = JsonUtils.codec.toJson(extra)

            val localExtra = hashMapOf(
                "user_id" to UserSession.getUserId(),
                "user_custom_data" to extraJson
            )
            mInterstitialAd.setLocalExtra(localExtra)
            // Both instances get the same extras, so the second one is already set up when it
            // takes over after a close.
            mInterstitialAdSticker.setLocalExtra(localExtra)

            mInterstitialAd.setAdListener(object : TYInterstitialListener {
                override fun onInterstitialAdClicked(p0: TYAdInfo?) {
                    listener?.onAdClick()
                }

                // On close this sets closed, resets ecpm to 0.0, moves this listener to the second
                // placement and starts loading it. The caller then gets onClosed with the encoded
                // show ID (or an empty string) and 0.
                override fun onInterstitialAdClose(p0: TYAdInfo?) {
                    closed = true
                    ecpm = 0.0
                    mInterstitialAd.setAdListener(null)
                    // mInterstitialAd is a captured var, so later callbacks such as
                    // onInterstitialAdLoaded act on the second placement from here on.
                    mInterstitialAd = mInterstitialAdSticker
                    mInterstitialAd.setAdListener(this)
                    mInterstitialAd.load()
                    listener?.onClosed(
                        InterstitialAdInfo(
                            CallManager.encodePassword(
                                p0?.showId
                            ) ?: "", 0
                        )
                    )
                }

                // After a close, a failed background reload is not reported as an error.
                override fun onInterstitialAdLoadFail(p0: AdError?) {
                    if (!closed)
                        listener?.onError()
                }

                // Once closed, a reload that finishes is only cached and never shown, and its
                // failures stay silent.
                var closed = false
                override fun onInterstitialAdLoaded() {
                    // The first ready ad's ecpm replaces the shared ecpm, and a preload statistic
                    // is reported under "Insert".
                    val checkAdStatus = mInterstitialAd.checkAdStatus()
                    val firstAd: TYAdInfo? = checkAdStatus?.tyAdInfo
                    if (firstAd != null) {
                        checkMessage("firstAd = " + firstAd.showId + " ecpm=" + firstAd.ecpm)
                        ecpm = firstAd.ecpm
                        StatisticManager.reportAdPreload(firstAd.toString(),"Insert")
                    }

                    if (!closed)
                        mInterstitialAd.show(act)
                }

                override fun onInterstitialAdShow(p0: TYAdInfo?) {
                    listener?.onShow()
                    StatisticManager.recordScene(p0.toString(), scenarioType, "show")
                }

                // Video errors reach the caller even after a close, unlike load failures.
                override fun onInterstitialAdVideoError(p0: AdError?) {
                    listener?.onError()
                }

                override fun onInterstitialAdVideoStart(p0: TYAdInfo?) {

                }

                override fun onInterstitialAdVideoEnd(p0: TYAdInfo?) {

                }

            })
            // A ready ad is shown at once. Otherwise ecpm is reset and the listener's
            // onInterstitialAdLoaded shows the ad when it arrives.
            if (mInterstitialAd.isAdReady) {
                mInterstitialAd.show(act)
            } else {
                ecpm = 0.0
                mInterstitialAd.load()
            }
        }

    }


    /**
     * Loads a native ad sized width by height into container. It uses the first placement when
     * that one has an ad ready, and the second otherwise.
     */
    fun showNativeAd(
        act: Activity,
        nativeTopOnPlacementID1: String,
        nativeTopOnPlacementID2: String,
        scenarioType: String = "",
        container: ViewGroup,
        width: Int,
        height: Int,
        callback: AdBannerListener?,
    ) {
        initSdk {
            var nativeAd = TYNative(act, nativeTopOnPlacementID1, null)
            val nativeAdSticker = TYNative(act, nativeTopOnPlacementID2, null)
            // Each call makes fresh TYNative objects, and the readiness check decides which
            // placement is rendered.
            if (!nativeAd.checkAdStatus().isReady)
                nativeAd = nativeAdSticker

            nativeAd.setAdListener(object : TYNativeNetworkListener {
                // A failed native load is only logged; callback is not told.
                override fun onNativeAdLoadFail(adError: AdError) {
                    checkMessage("onNativeAdLoadFail:" + adError.fullErrorInfo)
                }

                // A finished load renders through the same method that first started the request.
                override fun onNativeAdLoaded() {
                    checkMessage("onNativeAdLoaded")
                    renderNativeAdView(nativeAd, nativeAdSticker, act, container, scenarioType, callback)
                }
            })

            val localExtra: MutableMap<String, Any> = HashMap()
            // width and height go to the SDK as key_width and key_height; the other two keys are
            // passed as given.
            localExtra["key_width"] = width
            localExtra["key_height"] = height
            localExtra["tt_image_height"] = 0
            localExtra["gdtad_height"] = -2
            nativeAd.setLocalExtra(localExtra)
            nativeAdSticker.setLocalExtra(localExtra)

            // The first render either shows a ready ad or starts the request whose load completes
            // above.
            renderNativeAdView(nativeAd, nativeAdSticker, act, container, scenarioType, callback)
        }
    }


    /**
     * Warms up an interstitial so a later showInterstitialAd can find it ready. Nothing happens
     * when ADConfigManager.preloadEnabled is false.
     */
    fun preloadInterstitialAd(
        act: Activity,
        placementID1: String,
        placementID2: String,
        listener: AdInsertListener? = null,
    ) {

        if (ADConfigManager.preloadEnabled) {

            initSdk{
                var mInterstitialAd = TYInterstitial(act, placementID1)
                if (!mInterstitialAd.isAdReady)
                    // Unlike showInterstitialAd, only the chosen instance is kept, and only that
                    // one gets the extras below.
                    mInterstitialAd = TYInterstitial(act, placementID2)

                val extra = hashMapOf(
                    "clientType" to "Android",
                    "packageType" to NavigationHelper.channel
                )


                val extraJson = JsonUtils.codec.toJson(extra)
                checkMessage("extraJson =" + extraJson)

                val localExtra = hashMapOf(
                    "user_id" to UserSession.getUserId(),
                    "user_custom_data" to extraJson
                )
                mInterstitialAd.setLocalExtra(localExtra)

                mInterstitialAd.setAdListener(object : TYInterstitialListener {
                    override fun onInterstitialAdClicked(p0: TYAdInfo?) {

                    }

                    override fun onInterstitialAdClose(p0: TYAdInfo?) {

                    }

                    override fun onInterstitialAdLoadFail(p0: AdError?) {
                        logMessage("预加载失败-插屏广告：${p0?.fullErrorInfo}")
                    }

                    override fun onInterstitialAdLoaded() {
                        logMessage("预加载完毕-插屏广告")
                        // listener.onLoaded fires before ecpm is updated from the loaded ad.
                        listener?.onLoaded()
                        val checkAdStatus = mInterstitialAd.checkAdStatus()
                        checkMessage("preloadInterstitialAd onNativeAdLoaded = " + mInterstitialAd.mPlacementId + " ads=" + checkAdStatus?.isReady())
                        val firstAd = checkAdStatus?.tyAdInfo
                        if (firstAd != null) {
                            checkMessage("firstAd = " + firstAd.showId + " ecpm=" + firstAd.ecpm)
                            ecpm = firstAd.ecpm
                            StatisticManager.reportAdPreload(firstAd.toString(),"Insert")
                        }
                    }

                    override fun onInterstitialAdShow(p0: TYAdInfo?) {

                    }

                    override fun onInterstitialAdVideoError(p0: AdError?) {

                    }

                    override fun onInterstitialAdVideoStart(p0: TYAdInfo?) {

                    }

                    override fun onInterstitialAdVideoEnd(p0: TYAdInfo?) {

                    }

                })
                // A load starts only when the instance is neither ready nor already loading. That
                // keeps a repeated preload call from starting a second request.
                if (!mInterstitialAd.checkAdStatus().isReady && !mInterstitialAd.checkAdStatus().isLoading) {
                    ecpm = 0.0
                    mInterstitialAd.load()
                }
            }

        } else {
            logMessage("openPreload开关关闭了，请联系服务端同学")
        }

    }

    /**
     * Counts native preload retries, and is shared by every preloadNativeAd call. With
     * retryNativeAdCount = 2, failures move it 0 to 1 to 2 with a retry each time; the third
     * failure finds 2 < 2 false and resets it to 0, so at most three requests are made in a row.
     */
    private var nativeRetryCount = 0
    /**
     * Preloads a native ad and reports the outcome only through ADConfigManager.loaded. On failure
     * it calls itself again, up to the configured retry count.
     */
    fun preloadNativeAd(
        act: Activity,
        nativeTopOnPlacementID1: String,
        nativeTopOnPlacementID2: String,
        scenarioType: String = "",
    ) {

        if (ADConfigManager.preloadEnabled) {
            initSdk {
                // loaded is cleared at the start of each attempt and set again only when a load
                // succeeds.
                ADConfigManager.loaded = false
                var nativeAd = TYNative(act, nativeTopOnPlacementID1, null)
                if (!nativeAd.checkAdStatus().isReady)
                    nativeAd = TYNative(act, nativeTopOnPlacementID2, null)


                nativeAd.setAdListener(object : TYNativeNetworkListener {
                    override fun onNativeAdLoadFail(adError: AdError) {
                        logMessage("预加载失败-信息流广告：${adError.fullErrorInfo}")
                        checkMessage("preloadNativeAd onNativeAdLoadFail:" + adError.fullErrorInfo)
                        if (nativeRetryCount < ADConfigManager.adConfig.retryNativeAdCount) {
                            // Each retry builds fresh TYNative objects and goes back through
                            // initSdk. The counter is raised after that call returns.
                            preloadNativeAd(
                                act,
                                nativeTopOnPlacementID1,
                                nativeTopOnPlacementID2,
                                scenarioType
                            )
                            logMessage("预加载失败-信息流广告-正在重试：第${nativeRetryCount + 1}次")
                            nativeRetryCount += 1
                        } else
                            nativeRetryCount = 0
                    }

                    override fun onNativeAdLoaded() {
                        // A success resets the counter, so the next failure chain starts again
                        // from zero.
                        nativeRetryCount = 0
                        logMessage("预加载完毕-信息流广告")
                        checkMessage("preloadNativeAd onNativeAdLoaded")
                        ADConfigManager.loaded = true
                    }
                })
                // When the instance is already ready or loading, no request is made, and this
                // attempt gets no load or fail callback.
                if (!nativeAd.checkAdStatus().isReady && !nativeAd.checkAdStatus().isLoading) {
                    nativeAd.makeAdRequest()
                }
            }
        } else {
            logMessage("openPreload开关关闭了，请联系服务端同学")
        }

    }

    /**
     * Preloads a reward video so a later showRewardVideoAd finds it ready. It is gated by
     * preloadEnabled, like the other preloads.
     */
    fun preloadRewardVideoAd(
        act: Activity,
        placementId1: String,
        placementId2: String,
        scenarioType: String = "",
    ) {

        if (ADConfigManager.preloadEnabled) {
            initSdk {

                var mRewardedVideoAd = TYRewardVideoAd(act, placementId1);
                var replaceId = placementId1

                // The second placement is used whenever the first has nothing ready, and replaceId
                // records which placement was chosen.
                if (!mRewardedVideoAd.checkAdStatus().isReady) {
                    replaceId = placementId2
                    mRewardedVideoAd = TYRewardVideoAd(act, placementId2);
                }

                checkMessage("preloadRewardVideoAd 使用的id = " + replaceId)
                val extra = hashMapOf(
                    "clientType" to "Android",
                    "packageType" to NavigationHelper.channel
                )
                val extraJson = JsonUtils.codec.toJson(extra)
                checkMessage("extraJson =" + extraJson)

                val localExtra = hashMapOf(
                    "user_id" to UserSession.getUserId(),
                    "user_custom_data" to extraJson
                )
                mRewardedVideoAd.setLocalExtra(localExtra)


                // Only the load and fail callbacks do anything here. A finished load reports a
                // "Motivation" preload statistic and leaves ecpm unchanged.
                mRewardedVideoAd.setAdListener(object : TYRewardVideoListener {
                    override fun onRewardedVideoAdLoaded() {
                        logMessage("预加载完毕-视频广告")
                        val checkAdStatus = mRewardedVideoAd.checkAdStatus()

                        checkMessage("onRewardedVideoAdLoaded ads=" + checkAdStatus?.isReady())
                        val firstAd = checkAdStatus?.tyAdInfo
                        if (firstAd != null) {
                            checkMessage("firstAd = " + firstAd.showId + " ecpm=" + firstAd.ecpm)
                            StatisticManager.reportAdPreload(firstAd.toString(),"Motivation")
                        }
                    }

                    override fun onReward(p0: TYAdInfo?) {

                    }

                    override fun onRewardedVideoAdPlayStart(p0: TYAdInfo?) {

                    }

                    override fun onRewardedVideoAdPlayEnd(p0: TYAdInfo?) {

                    }

                    override fun onRewardedVideoAdPlayFailed(p0: AdError?, p1: TYAdInfo?) {

                    }

                    override fun onRewardedVideoAdClosed(p0: TYAdInfo?) {

                    }

                    override fun onRewardedVideoAdPlayClicked(p0: TYAdInfo?) {

                    }

                    override fun onRewardedVideoAdFailed(p0: AdError?) {
                        logMessage("预加载失败-视频广告：错误信息 = ${p0?.fullErrorInfo}")

                    }


                })
                mRewardedVideoAd.setAdSourceStatusListener(object : TYAdSourceStatusListener {
                    override fun onAdSourceAttempt(p0: TYAdInfo?) {
                        checkMessage("onAdSourceAttempt: " + p0);
                    }

                    override fun onAdSourceBiddingAttempt(p0: TYAdInfo?) {
                        checkMessage("onAdSourceBiddingAttempt: " + p0);
                    }

                    override fun onAdSourceBiddingFail(p0: TYAdInfo, p1: AdError) {
                        checkMessage("onAdSourceBiddingFail Info: " + p0);
                        checkMessage("onAdSourceBiddingFail error: " + p1.fullErrorInfo);
                    }

                    override fun onAdSourceBiddingFilled(p0: TYAdInfo) {
                        checkMessage("onAdSourceBiddingFilled: " + p0);
                    }

                    override fun onAdSourceLoadFail(p0: TYAdInfo, p1: AdError) {
                        checkMessage("onAdSourceLoadFail Info: " + p0);
                        checkMessage("onAdSourceLoadFail error: " + p1.fullErrorInfo);
                    }

                    override fun onAdSourceLoadFilled(p0: TYAdInfo) {
                        checkMessage("onAdSourceLoadFilled: " + p0);
                    }
                })

                // Same guard as the other preloads: a request starts only when nothing is loading
                // and nothing is ready.
                if (!mRewardedVideoAd.checkAdStatus().isLoading && !mRewardedVideoAd.checkAdStatus().isReady) {

                    mRewardedVideoAd.load()
                }
            }
        } else {
            logMessage("openPreload开关关闭了，请联系服务端同学")
        }

    }

    /**
     * Shows a reward video from placementId1, or from placementId2 when the first is not ready.
     * onRewardSuccess is sent on close, and only if the SDK issued a reward during that play.
     */
    fun showRewardVideoAd(
        act: Activity,
        placementId1: String,
        placementId2: String,
        scenarioType: String = "",
        callback: RewardADCallback?=null,
    ) {

        initSdk {
            checkMessage("开始调用激励 广告 scenarioType=" + scenarioType)
            // Two instances are made: the first placement when ready, and the second as the
            // fallback that also reloads after a close.
            var mRewardedVideoAd = TYRewardVideoAd(act, placementId1);
            val mRewardedVideoAdSticker = TYRewardVideoAd(act, placementId2);
            if (!mRewardedVideoAd.isAdReady)
                mRewardedVideoAd = mRewardedVideoAdSticker
            // The loading dialog is made on every call. It is shown only on the load path, and it
            // is dismissed on load or failure.
            val loadingDialog = LoadingDialog(act)

            val extra = hashMapOf(
                "clientType" to "Android",
                "packageType" to NavigationHelper.channel
            )
            val extraJson = JsonUtils.codec.toJson(extra)
            checkMessage("extraJson =" + extraJson)
            val localExtra = hashMapOf(
                "user_id" to UserSession.getUserId(),
                "user_custom_data" to extraJson
            )
            mRewardedVideoAd.setLocalExtra(localExtra)
            // Both instances get the extras, so the second is set up when it takes over after a
            // close.
            mRewardedVideoAdSticker.setLocalExtra(localExtra)
            // onDialog fires before any load or show, and the flag tells the caller whether the
            // ad can show at once. The dialog is shown only on the load path below.
            callback?.onDialog(loadingDialog, mRewardedVideoAd.isAdReady)
            mRewardedVideoAd.setAdListener(object : TYRewardVideoListener {

                // Set on close. After that, a reload that finishes is neither shown nor allowed to
                // report onError.
                var closed = false
                // Set when the SDK issues a reward during this play, and checked on close.
                var rewarded = false
                override fun onReward(p0: TYAdInfo) {
                    checkMessage("onReward p0=$p0 ecpm=${p0.ecpm}")
                    rewarded = true
                }

                override fun onRewardedVideoAdPlayStart(p0: TYAdInfo) {

                    checkMessage("onRewardedVideoAdPlayStart p0=$p0")
                    StatisticManager.recordScene(p0.toString(), scenarioType,"start")
                    // The play start time is the lower bound of the duration sent with
                    // onRewardSuccess.
                    playStartTime = System.currentTimeMillis()
                }

                var playStartTime = 0L

                override fun onRewardedVideoAdPlayEnd(p0: TYAdInfo) {

                    checkMessage("onRewardedVideoAdPlayEnd p0=$p0")
                    playEndTime = System.currentTimeMillis()
                }

                // Stays 0 until playback ends. If the ad is closed before any end event, the close
                // time is used instead.
                var playEndTime = 0L

                override fun onRewardedVideoAdPlayFailed(p0: AdError, p1: TYAdInfo) {

                    checkMessage("onRewardedVideoAdPlayFailed p0=$p0 p1=$p1")
                    // Play failures reach the caller whether or not the ad was closed.
                    callback?.onError()
                }

                // On close this moves the listener to the second placement and starts a background
                // load. If a reward was issued, it then reports the encoded show ID and the
                // watched seconds.
                override fun onRewardedVideoAdClosed(p0: TYAdInfo) {

                    checkMessage("onRewardedVideoAdClosed p0=${p0.showId} ecpm=${p0.ecpm} load next")
                    if (playEndTime == 0L) {
                        playEndTime = System.currentTimeMillis()
                    }
                    closed = true
                    mRewardedVideoAd.setAdListener(null)
                    // mRewardedVideoAd is a captured var, so the load and fail callbacks below act
                    // on the second placement after this swap.
                    mRewardedVideoAd = mRewardedVideoAdSticker
                    mRewardedVideoAd.setAdListener(this)


                    mRewardedVideoAd.load()
                    if (rewarded) {
                        // Integer division truncates: a start of 10000 ms and an end of 25400 ms
                        // give 15 seconds.
                        val seconds = (playEndTime - playStartTime) / 1000
                        callback?.onRewardSuccess(
                            InterstitialAdInfo(
                                CallManager.encodePassword(
                                    p0.showId
                                ), seconds
                            )
                        )
                    }

                }

                override fun onRewardedVideoAdPlayClicked(p0: TYAdInfo) {

                    checkMessage("onRewardedVideoAdPlayClicked p0=$p0")
                }

                override fun onRewardedVideoAdLoaded() {

                    checkMessage("onRewardedVideoAdLoaded")
                    // On the load path the dialog is open; on a background reload after a close it
                    // is not, so it is checked first.
                    if (loadingDialog.isShowing)
                        loadingDialog.dismiss()

                    val checkAdStatus = mRewardedVideoAd.checkAdStatus()
                    checkMessage("onRewardedVideoAdLoaded ads=" + checkAdStatus?.isReady())
                    val firstAd = checkAdStatus?.tyAdInfo
                    if (firstAd != null) {
                        checkMessage("firstAd = " + firstAd.showId + " ecpm=" + firstAd.ecpm)
                        StatisticManager.reportAdPreload(firstAd.toString(),"Motivation")
                    }
                    // A reload that finishes after a close is only cached, so the user does not
                    // see a second video.
                    if (!closed)
                        mRewardedVideoAd.show(act)
                }

                override fun onRewardedVideoAdFailed(p0: AdError) {

                    checkMessage("onRewardedVideoAdFailed p0=$p0")
                    // Failure always dismisses the dialog; onError is reported only for the load
                    // started by this call, not the background reload after a close.
                    loadingDialog.dismiss()
                    if (!closed)
                        callback?.onError()
                }


            })
            // A ready ad plays at once with no dialog. Otherwise the dialog shows while the load
            // runs, and onRewardedVideoAdLoaded plays the ad.
            if (mRewardedVideoAd.isAdReady) {
                mRewardedVideoAd.show(act)
            } else {
                loadingDialog.showPleaseWait()
                mRewardedVideoAd.load()
            }
        }
    }


}

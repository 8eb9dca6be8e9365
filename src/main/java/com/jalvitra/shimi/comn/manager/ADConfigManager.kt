/*
 * Keeps the app's ad state in one shared object and routes every ad action to a service found by
 * ARouter path "/top_on_ad/service/AdTopOnService". The path is looked up again on every call, and
 * if it does not resolve to an ADService the action is skipped. getADConfig fills adConfigInfo and
 * preloadEnabled. startTimer keeps replacing adPlacementIds from the server. The show and preload
 * methods read adPlacementIds only when they are called, so a poll that arrives between two calls
 * changes which ad units the next call uses. Most calls pass an old and a new unit id of the same
 * ad kind to the service.
 */
package com.jalvitra.shimi.comn.manager

import android.app.Activity
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.bean.beans.ADConfigBean
import com.jalvitra.shimi.comn.bean.beans.ADConfigInfo
import com.jalvitra.shimi.comn.bean.beans.AdPlacementIdInfo
import com.jalvitra.shimi.comn.ext.RequestHelper
import com.jalvitra.shimi.comn.ext.createObserver
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.interfaces.routerservice.ADService
import com.jalvitra.shimi.comn.interfaces.routerservice.AdBannerListener
import com.jalvitra.shimi.comn.interfaces.routerservice.AdInsertListener
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.AdService
import com.jalvitra.shimi.comn.net.services.AppConfigApi
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 广告配置管理类
 */
object ADConfigManager {

    var maxRetryCount = 5
    // 轮询间隔秒数
    var intervalSeconds = 120L
    // 开启插屏预加载
    var preloadEnabled = false

    // 广告配置
    var adConfig: ADConfigBean = ADConfigBean()

    // 广告配置
    var adConfigInfo: ADConfigInfo = ADConfigInfo()

    // 广告位id配置
    var adPlacementIds: AdPlacementIdInfo = AdPlacementIdInfo(
        "YOUR_PLACEMENT_ID_1",
        "YOUR_PLACEMENT_ID_2",
        "YOUR_PLACEMENT_ID_3",
        "YOUR_PLACEMENT_ID_1",
        "YOUR_PLACEMENT_ID_2",
        "YOUR_PLACEMENT_ID_3",
    )

    var loaded = false

    /**
     * Built on first use, so ApiClient must be ready before the timer's first tick.
     */
    private val configApi by lazy { ApiClient.createService(AppConfigApi::class.java) }

    private val adApi by lazy { ApiClient.createService(AdService::class.java) }

    // 得到广告的展示收益
    fun getAdRevenue(): Double {
        // If the route does not resolve to an ADService, or the service returns null, the price is
        // reported as 0.0.
        return (ARouter.getInstance().build("/top_on_ad/service/AdTopOnService")
                .navigation() as? ADService)?.getCurrentCacheInterstitialAdPrice() ?: 0.0
    }

    // 展示点位banner广告
    fun showBannerAd(
        act: Activity,
        scenarioType: String,
        container: ViewGroup,
        width: Int,
        height: Int,
        listener: AdBannerListener? = null
    ){
        (ARouter.getInstance().build("/top_on_ad/service/AdTopOnService")
            .navigation() as? ADService)?.loadNativeAd(
            act, adPlacementIds.oldStreamUnitId, adPlacementIds.newStreamUnitId,
            scenarioType, container, width, height, listener)
    }

    suspend fun getADConfig(){
        // 得到广告配置
        try {
            // Any failure is only printed, and adConfigInfo and
            // preloadEnabled keep their previous values.
            val result = adApi.adConfig().unwrapRoot()
            // Both fields come from the same topOn section of one response, so they are always
            // replaced together.
            adConfigInfo = result.topOn
            preloadEnabled = result.topOn.enabledPreload
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 定时器轮询广告位id
    private var timerDisposable: Disposable? = null

    /**
     * Can be called again to restart polling with a new intervalSeconds, which is read only here.
     */
    fun startTimer() {
        // Dispose any earlier subscription first, or each call would add another timer that polls
        // in parallel.
        timerDisposable?.dispose()
        // An initial delay of 0 makes the first tick fire at once, then every intervalSeconds;
        // with 120 that is at 0 s, 120 s, 240 s. If a tick is handled slowly, older pending ticks
        // are dropped and only the latest is kept.
        timerDisposable = Flowable.interval(0, intervalSeconds, TimeUnit.SECONDS)
            .onBackpressureLatest()
            .subscribe(
                { onTimerTick(it) },
                { onTimerError(it) }
            )
    }

    /**
     * Runs on the thread that emits the interval ticks; a null result keeps the placement ids
     * already held.
     */
    private fun onTimerTick(tick: Long) {
        // 以下为每次计时触发时执行的操作
        RequestHelper.subscribe(configApi.adLevelConfig(), createObserver<AdPlacementIdInfo?> { result ->
            result?.let { adPlacementIds = it }
        }.onError {
            it.printStackTrace()
        })
    }

    /**
     * An error ends the interval stream in RxJava, so polling stays stopped until startTimer is
     * called again.
     */
    private fun onTimerError(error: Throwable) {
        error.printStackTrace()
    }

    /**
     * The reference is kept, which does no harm because startTimer disposes it again before
     * replacing it.
     */
    fun stopTimer() {
        timerDisposable?.dispose()
    }

    // 预拉取广告
    fun preloadAllAds(){
        // With no current activity nothing is preloaded and nothing is reported.
        val activity = CommonInit.instance.currentActivity ?: return
        val topOnService: ADService? = ARouter.getInstance().build("/top_on_ad/service/AdTopOnService")
            .navigation() as? ADService
        topOnService?.preloadRewardVideoAd(
            activity,
            adPlacementIds.oldAdMotivationUnitId, adPlacementIds.newAdMotivationUnitId)
        // Native ads are preloaded with the same stream unit ids that showBannerAd later uses.
        topOnService?.preloadNativeAd(
            activity,
            adPlacementIds.oldStreamUnitId, adPlacementIds.newStreamUnitId)
    }

    // 显示插页广告
    fun showInsertAd(
        act: Activity,
        scenarioType:String,
        listener: AdInsertListener? = null
    ){
        (ARouter.getInstance().build("/top_on_ad/service/AdTopOnService")
            .navigation() as? ADService)?.loadInterstitialAd(
            act, adPlacementIds.oldInsertUnitId, adPlacementIds.newInsertUnitId,
            scenarioType, listener)
    }

    // 预拉取插页广告
    fun preloadInsertAd(){
        // 只有开启插页广告才预拉取
        if(adConfig.openInsertAd){
            // The openInsertAd check runs before the activity lookup, so when it is off no service
            // lookup happens at all.
            val activity = CommonInit.instance.currentActivity ?: return
            val topOnService: ADService? = ARouter.getInstance().build("/top_on_ad/service/AdTopOnService")
                .navigation() as? ADService
            topOnService?.preloadInterstitialAd(
                activity,
                adPlacementIds.oldInsertUnitId, adPlacementIds.newInsertUnitId)
        }
    }

    // 预拉取信息流广告
    fun preloadStreamAd(){
        val activity = CommonInit.instance.currentActivity ?: return
        val topOnService: ADService? = ARouter.getInstance().build("/top_on_ad/service/AdTopOnService")
            .navigation() as? ADService
        topOnService?.preloadNativeAd(
            activity,
            adPlacementIds.oldStreamUnitId, adPlacementIds.newStreamUnitId)
    }

    // 按广告配置中的placementId预拉取激励广告
    fun preloadPlacementAd(){
        val activity = CommonInit.instance.currentActivity ?: return
        val topOnService: ADService? = ARouter.getInstance().build("/top_on_ad/service/AdTopOnService")
            .navigation() as? ADService
        // The same placementId fills both the old and the new slot.
        topOnService?.preloadRewardVideoAd(
            activity,
            adConfigInfo.placementId, adConfigInfo.placementId)
    }

    // 已废弃 调用的地方都无效
    @JvmStatic
    @Deprecated("已废弃 调用的地方都无效")
    fun doNothing(){
        // 什么都不干
    }
}

/*
 * Receives splash ad events from ADService.showSplashAd.
 */
package com.jalvitra.shimi.comn.interfaces.routerservice

/**
 * 开屏广告回调，每个回调默认什么都不做
 */
interface SplashADCallback {
    // 广告加载完成(预加载下一条时也会回调)
    fun onSuccess() {}

    /**
     * Fired when the user taps the ad.
     */
    fun onAdClick() {}

    // 广告关闭或跳过
    fun onDismiss() {}

    // 无广告或加载超时
    fun onError() {}
}

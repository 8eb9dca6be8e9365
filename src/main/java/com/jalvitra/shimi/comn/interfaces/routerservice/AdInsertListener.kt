package com.jalvitra.shimi.comn.interfaces.routerservice

/**
 * 插屏广告回调，每个回调默认什么都不做
 */
interface AdInsertListener {
    // 广告加载完成
    fun onLoaded() {}

    // 广告展示
    fun onShow() {}

    // 广告点击
    fun onAdClick() {}

    // 广告关闭
    fun onClosed(info: InterstitialAdInfo) {}

    // 广告加载或播放失败
    fun onError() {}
}

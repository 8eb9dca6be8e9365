package com.jalvitra.shimi.comn.interfaces.routerservice

import android.app.AlertDialog

/**
 * 激励视频广告回调
 */
interface RewardADCallback {
    /**
     * Called once before the ad is loaded or shown. dialog is the wait dialog that is shown while
     * the ad loads; isAdReady is true when the ad can show at once (the dialog is then not shown).
     */
    fun onDialog(dialog: AlertDialog, isAdReady: Boolean) {}

    // 看完广告并获得奖励，在广告关闭时回调
    fun onRewardSuccess(adInfo: InterstitialAdInfo)

    // 广告加载或播放失败
    fun onError()
}

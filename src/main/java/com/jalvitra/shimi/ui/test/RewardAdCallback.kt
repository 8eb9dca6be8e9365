/*
 * Implements RewardADCallback with toast-only reactions: one toast when the reward succeeds, two
 * successive toasts on error, and nothing when a dialog is reported.
 */
package com.jalvitra.shimi.ui.test

import android.app.AlertDialog
import com.jalvitra.shimi.comn.interfaces.routerservice.InterstitialAdInfo
import com.jalvitra.shimi.comn.interfaces.routerservice.RewardADCallback
import com.jalvitra.shimi.comn.utils.ToastUtils

class RewardAdCallback : RewardADCallback {
    override fun onRewardSuccess(adInfo: InterstitialAdInfo) {
        ToastUtils.show("激励奖励成功了")
    }

    override fun onError() {
        ToastUtils.show("广告失败")
        ToastUtils.show("抽奖超时，请重试")
    }

    override fun onDialog(dialog: AlertDialog, isLoading: Boolean) {
    }

}

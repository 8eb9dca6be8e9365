/*
 * Two overloads handle red-bag rewards. One claims a watch-video red packet by its id, then
 * dismisses the red bag, marks the reward, shows a toast and sets an audio URL. The other awards a
 * bubble by id and amount and publishes the returned bubble to the shared view model.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.RedBagBubbleBean
import com.jalvitra.shimi.comn.bean.beans.WatchVideoRewardDetailBean
import com.jalvitra.shimi.comn.bean.forms.RedBagGetRewardForm
import com.jalvitra.shimi.comn.bean.forms.RedBagRewardForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.AppConfigManager
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.ToastUtils

internal suspend fun PlayletPlayViewModel.redBagRewardCoroutine(videoInfo: WatchVideoRewardDetailBean) {
    val redBagGetRewardForm = RedBagGetRewardForm(
        videoInfo.redPacketId
    )
    // The VoidResult is discarded; the dismissal, reward marking, toast and audio steps run only
    // after this call and unwrapRoot return.
    service.receiveRedBagReward(redBagGetRewardForm).unwrapRoot<VoidResult>()
    dismissRedBag()
    markRewardReceived(videoInfo)
    ToastUtils.show("领取成功")
    // When no app config is loaded, this sets null.
    audioUrlLiveData().value = AppConfigManager.appConfig?.videoRPNormalReceiveAudioUrl
}

/**
 * Unlike the other overload, this one leaves the red-bag dialog and reward state unchanged and
 * only replaces the stored bubble.
 */
internal suspend fun PlayletPlayViewModel.redBagRewardCoroutine(rewardId: Int, amount: Int) {
    val root = service.awardRedBagBubble(RedBagRewardForm(rewardId, amount))
    val bean = root.unwrapRoot<RedBagBubbleBean>()
    ViewModelManager.banNiViewModel.redBagBubbleLiveData().value = bean
}

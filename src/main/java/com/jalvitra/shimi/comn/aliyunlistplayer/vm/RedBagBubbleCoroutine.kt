/*
 * Requests red-bag bubble data for one video episode and red-bag type, then stores the unwrapped
 * bubble in the view model held by ViewModelManager rather than in PlayletPlayViewModel.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import com.jalvitra.shimi.comn.bean.beans.WatchVideoRewardDetailBean
import com.jalvitra.shimi.comn.bean.forms.RedBagRewardForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.ViewModelManager

internal suspend fun PlayletPlayViewModel.redBagBubbleCoroutine(
    videoInfo: WatchVideoRewardDetailBean,
    redBagType: String
) {
    val redBagGetInfoForm = RedBagRewardForm(
        videoInfo.videoId, videoInfo.episode, redBagType
    )
    val root = service.getRedBagBubble(redBagGetInfoForm)

    // Observers of banNiViewModel see this bubble; assigning value directly requires the main
    // thread.
    ViewModelManager.banNiViewModel.redBagBubbleLiveData().value = root.unwrapRoot()
}

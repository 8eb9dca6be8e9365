package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import com.jalvitra.shimi.comn.bean.beans.RedBagBubbleBean
import com.jalvitra.shimi.comn.bean.forms.RedBagRewardForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.ViewModelManager

internal suspend fun PlayletPlayViewModel.redBagRewardCoroutine(rewardId: Int, amount: Int) {
    val root = videoService.awardRedBagBubble(RedBagRewardForm(rewardId, amount))
    val bean = root.unwrapRoot<RedBagBubbleBean>()
    // Published on the shared view model, not this one; setValue must run on the main thread.
    ViewModelManager.getSharedViewModel().redBagBubbleLiveData.value = bean
}

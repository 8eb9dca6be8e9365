/*
 * Loads an AI conversation's basic data and applies it to the view model. Ids are bound and
 * assigned first, then handleConversationBasic and onUserResolved run. After that the LiveData
 * fields, balance and tips are published, and the user update runs on the IO dispatcher before
 * openChatSearch is set.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.forms.AIForm
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.UserIdMapper
import com.jalvitra.shimi.comn.utils.BalanceUtils
import com.jalvitra.shimi.comn.utils.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend inline fun PrivateConversationViewModel.chatBasicAiFetch(userId: Long) {
    val bean = socialApi.fetchAiConversationBasic(AIForm(userId)).unwrapRoot(intArrayOf(2501))

    UserIdMapper.bindUserId(bean.friendUser.userId, bean.friendUser.imUserId)
    this.userId = bean.friendUser.userId

    // An empty IM id leaves the existing targetId in place.
    if (bean.friendUser.imUserId.isNotEmpty()) {
        this.targetId = bean.friendUser.imUserId
    }

    handleConversationBasic(bean)

    this.onUserResolved()

    UserSession.setHeadPic(bean.user.headPic)

    totalUserInfo.value = TotalUserInfo(bean.user, bean.friendUser)
    riskInfo.value = bean.riskInfo
    friendUserInfo.value = bean.friendUser
    bagChange.value = bean.bagChange
    conversationBasic.value = bean
    goldExpendIcon.value = bean.goldExpendIconVo

    BalanceUtils.updateBeans(bean.beans)

    bean.tipsInfo?.let { showTipsInfo(it) }

    withContext(Dispatchers.IO) {
        ChatBasicAiUserUpdater(bean).update()
    }
    // Only the exact string "True" enables search; "true" or null gives false.
    this.openChatSearch = bean.openChatSearch == "True"
}

/*
 * Loads conversation basics for a private chat and applies them to the view model. The request is
 * keyed by the IM id when present, otherwise by the numeric id. The response feeds ids, LiveData,
 * balance and tips. The friend user is then cached on the IO dispatcher, after which post info is
 * handled in a fixed order and pending quick-reply tips are consumed.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.PropBean
import com.jalvitra.shimi.comn.bean.beans.UserInfoChangeResult
import com.jalvitra.shimi.comn.bean.forms.PrivateForm
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.database.HuanQueDatabase
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.UserIdMapper
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.BalanceUtils
import com.jalvitra.shimi.comn.utils.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend inline fun PrivateConversationViewModel.chatBasicUserFetch(imUserId: String?, userId: Long?) {
    // Example: imUserId "" with userId 42 sends a form keyed by userId 42; userId itself may be
    // null.
    val form = if (!imUserId.isNullOrEmpty()) {
        PrivateForm(imUserId = imUserId, userType = targetUserType)
    } else {
        PrivateForm(userId = userId, userType = targetUserType)
    }
    val bean = socialApi.fetchConversationBasic(form).unwrapRoot()

    UserIdMapper.bindUserId(bean.friendUser.userId, bean.friendUser.imUserId)
    this.userId = bean.friendUser.userId

    // An empty IM id keeps the current targetId.
    if (bean.friendUser.imUserId.isNotEmpty()) {
        this.targetId = bean.friendUser.imUserId
    }

    handleConversationBasic(bean)

    this.onUserResolved()

    UserSession.setHeadPic(bean.user.headPic)

    totalUserInfo.value = TotalUserInfo(bean.user, bean.friendUser)
    riskInfo.value = bean.riskInfo
    friendUserInfo.value = bean.friendUser
    intimate.value = bean.intimate
    bagChange.value = bean.bagChange
    conversationBasic.value = bean
    goldExpendIcon.value = bean.goldExpendIconVo
    quickReplyTextList.value = bean.quickReplyTextList
    chatTicketProp.value = PropBean(chatTicketCnt = bean.chatTicketCnt)

    BalanceUtils.updateBeans(bean.beans)

    bean.tipsInfo?.let { showTipsInfo(it) }

    withContext(Dispatchers.IO) {
        bean.friendUser.apply {
            // Intimacy fields and mineUserId are set before the comparison below, so a change in
            // them alone causes a rewrite.
            intimateLevel = bean.intimate.intimateLevel
            intimateNum = bean.intimate.intimateNum
            mineUserId = UserSession.getUserId()
            val local = HuanQueDatabase.getInstance().chatUserDao().querySingleUser(this.userId)
            // Only store and broadcast when the cached user differs
            if (toString() != (local?.toString() ?: "")) {
                HuanQueDatabase.getInstance().chatUserDao().insert(this)
                ViewModelManager.banNiViewModel.userInfoChange.postValue(UserInfoChangeResult(this.userId).toSuccessData())
            }
        }
    }
    // Runs only after the cache write finishes, because withContext suspends until the IO block
    // returns.
    onConversationBasicLoaded()
    handlePostInfo(bean.postInfo, bean.friendUser.userId)
    afterPostInfoHandled()
    this.openChatSearch = bean.openChatSearch == "True"
    certGuide.value = bean.certGuide

    // The pending flag is consumed once: only the first fetch after it is set publishes
    // needQuickReplyAddTips.
    if (ViewModelManager.banNiViewModel.quickReplyTipsPending) {
        needQuickReplyAddTips.value = bean.needQuickReplyAddTips
        ViewModelManager.banNiViewModel.quickReplyTipsPending = false
    }
}

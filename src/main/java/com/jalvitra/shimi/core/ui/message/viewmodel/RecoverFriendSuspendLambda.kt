package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.net.services.SocialApi

/**
 * 恢复好友关系
 */
internal fun recoverFriend(
    viewModel: PrivateConversationSettingViewModel,
    service: () -> SocialApi
): suspend () -> Unit = {
    service().recoverRelation(FriendIdForm(viewModel.friendId)).unwrapRoot()
    // 关闭恢复提示弹窗
    viewModel.showRecoverDialog.value = false
}

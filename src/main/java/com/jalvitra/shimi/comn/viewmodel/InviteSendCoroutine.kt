/*
 * Sends a chat invite to one user. It fetches that user's chat profile and then posts the invite
 * form. Unless the reply is read-only, it builds a private-conversation IM message carrying the
 * invite bean and both users' info, then sends it.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.forms.ChatInviteForm
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm2
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.manager.UserIdMapper
import com.jalvitra.shimi.comn.utils.ConversationConverter
import com.jalvitra.shimi.comn.utils.ToastUtils
import io.rong.imlib.model.Conversation

internal class InviteSendCoroutine(private val model: BanNiViewModel, private val userId: Long, private val inviteType: String, private val extra: String) {

    suspend operator fun invoke() {
        val chatUser = (model.socialApi.fetchChatUser(FriendIdForm2(userId))).unwrapRoot()
        val chatInvite = ChatInviteForm(inviteType, userId, extra)
        val chatInviteBean = model.socialApi.inviteChat(chatInvite).unwrapRoot()
        // Stamps the caller's invite type onto the returned bean so the message carries it.
        chatInviteBean.inviteType = inviteType
        ToastUtils.show("邀请成功")
        // Exact string match: on "True" a second toast shows and no message is sent.
        if (chatInviteBean.readOnly == "True") {
            ToastUtils.show("已邀请实名认证")
            return
        }
        val userInfo = TotalUserInfo(ConversationConverter.getCurrentUser(), chatUser)
        // Links the user id to its IM id before the message goes out.
        UserIdMapper.bindUserId(chatUser.userId, chatUser.imUserId)
        // For example, "JoinFamily" gives "FamilyInvite", and any other type gives
        // "MessageInvite".
        val interfaceType = if (inviteType == "JoinFamily") {
            "FamilyInvite"
        } else {
            "MessageInvite"
        }
        val message = MessageManager.buildCommonMessage(userId.toString(), Conversation.ConversationType.PRIVATE, interfaceType, chatInviteBean, userInfo)
        MessageManager.sendMessage(message)
    }
}

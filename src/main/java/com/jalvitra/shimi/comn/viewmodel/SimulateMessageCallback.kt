/*
 * Inserts a local template message from a given user into a private conversation as a suspend
 * block. It fetches that user's ChatUser from the social API, binds their user id to their IM id,
 * and writes a SystemMessage with the TplBean. The message is addressed by the other user's id,
 * with the logged-in user's id second.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm2
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.manager.UserIdMapper
import com.jalvitra.shimi.comn.utils.ConversationConverter
import io.rong.imlib.model.Conversation
import com.jalvitra.shimi.comn.utils.UserSession

internal class SimulateMessageCallback(
    private val model: BanNiViewModel,
    private val userId: Long,
    private val bean: TplBean,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val api = model.socialApi
        val form = FriendIdForm2(userId = userId)
        // The remaining steps run only after this fetch and unwrapRoot return a ChatUser.
        val user = api.fetchChatUser(form).unwrapRoot<ChatUser>()
        UserIdMapper.bindUserId(user.userId, user.imUserId)
        // The current user is the sender and the fetched user the receiver, so the inserted
        // message appears to come from the session user.
        val info = TotalUserInfo(sender = ConversationConverter.getCurrentUser(), receiver = user)
        MessageManager.insertCommonMessage(
            userId.toString(),
            UserSession.getUserId().toString(),
            info,
            Conversation.ConversationType.PRIVATE,
            "SystemMessage",
            bean,
            false
        )
    }
}

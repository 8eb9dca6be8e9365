/*
 * Sends a system chat-up greeting to a friend user as a suspend block. It first binds the friend's
 * user id to their IM id. It then writes an optional local tip, waits, and sends the text content.
 * The tip and the sent message share the same TotalUserInfo and the same chat-up ChatBusiness.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.SystemChatUpInfo
import com.jalvitra.shimi.comn.bean.message.ChatBusiness
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.manager.UserIdMapper
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ChatUpMessageSender(private val info: SystemChatUpInfo) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val friendUser = info.friendUser
        val user = info.user
        val  receiverTips = ChatBusiness(isChatUp = true, receiverTips = info.receiverTips)
        val userInfo = TotalUserInfo(user , friendUser)

        // 建立映射关系
        UserIdMapper.bindUserId(friendUser.userId, friendUser.imUserId)

        // The SystemMessage tip is written locally only when tips is non-null; the message is
        // addressed by the friend's user id with the current user's id second.
        info.tips?.let {
            MessageManager.insertCommonMessage(
                friendUser.userId.toString(),
                user.userId.toString(),
                userInfo,
                Conversation.ConversationType.PRIVATE,
                "SystemMessage",
                it,
                false,
                false,
                receiverTips,
                0L
            )
        }
        // The one-second pause runs even when no tip was inserted, so every send waits at least
        // this long.
        delay(1000L)

        // Delivery results go to a PrivateChatPushCallback built for the same friend user.
        MessageManager.sendCommonMessage(
            friendUser.userId.toString(),
            "Text",
            info.content,
            userInfo,
            receiverTips,
            callback = PrivateChatPushCallback(friendUser) ,
        )
    }

}

/*
 * Fetches the billing result of a network call, copies it into the call log, and replaces the chat
 * message with a new private PhoneRecord message. The original message is then deleted from the
 * Rong IM client and passed to ChatUtils.removeExceptionMessage.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.comn.bean.beans.NetCallResultBean
import com.jalvitra.shimi.comn.bean.forms.NetcallIdForm
import com.jalvitra.shimi.comn.bean.message.CommonMessage
import com.jalvitra.shimi.comn.bean.message.PhoneCallLog
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.utils.ChatUtils
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.utils.ConversationConverter

internal suspend fun MainViewModel.runGetCallResult(
    log: PhoneCallLog,
    content: MessageContent,
    message: Message
) {
    socialApi.fetchNetCallResult(NetcallIdForm(log.callId)).unwrapRoot<NetCallResultBean>()
        .let { log.apply {
            billUserId = it.billUserId
            duration = it.duration
            totalBeans = it.totalBeans
            // presentCash is left empty when the billed user is the current session user;
            // otherwise the server value is kept.
            presentCash = if (it.billUserId == UserSession.getUserId()) "" else it.presentCash
            discountName = it.discountName
            needRefresh = false
        }
            // The cast throws ClassCastException unless content is a CommonMessage, whose user is
            // reused for the new message.
            val common = content as CommonMessage
            MessageManager.insertCommonMessage(
                message.targetId,
                message.senderUserId,
                common.user,
                Conversation.ConversationType.PRIVATE,
                "PhoneRecord",
                log,
                isOutgoing = ConversationConverter.isSelf(message.senderUserId)
            )
            // Deletion runs after insertion, so if insertCommonMessage throws, the original
            // message is left in place.
            RongIMClient.getInstance().deleteMessages(intArrayOf(message.messageId), null)
            ChatUtils.removeExceptionMessage(message.messageId) }
   }

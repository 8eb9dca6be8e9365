/*
 * Sends a voice message to a friend in two stages. First, a chatService request is unwrapped into
 * a SendMsgBean, and its beans, ticket count and received cash are pushed into BalanceUtils and
 * the model's LiveData. Then a private RongIM "Audio" message is built around the resolved voice
 * URL and a local cache file, and sent. Its status callbacks update the model and forward to the
 * optional caller callback.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.beans.PropBean
import com.jalvitra.shimi.comn.bean.beans.SendMsgBean
import com.jalvitra.shimi.comn.bean.forms.SendMsgForm
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.ext.parseMessage
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.utils.BalanceUtils
import com.jalvitra.shimi.comn.utils.FileCacheUtils
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import com.jalvitra.shimi.comn.utils.UserSession

private suspend fun checkVoiceQuickCoroutine(
    it: ChatUser,
    model: PrivateConversationViewModel,
    voiceUrl: String,
    voiceId: Long,
    changeId: Long,
    totalUserInfo: TotalUserInfo,
    callback: IRongCallback.ISendMessageCallback?
) {
    val userId = it.userId
    val result = model.chatService.sendFriendVoice(
        SendMsgForm(userId, null, voiceUrl, voiceId, changeId)
    ).unwrapRoot<SendMsgBean>(1001, 1020, 1011)

    BalanceUtils.updateBeans(result.beans)
    if (it.userId == model.currentUserId) {
        val propBean = PropBean(result.voiceTicketCnt)
        model.propLiveData.value = propBean
    }
    // The cash value is published whether or not the chat user matches currentUserId.
    model.cashLiveData.value = result.receivedCash

    // Declared outside the callback so that the message parsed at code 1 can pass its mUUID to the
    // later code -1 or 2 result. It stays null if the user check at code 1 fails.
    var tempMessage: ChatParseMessage? = null
    // Local placeholder file for the voice message; nothing is sent if it can't be created
    val file = FileCacheUtils.createFileIfNeeded(
        CommonInit.instance.application.externalCacheDir?.absolutePath.orEmpty() + "/test.file"
    ) ?: return
    val builder = MessageManager.buildMessageWithUser(
        userId.toString(),
        Conversation.ConversationType.PRIVATE,
        "Audio",
        ChatVoiceBean(
            UrlHelper.resolveUrl(voiceUrl),
            file.path
        ),
        totalUserInfo
    )
    // Stamped with the session user as sender and marked SENDING, so the local copy shows as in
    // progress until a callback reports a result.
    builder.senderUserId = UserSession.getUserId().toString()
    builder.sentStatus = Message.SentStatus.SENDING

    // Handled codes: 1 when the message is attached, 2 on success, -1 on failure. Any other code
    // does nothing.
    MessageManager.sendMessage(builder) { code, m ->
        when (code) {
            -1 -> {
                if (it.userId == model.currentUserId) {
                    model.messageLiveData.postValue(m.parseMessage(tempMessage?.mUUID))
                }
                callback?.onError(m, RongIMClient.ErrorCode.UNKNOWN)
            }

            1 -> {
                if (it.userId == model.currentUserId) {
                    tempMessage = m.parseMessage()
                    model.uuidLiveData.value = tempMessage
                }
                callback?.onAttached(m)
            }

            2 -> {
                if (it.userId == model.currentUserId) {
                    model.messageLiveData.postValue(m.parseMessage(tempMessage?.mUUID))
                }
                // The input is cleared only on success, not on failure.
                model.inputLiveData.postValue("")
                callback?.onSuccess(m)
            }

        }
    }

}

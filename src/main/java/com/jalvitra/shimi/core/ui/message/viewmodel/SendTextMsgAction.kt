/*
 * Sends a private text message in two stages. First it posts the text and any current quote to the
 * server through socialApi.sendFriendMessage. Before branching, it applies the reply's side
 * effects: the flag, the cleared quote, the beans balance, received cash and voice tickets. On the
 * pass result it sends through MessageManager and reports to the optional callback and the
 * LiveData. On the only result it rewrites the holder's TextMessage locally and marks it sent. Any
 * other resultCode stops after the side effects.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.PropBean
import com.jalvitra.shimi.comn.bean.beans.SendMsgBean
import com.jalvitra.shimi.comn.bean.forms.SendMsgForm
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.constant.PromptKeys
import com.jalvitra.shimi.comn.ext.parseMessage
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.utils.BalanceUtils
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import com.jalvitra.shimi.comn.utils.UserSession

internal suspend fun PrivateConversationViewModel.sendTextMsgAction(
    msgId: Long,
    content: String,
    flag: Int?,
    userInfo: TotalUserInfo,
    chatParseMessageHolder: ChatParseMessage,
    callback: IRongCallback.ISendMessageCallback?
) {
    var response = socialApi.sendFriendMessage(
        SendMsgForm(
            targetId = msgId,
            content = content,
            flag = flag,
            quoteType = quoteInfo?.quoteType,
            quoteId = quoteInfo?.postId
        )
    )
    val sendMsg = response.unwrapRoot<SendMsgBean>(intArrayOf(1001, 1020, 1011))
    // A null flag counts as 0, so only a positive flag sets flagLiveData; for example flag = 2
    // sets it, while null or 0 leave it unchanged.
    if ((flag ?: 0) > 0) flagLiveData.value = true
    // The quote is cleared only after the form above has captured quoteType and postId.
    clearQuoteInfo()
    BalanceUtils.updateBeans(sendMsg.beans)
    receivedCashLiveData.value = sendMsg.receivedCash
    propLiveData.value = PropBean(sendMsg.voiceTicketCnt)
    val tipsInfo = sendMsg.tipsInfo
    val newText = sendMsg.newContent
    // newContent replaces the typed text unless it is null or empty; for example a null newContent
    // sends content as typed.
    val sendText = if (newText.isNullOrEmpty()) content else "$newText"
    if (sendMsg.resultCode == PromptKeys.pass) {
        val chatBusiness = chatBusinessOf(sendMsg)
        val message = MessageManager.buildMessage(
            targetId = "$msgId",
            customBean = sendText,
            conversationType = io.rong.imlib.model.Conversation.ConversationType.PRIVATE,
            business = chatBusiness,
            type = "Text",
            totalUser = userInfo
        )
        // Code -1 is handled as a failure and 2 as a success; any other code does nothing here.
        MessageManager.sendMessage(message) { code, msg ->
            when (code) {
                -1 -> {
                    callback?.onError(msg, RongIMClient.ErrorCode.APP_NOT_CONNECT)
                    // The failure is recorded on a message parsed from msg but keeping the
                    // holder's UUID.
                    markSendFail(msg.parseMessage(chatParseMessageHolder.mUUID), "RONG_CLOUD")
                }

                2 -> {
                    callback?.onSuccess(msg)
                    chatMessageLiveData.value = msg.parseMessage(chatParseMessageHolder.mUUID)
                    updateSentMessage(msg, chatParseMessageHolder.message)
                    // tipsInfo comes from the server reply captured before sending, not from the
                    // Rong result.
                    if (tipsInfo != null) successFlagLiveData.value = true
                }
            }
        }
    } else if (sendMsg.resultCode == PromptKeys.only) {
        // If the holder's content is not a TextMessage, the function returns with nothing changed.
        val textMessage = chatParseMessageHolder.message.content as? TextMessage ?: return
        textMessage.content = sendText
        // The rewritten text is inserted under the current user's id rather than being sent
        // through MessageManager.sendMessage.
        MessageManager.insertReceivedMessage("$msgId", "${UserSession.getUserId()}", textMessage)
        chatParseMessageHolder.message.sentStatus = Message.SentStatus.SENT
        chatMessageLiveData.value = chatParseMessageHolder
    }
}

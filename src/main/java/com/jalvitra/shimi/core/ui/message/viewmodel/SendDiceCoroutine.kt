package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.SendMsgBean
import com.jalvitra.shimi.comn.bean.forms.SendGroupMsgForm
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ExpressionAnimationBean
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.ext.parseMessage
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/**
 * The server dice call runs first, and its result supplies the business data. The expression
 * message is then built and sent over the IM channel.
 */
class SendDiceCoroutine(
    private val model: GroupConversationViewModel,
    private val groupId: Long,
    private val content: String,
    private val expression: ExpressionAnimationBean,
    private val chatMessage: ChatParseMessage
) {
    suspend operator fun invoke() {
        val form = SendGroupMsgForm(groupId, content)
        val root = model.socialApi.sendFamilyDice(form)
        // These result codes are passed to unwrapRoot, and their handling happens there.
        val data = root.unwrapRoot<SendMsgBean>(intArrayOf(1001, 1020, 1601, 1602, 1011))
        val business = model.buildBusiness(data)
        val msg = MessageManager.buildMessage(
            groupId.toString(),
            Conversation.ConversationType.CHATROOM,
            "Expression_Animation",
            expression,
            TotalUserInfo(model.getUserId()),
            business
        )
        // Code -1 routes the parsed message to sendChatMessage with "RONG_CLOUD". Code 2 publishes
        // it with setValue, so this callback must run on the main thread.
        MessageManager.sendMessage(msg) { code: Int, msg: Message ->
            when (code) {
                -1 -> {
                    model.sendChatMessage(msg.parseMessage(chatMessage.mUUID), "RONG_CLOUD")
                }

                2 -> {
                    model.singleMessageLiveData.value = msg.parseMessage(chatMessage.mUUID)
                }
            }
        }
    }
}

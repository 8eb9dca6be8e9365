/*
 * Handles the IM send result of a group template message.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.ext.parseMessage
import io.rong.imlib.model.Message

internal class TemplateMessageCallback(
    private val model: GroupConversationViewModel,
    private val chatMessage: ChatParseMessage,
    private val template: TplBean?,
) {

    fun handleResult(code: Int, sent: Message) {
        // Code -1 goes to sendFallback tagged "RONG_CLOUD" and stops there. Unlike in
        // SendFingerResultCallback, every other code is treated as sent.
        if (code == -1) {
            model.sendFallback(sent.parseMessage(chatMessage.mUUID), "RONG_CLOUD")
            return
        }
        model.sentMessage.value = sent.parseMessage(chatMessage.mUUID)
        // templateReady becomes true only when a template was supplied, and it is never set to
        // false here.
        template?.let { model.templateReady.value = true }
    }
}

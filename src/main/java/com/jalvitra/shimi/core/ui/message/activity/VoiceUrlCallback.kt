/*
 * Receives a resolved voice URL and writes it into the voice bean and the underlying message. It
 * then marks the message as listened and refreshes the chat row at the stored position.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.utils.ConversationConverter

class VoiceUrlCallback(
    private val bean: ChatVoiceBean,
    private val chatMessage: ChatParseMessage,
    private val activity: PrivateConversationActivity,
    private val position: Int
) : (String) -> Unit {
    fun onVoiceUrlReceived(url: String) {
        bean.query = false
        bean.remoteUrl = url
        val message = chatMessage.message
        ConversationConverter.attachVoiceUrl(message, url)
        // The safe call skips marking the message when receivedStatus is null; the row update
        // still runs.
        message.receivedStatus?.setListened()
        activity.updateVoiceMessage(position, chatMessage)
    }

    override fun invoke(url: String) {
        onVoiceUrlReceived(url)
    }
}

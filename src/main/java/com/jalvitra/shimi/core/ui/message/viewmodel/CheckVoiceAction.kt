/*
 * Hands a voice send to the view model's request helper, pairing SendVoiceAction as the work with
 * SendVoiceErrorAction as its failure handler, both built from the same voice bean and parsed
 * message.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.ext.requestForViewModel
import kotlinx.coroutines.CoroutineScope

/** 检查并发送语音 */
internal class CheckVoiceAction(
    private val message: ChatParseMessage,
    private val model: PrivateConversationViewModel,
    private val bean: ChatVoiceBean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The voice goes to the message's receiver, not to its sender.
        val userId = message.userInfo.receiver.userId
        model.requestForViewModel(
            SendVoiceAction(model, userId, bean, message),
            SendVoiceErrorAction(userId, bean, model, message)
        )
    }
}

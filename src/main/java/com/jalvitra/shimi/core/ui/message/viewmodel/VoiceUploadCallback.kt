/*
 * Handles a voice upload result for a group or a private chat, depending on which constructor
 * built it. On code 1 it stores the first returned URL on the voice bean and sends the voice
 * message. Any other code shows a toast and marks the message failed with the UPLOAD tag.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.utils.ToastUtils

/**
 * 职责：语音消息上传结果回调。
 * 边界：成功时更新 voice URL 并发送消息，失败时提示并标记消息失败。
 */
class VoiceUploadCallback(
    private val voice: ChatVoiceBean,
    private val model: GroupConversationViewModel?,
    private val message: ChatParseMessage,
    private val privateModel: PrivateConversationViewModel? = null,
) : (Int, List<String>?) -> Unit {
    /** The private chat's upload of a voice message. */
    constructor(bean: ChatVoiceBean, model: PrivateConversationViewModel, message: ChatParseMessage) :
        this(bean, null, message, model)

    override fun invoke(code: Int, urls: List<String>?) {
        // When no group model is set, the result is handled by onUploadResult with the private
        // model.
        if (model == null) return onUploadResult(code, urls)
        if (code == 1) {
            // Only the first URL is used; a null or empty list means nothing is sent, shown or
            // marked.
            val url = urls?.firstOrNull()
            if (url != null) {
                // remoteUrl is set before sending because the same voice bean is passed to
                // sendVoiceMessage.
                voice.remoteUrl = url
                model.sendVoiceMessage(message, voice)
            }
        } else {
            ToastUtils.show("发送失败了")
            model.markSendFailed(message, "UPLOAD")
        }
    }

    fun onUploadResult(code: Int, data: List<String>?) {
        // If neither view model is set, the result is dropped.
        val model = privateModel ?: return
        if (code == 1) {
            val url = data?.firstOrNull()
            if (url != null) {
                voice.remoteUrl = url
                model.sendVoiceMessage(message, voice)
            }

        } else {
            ToastUtils.show("发送失败了")
            // The private view model names its failure method markSendFail.
            model.markSendFail(message, "UPLOAD")
        }
    }
}

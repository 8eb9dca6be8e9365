package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.utils.ToastUtils

class VoiceUploadCallback(
    private val bean: ChatVoiceBean,
    private val model: PrivateConversationViewModel,
    private val message: ChatParseMessage
) {

    /**
     * Code 1 without a URL does nothing: the message is neither sent nor marked failed.
     */
    fun onUploadResult(code: Int, data: List<String>?) {
        if (code == 1) {
            val url = data?.firstOrNull()
            if (url != null) {
                bean.remoteUrl = url
                model.sendVoiceMessage(message, bean)
            }

        } else {
            // Any other code shows a toast and marks the message failed as UPLOAD.
            ToastUtils.show("发送失败了")
            model.markMessageFailed(message, "UPLOAD")
        }
    }

}

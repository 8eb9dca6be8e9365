package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.utils.ToastUtils

class VoiceRemoteUrlCallback(
    private val bean: ChatVoiceBean,
    private val model: PrivateConversationViewModel
) {

    fun onUploadResult(code: Int, data: List<String>?) {
        if (code == 1) {
            val url = data?.firstOrNull()
            // A null or empty result list sends nothing and shows no toast.
            if (url != null) {
                bean.remoteUrl = url
                model.sendVoiceUrlMessage(bean)
            }

        } else {
            ToastUtils.show("发送失败了")
        }
    }

}

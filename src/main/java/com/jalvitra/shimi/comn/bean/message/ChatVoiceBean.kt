package com.jalvitra.shimi.comn.bean.message

import java.io.Serializable

/**
 * Body of an "Audio" message. duration is in seconds; content is the transcript of an AI voice
 * reply. Parsed by fastjson, so built through invoke rather than a second constructor.
 */
class ChatVoiceBean : Serializable {
    var remoteUrl: String = ""
    var localPath: String = ""
    var duration: Long = 0
    var content: String = ""

    // True while the remote url is being looked up.
    var query: Boolean = false

    companion object {
        // duration may come as the recorder's Int seconds or as a Long.
        operator fun invoke(
            remoteUrl: String = "",
            localPath: String = "",
            duration: Number = 0L,
            content: String = "",
        ): ChatVoiceBean = ChatVoiceBean().also {
            it.remoteUrl = remoteUrl
            it.localPath = localPath
            it.duration = duration.toLong()
            it.content = content
        }
    }
}

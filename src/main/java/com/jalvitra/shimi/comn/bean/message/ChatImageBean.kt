package com.jalvitra.shimi.comn.bean.message

import java.io.Serializable

/**
 * Body of a "Pic" message: the local file while it is being sent and the uploaded url, plus an
 * optional thumbnail (a local file when present) and extra data for the server. Parsed by
 * fastjson, so built through invoke rather than a second constructor.
 */
class ChatImageBean : Serializable {
    var localUrl: String = ""
    var remoteUrl: String = ""
    var extra: String = ""
    var thumUrl: String = ""

    companion object {
        operator fun invoke(
            localUrl: String = "",
            remoteUrl: String = "",
            extra: String = "",
            thumUrl: String = "",
        ): ChatImageBean = ChatImageBean().also {
            it.localUrl = localUrl
            it.remoteUrl = remoteUrl
            it.extra = extra
            it.thumUrl = thumUrl
        }
    }
}

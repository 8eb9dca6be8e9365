package standin.backend

import com.alibaba.fastjson.JSONObject

// The voice signature (user/acct/data/getVoiceSignPoint, updateVoice) over the accounts of [AppServer]: the
// saved voice is kept on the user under "voice" ({voiceUrl, voiceStatus, length}) and waits for review.

internal fun AppServer.voiceSignEndpoints() {
    backend.on("user/acct/data/getVoiceSignPoint") { call ->
        user(call)
        JSONObject()
    }
    backend.on("user/acct/data/updateVoice") { call ->
        val me = user(call)
        me["voice"] = JSONObject().fluentPut("voiceUrl", call.body.getString("voiceUrl").orEmpty())
            .fluentPut("voiceStatus", "Wait").fluentPut("length", call.body.getLongValue("length"))
        JSONObject()
    }
}

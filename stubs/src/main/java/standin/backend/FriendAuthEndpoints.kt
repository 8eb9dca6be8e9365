package standin.backend

import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError

// The friend permissions ("我的交友") over the accounts of [AppServer]: each application is kept on the
// user as "<type>Status" ("" never applied, then "Wait"; no review runs here). Applying needs real-person
// and real-name verification, as the app checks before it sends.

internal fun AppServer.friendAuthEndpoints() {
    backend.on("user/acct/auth/info") { call ->
        val me = user(call)
        JSONObject().fluentPut("videoMatchStatus", me.getString("VideoMatchStatus").orEmpty())
            .fluentPut("videoChatStatus", me.getString("VideoChatStatus").orEmpty())
            .fluentPut("canQuickVoice", me.getBooleanValue("canQuickVoice"))
            .fluentPut("headRealPeople", me.getBooleanValue("headRealPeople"))
            .fluentPut("realName", me.getBooleanValue("realName"))
    }
    backend.on("user/acct/auth/apply") { call ->
        val me = user(call)
        val type = call.body.getString("applyType").orEmpty()
        if (type.isEmpty()) throw BusinessError(1501, "申请类型不能为空")
        if (!me.getBooleanValue("headRealPeople") || !me.getBooleanValue("realName")) throw BusinessError(1502, "请先完成真人认证和实名认证")
        val status = me.getString("${type}Status").orEmpty()
        if (status == "Wait" || status == "Pass") throw BusinessError(1503, "已提交申请")
        me["${type}Status"] = "Wait"
        null
    }
}

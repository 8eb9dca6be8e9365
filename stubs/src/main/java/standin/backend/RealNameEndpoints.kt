package standin.backend

import com.alibaba.fastjson.JSONObject

// The verification states of the signed-in user (UserAuthInfo), as the real-name center reads them.

internal fun AppServer.realNameEndpoints() {
    backend.on("user/acct/auth/info") { call ->
        val user = user(call)
        JSONObject().fluentPut("headRealPeople", user.getBooleanValue("headRealPeople"))
            .fluentPut("realName", user.getBooleanValue("realName"))
    }
}

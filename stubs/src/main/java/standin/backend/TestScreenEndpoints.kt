package standin.backend

import com.alibaba.fastjson.JSONObject

// The debug screen's logout (user/acct/login/logout): the caller's session ends.

internal fun AppServer.testScreenEndpoints() {
    backend.on("user/acct/login/logout") { call ->
        user(call)
        sessions.remove(call.sessionId)
        JSONObject()
    }
}

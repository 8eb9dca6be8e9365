package standin.backend

import com.alibaba.fastjson.JSONObject

// The settings area's endpoints over [AppServer]: the version check answers with the release the server holds;
// account and security reads the caller's bindings (the phone from phone binding; WeChat and Alipay as the bind
// endpoints mark them with "weixinBound" / "alipayBound").

internal fun AppServer.settingsEndpoints() {
    // An empty answer (version code 0) when nothing is published: no update for any installed version.
    backend.on("user/app/checkVersion") { latestRelease }
    backend.on("user/app/security") { call ->
        val user = user(call)
        JSONObject().fluentPut("mobile", user.getString("mobile").orEmpty())
            .fluentPut("weixinBound", user.getBooleanValue("weixinBound")).fluentPut("alipayBound", user.getBooleanValue("alipayBound"))
    }
}

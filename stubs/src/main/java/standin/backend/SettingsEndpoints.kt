package standin.backend

import com.alibaba.fastjson.JSONObject

// The settings area's endpoints over [AppServer]: the version check answers with the release the server holds;
// account and security reads the caller's bindings (the phone from phone binding; "weixinBound" / "alipayBound" stay
// false here, as SignInEndpoints refuses every WeChat and Alipay code).

/** An operator publishes a release: its package is kept in the file store and offered at its download URL. */
fun AppServer.publishRelease(versionCode: Int, versionNum: String, info: String, apk: ByteArray) {
    latestRelease.fluentPut("versionCode", versionCode).fluentPut("versionNum", versionNum).fluentPut("versionInfo", info)
        .fluentPut("forceUpdate", false).fluentPut("downloadUrl", backend.store("apk/app-$versionNum.apk", apk))
}

internal fun AppServer.settingsEndpoints() {
    // An empty answer (version code 0) when nothing is published: no update for any installed version.
    backend.on("user/app/checkVersion") { latestRelease }
    backend.on("user/app/security") { call ->
        val user = user(call)
        JSONObject().fluentPut("mobile", user.getString("mobile").orEmpty())
            .fluentPut("weixinBound", user.getBooleanValue("weixinBound")).fluentPut("alipayBound", user.getBooleanValue("alipayBound"))
    }
}

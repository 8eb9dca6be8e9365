package standin.backend

import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError

// WeChat and Alipay sign-in and binding over [AppServer]: the server would trade the code the app sent for an
// account of that service, and no WeChat or Alipay account can be reached here, so every code is refused;
// unbinding finds nothing bound.

private const val AUTH_FAILED = 1110
private const val NOT_BOUND = 1111

internal fun AppServer.signInEndpoints() {
    backend.on("user/acct/login/weixin") { call ->
        if (call.body.getString("code").isNullOrEmpty()) throw BusinessError(AUTH_FAILED, "微信授权失败")
        throw BusinessError(AUTH_FAILED, "微信授权失败，请使用手机号登录")
    }
    backend.on("user/acct/info/bindWeixin") { call -> user(call); throw BusinessError(AUTH_FAILED, "微信授权失败") }
    backend.on("user/acct/info/bindAlipay") { call -> user(call); throw BusinessError(AUTH_FAILED, "支付宝授权失败") }
    // the auth string the app hands to the Alipay SDK: none, as no Alipay app id is held here
    backend.on("user/acct/login/alipayAuthInfo") { call -> user(call); JSONObject() }
    backend.on("user/acct/info/uniteWeixin") { call -> user(call); throw BusinessError(NOT_BOUND, "未绑定微信") }
    backend.on("user/acct/info/uniteAlipay") { call -> user(call); throw BusinessError(NOT_BOUND, "未绑定支付宝") }
}

package standin.backend

import com.alibaba.fastjson.JSONObject

// The mine tab's summary of the signed-in user over the accounts of [AppServer] (UserDetailInfo).

internal fun AppServer.mineEndpoints() {
    backend.on("user/acct/info/myInfo") { call ->
        val user = user(call)
        val basic = JSONObject().fluentPut("userId", user.getLongValue("userId"))
            .fluentPut("nickname", user.getString("nickname")).fluentPut("headPic", user.getString("headPic"))
            .fluentPut("sex", user.getString("sex")).fluentPut("userType", "Normal")
        JSONObject().fluentPut("userBasic", basic).fluentPut("signInInfo", signInInfo(user))
            .fluentPut("vip", false).fluentPut("beans", user.getLongValue("beans"))
    }
}

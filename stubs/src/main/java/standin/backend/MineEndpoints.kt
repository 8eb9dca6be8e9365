package standin.backend

import com.alibaba.fastjson.JSONObject

// The mine tab's summary of the signed-in user over the accounts of [AppServer] (UserDetailInfo), with the withdraw
// and customer service pages it links to, served by the backend as minimal HTML.

internal fun AppServer.mineEndpoints() {
    backend.store("pages/withdraw.html", page("提现"))
    backend.store("pages/customer.html", page("联系客服"))
    backend.on("user/acct/info/myInfo") { call ->
        val user = user(call)
        val basic = JSONObject().fluentPut("userId", user.getLongValue("userId"))
            .fluentPut("nickname", user.getString("nickname")).fluentPut("headPic", user.getString("headPic"))
            .fluentPut("sex", user.getString("sex")).fluentPut("userType", "Normal")
        JSONObject().fluentPut("userBasic", basic).fluentPut("signInInfo", signInInfo(user))
            .fluentPut("vip", false).fluentPut("beans", user.getLongValue("beans"))
            .fluentPut("withdrawUrl", backend.baseUrl + "pages/withdraw.html")
            .fluentPut("customerUrl", backend.baseUrl + "pages/customer.html")
    }
}

private fun page(title: String) = "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1></body></html>".toByteArray()

package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.util.UUID

// What the main screen asks at every start and on leaving, over [AppServer]: the ad places (none here: the ad
// stand-in has no fill), the server's own address (no CDN), the home headlines (one for each gift sent, newest first) and
// the retain card of the exit dialog (the newest other user, whom the leaving user may greet).

private const val HEADLINES_KEPT = 20

/** The home headlines as BaseData JSON, newest first (GiftEndpoints adds one at each send). */
internal fun AppServer.addHeadline(sender: JSONObject, receiver: JSONObject, giftName: String, count: Int) {
    val tpl = JSONObject().fluentPut("textTpl", "{sender} 送给 {receiver} {gift}x{count}").fluentPut(
        "textParams", JSONObject().fluentPut("sender", sender.getString("nickname").orEmpty())
            .fluentPut("receiver", receiver.getString("nickname").orEmpty()).fluentPut("gift", giftName).fluentPut("count", count.toString())
    )
    // the app binds the template to a class whose every property is non-null: none is left out
    listOf("textStyles", "display", "realTxt", "beanType", "showType").forEach { tpl[it] = "" }
    // a tap opens the sender's home page
    tpl.fluentPut("textTouch", "OtherHomePage").fluentPut("touchValue", sender.getLongValue("userId").toString())
    tpl.fluentPut("styleParamMap", JSONObject()).fluentPut("paramIndexInRealText", JSONObject()).fluentPut("randomGeneratedId", UUID.randomUUID().toString())
    headlines.add(0, JSONObject().fluentPut("msgType", "Headline").fluentPut("msgId", System.nanoTime().toString()).fluentPut("data", tpl).toJSONString())
    while (headlines.size > HEADLINES_KEPT) headlines.removeAt(headlines.size - 1)
}

internal fun AppServer.mainScreenEndpoints() {
    backend.on("social/ai/ad/adConfig") { JSONObject().fluentPut("topOn", JSONObject().fluentPut("enabledPreload", false).fluentPut("placementId", "")) }
    // no CDN: pictures are served by this server, where relative paths resolve without one
    backend.on("user/app/findDomainName") { JSONObject().fluentPut("apiList", JSONArray(listOf(backend.baseUrl))).fluentPut("cdnList", JSONArray()) }
    backend.on("social/friend/home/headlineMsgList") { call -> user(call); JSONArray(ArrayList<Any>(headlines)) }
    // the headline list: the same headlines, none pinned, no rule page
    backend.on("social/friend/home/headlineMsg") { call ->
        user(call)
        JSONObject().fluentPut("msgList", JSONArray(ArrayList<Any>(headlines))).fluentPut("topList", JSONArray()).fluentPut("ruleUrl", "")
    }
    backend.on("social/friend/home/stay") { call ->
        val me = user(call)
        me["city"] = call.body.getString("city") ?: me.getString("city")
        val other = users.values.lastOrNull { it !== me && it.getBooleanValue("regComplete") }
            ?: return@on JSONObject()
        JSONObject().fluentPut("nickName", other.getString("nickname").orEmpty()).fluentPut("headPic", other.getString("headPic").orEmpty())
            .fluentPut("city", other.getString("city").orEmpty()).fluentPut("touchText", "打个招呼")
            .fluentPut("touchType", "PrivateChat").fluentPut("touchValue", "${AppServer.IM_APP_KEY}_${other.getLongValue("userId")}")
    }
}

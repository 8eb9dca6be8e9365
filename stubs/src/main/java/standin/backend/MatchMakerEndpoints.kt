package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError

// The matchmaker and the fate calculation over the accounts of [AppServer]: the matchmaker is an account an
// operator names ([MatchMakerState.matchmakerUserId]); the user's VIP state decides whether a chat with it
// is open. The user's marriage portrait (the filter choices) is kept on the user ("marriagePortrait"), each
// calculation counted ("marriageCalcs").

/** The operator's matchmaker account and the filter types (chooseType, defaultCode, detailList of detailCode). */
class MatchMakerState {
    var matchmakerUserId = 0L
    val filterTypes = ArrayList<JSONObject>()
}

private const val NO_MATCHMAKER = 1601

internal fun AppServer.matchMakerEndpoints() {
    backend.on("social/friend/home/matchmaker") { call ->
        val me = user(call)
        val matchmaker = users[matchMaker.matchmakerUserId] ?: throw BusinessError(NO_MATCHMAKER, "暂无红娘")
        JSONObject().fluentPut("matchmakerUserId", matchmaker.getLongValue("userId"))
            .fluentPut("matchmakerHeadPic", matchmaker.getString("headPic").orEmpty())
            .fluentPut("vip", me.getLongValue("vipUntil") > System.currentTimeMillis())
    }
    backend.on("social/friend/marriage/home") { call -> user(call); JSONObject() }
    backend.on("social/friend/marriage/calculate") { call ->
        val me = user(call)
        me["marriageCalcs"] = me.getIntValue("marriageCalcs") + 1
        JSONObject()
    }
    backend.on("social/friend/marriage/choose") { call ->
        val me = user(call)
        val portrait = me.getJSONObject("marriagePortrait") ?: JSONObject()
        val chooseType = call.body.getString("chooseType").orEmpty()
        val types = JSONArray()
        for (type in matchMaker.filterTypes) {
            if (chooseType.isNotEmpty() && type.getString("chooseType") != chooseType) continue
            val copy = JSONObject(LinkedHashMap(type))
            portrait.getString(type.getString("chooseType"))?.let { copy["defaultCode"] = it }
            types.add(copy)
        }
        JSONObject().fluentPut("types", types)
    }
    backend.on("social/friend/marriage/portray") { call ->
        val me = user(call)
        val portrait = me.getJSONObject("marriagePortrait") ?: JSONObject().also { me["marriagePortrait"] = it }
        for ((key, value) in call.body) if (key != "s") portrait[key] = value
        null
    }
}

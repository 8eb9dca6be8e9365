package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError

// The parts of a user's home page that open as sheets: hometown, job, social wishes, the intimacy
// between two users, and the invite to complete a profile; set by the user through the edit screen's
// requests and kept on the account in [AppServer].

/** Professions by id: (type, name). */
private val PROFESSIONS = mapOf(
    1 to ("互联网" to "程序员"), 2 to ("互联网" to "产品经理"),
    3 to ("教育" to "教师"), 4 to ("医疗" to "医生")
)

/** Yearly incomes by code. */
private val INCOMES = mapOf("A" to "10万以下", "B" to "10-20万", "C" to "20-50万", "D" to "50万以上")

/** Hometown cities by id: (province, city). */
private val CITIES = mapOf(1 to ("四川" to "成都"), 2 to ("湖南" to "长沙"), 3 to ("浙江" to "杭州"))

/** Hometown culture items by id: (type, name), the types being the edit screen's Food and Place. */
private val CULTURES = mapOf(1L to ("Food" to "火锅"), 2L to ("Food" to "米粉"), 3L to ("Place" to "古镇"))
private val CULTURE_TYPES = mapOf("Food" to "美食", "Place" to "景点")

internal fun AppServer.profileTabsEndpoints() {
    backend.on("user/acct/data/initProfession") { call ->
        val me = user(call)
        val configs = PROFESSIONS.entries.groupBy { it.value.first }.map { (type, list) ->
            JSONObject().fluentPut("typeName", type).fluentPut("professionList", list.map {
                JSONObject().fluentPut("professionId", it.key).fluentPut("professionName", it.value.second)
            })
        }
        JSONObject().fluentPut("professionConfigList", configs)
            .fluentPut("incomeConfigList", INCOMES.map { JSONObject().fluentPut("incomeCode", it.key).fluentPut("incomeText", it.value) })
            .fluentPut("incomeCode", me.getString("incomeCode").orEmpty()).fluentPut("maxFeature", 0)
            .fluentPut("myFeatureList", JSONArray())
    }
    backend.on("user/acct/data/saveProfession") { call ->
        val me = user(call)
        call.body.getInteger("professionId")?.let {
            if (it !in PROFESSIONS) throw BusinessError(1204, "职业不存在")
            me["professionId"] = it
        }
        call.body.getString("incomeCode")?.let {
            if (it !in INCOMES) throw BusinessError(1205, "收入不存在")
            me["incomeCode"] = it
        }
        JSONObject().fluentPut("perfection", 0)
    }
    backend.on("user/acct/data/saveHomeTown") { call ->
        val me = user(call)
        val cityId = call.body.getIntValue("homeTownId")
        if (cityId !in CITIES) throw BusinessError(1206, "城市不存在")
        me["homeTownId"] = cityId
        me["cultureIds"] = call.body.getString("cultureIds").orEmpty().split(",")
            .mapNotNull { it.trim().toLongOrNull() }.filter { it in CULTURES }
        JSONObject().fluentPut("perfection", 0)
    }
    backend.on("user/acct/data/initHomeTown") { call ->
        val me = user(call)
        val cities = CITIES.entries.map { (id, place) ->
            JSONObject().fluentPut("cityId", id).fluentPut("province", place.first).fluentPut("city", place.second)
                .fluentPut("provinceOrderNum", CITIES.values.map { it.first }.distinct().indexOf(place.first))
        }
        @Suppress("UNCHECKED_CAST")
        val chosen = (me["cultureIds"] as? List<Long>).orEmpty()
        val cultures = CULTURES.entries.groupBy { it.value.first }.map { (type, list) ->
            JSONObject().fluentPut("cultureType", type).fluentPut("cultureConfigList", list.map {
                JSONObject().fluentPut("logId", it.key).fluentPut("name", it.value.second).fluentPut("mark", if (it.key in chosen) "True" else "False")
            })
        }
        JSONObject().fluentPut("homeTownId", me.getIntValue("homeTownId")).fluentPut("cityConfigList", cities).fluentPut("cultureList", cultures)
    }
    backend.on("user/acct/card/homeTown") { call ->
        user(call)
        val friend = users[call.body.getLongValue("friendUserId")] ?: throw BusinessError(1301, "用户不存在")
        homeTownOf(friend, withCultures = true)
    }
    backend.on("user/acct/data/wish") { call ->
        user(call)["wishes"] = call.body.getString("wishIds").orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
        null
    }
    backend.on("social/friend/chat/intimate") { call ->
        val me = user(call)
        val friendId = call.body.getLongValue("friendUserId")
        val num = me.getJSONObject("intimacy")?.getIntValue(friendId.toString()) ?: 0
        JSONObject().fluentPut("targetId", friendId).fluentPut("intimateNum", num).fluentPut("intimateLevel", num / 100)
    }
    backend.on("user/acct/info/inviteComplete") { call ->
        val me = user(call)
        val friend = users[call.body.getLongValue("friendUserId")] ?: throw BusinessError(1301, "用户不存在")
        val invites = friend.getJSONArray("completeInvites") ?: JSONArray().also { friend["completeInvites"] = it }
        if (me.getLongValue("userId") !in invites) invites.add(me.getLongValue("userId"))
        null
    }
}

/** [user]'s profession as ProfessionInfo. */
internal fun professionOf(user: JSONObject): JSONObject {
    val profession = user.getInteger("professionId")?.let { PROFESSIONS[it] }
    return JSONObject().fluentPut("professionId", user.getIntValue("professionId"))
        .fluentPut("professionTypeText", profession?.first.orEmpty()).fluentPut("professionName", profession?.second.orEmpty())
        .fluentPut("incomeText", user.getString("incomeCode")?.let { INCOMES[it] }.orEmpty()).fluentPut("myFeatureList", JSONArray())
}

/** [user]'s hometown as HomeTownInfo; the card adds the chosen culture items by type. */
internal fun homeTownOf(user: JSONObject, withCultures: Boolean = false): JSONObject {
    val city = user.getInteger("homeTownId")?.let { CITIES[it] }
    val info = JSONObject().fluentPut("homeTownId", user.getIntValue("homeTownId"))
        .fluentPut("homeTownProvince", city?.first.orEmpty()).fluentPut("homeTownCity", city?.second.orEmpty())
    if (!withCultures) return info
    @Suppress("UNCHECKED_CAST")
    val chosen = (user["cultureIds"] as? List<Long>).orEmpty()
    val cultures = chosen.groupBy { CULTURES.getValue(it).first }.map { (type, ids) ->
        JSONObject().fluentPut("cultureType", type).fluentPut("cultureTypeText", CULTURE_TYPES[type].orEmpty())
            .fluentPut("num", ids.size).fluentPut("cultureConfigList", ids.map {
                JSONObject().fluentPut("logId", it).fluentPut("name", CULTURES.getValue(it).second).fluentPut("mark", "False")
            })
    }
    return info.fluentPut("introduce", "").fluentPut("cultureList", cultures)
}

/** [user]'s social wishes as SocialWishBean list. */
internal fun wishesOf(user: JSONObject): JSONArray {
    @Suppress("UNCHECKED_CAST")
    val wishes = (user["wishes"] as? List<String>).orEmpty()
    return JSONArray(wishes.map { JSONObject().fluentPut("wishType", it).fluentPut("selected", "True") })
}

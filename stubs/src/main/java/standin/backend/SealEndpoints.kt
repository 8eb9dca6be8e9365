package standin.backend

import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError

// The seals a user has received over the accounts of [AppServer]: each SingleSeal kept in the user's
// "seals", and where the user shows it (family, home page, hidden).

internal fun AppServer.sealEndpoints() {
    backend.on("user/acct/info/sealList") { call -> JSONObject().fluentPut("list", seals(user(call))) }
    backend.on("user/acct/info/updateSealStatus") { call ->
        val seal = seals(user(call)).firstOrNull { it.getLongValue("sealId") == call.body.getLongValue("sealUserId") }
            ?: throw BusinessError(1602, "盖章不存在")
        seal["show"] = call.body.getString("show").orEmpty()
        seal["showType"] = call.body.getString("type").orEmpty()
        null
    }
}

/** The seals [user] shows (all but those set hidden). */
internal fun shownSeals(user: JSONObject): List<JSONObject> = seals(user).filter { it.getString("show") != "False" }

/** The seals [user] has received. */
private fun seals(user: JSONObject): MutableList<JSONObject> {
    @Suppress("UNCHECKED_CAST")
    return user.getOrPut("seals") { ArrayList<JSONObject>() } as MutableList<JSONObject>
}

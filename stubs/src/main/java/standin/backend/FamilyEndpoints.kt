/*
 * Lists, creates and edits families kept as JSONObjects in [AppServer.families], each holding a
 * mutable list of member ids under members. Apply rejects an empty or already used name and a user
 * who already leads a family. It gives the new family the highest existing id plus one, so the
 * first family gets 10000001. Hot ranks families by member count; city keeps those in the sent
 * city or else the user's own. Both page through homeListPage 20 at a time from a clamped offset,
 * so an offset past the end gives an empty page with hasMore false. The quite call removes the
 * user from every family they belong to but do not lead.
 */
package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError
import standin.backend.LocalBackend.Call

// The family discovery and creation endpoints over the accounts of [AppServer]: families are kept in
// [AppServer.families]; a created family has its creator as leader and only member. There is no
// reviewer here, so a family applied for is listed at once.

/** Families per page of the family lists. */
private const val FAMILY_PAGE_SIZE = 20

internal fun AppServer.familyEndpoints() {
    backend.on("social/family/info/tab") { call ->
        user(call)
        JSONObject().fluentPut("tabType", "Hot").fluentPut("tabTypeList", listOf("Hot", "City")).fluentPut("tabList", JSONArray())
    }
    backend.on("social/family/info/create") { call ->
        val me = user(call)
        // A user leads one family at most; the app then shows the conditions instead of the form.
        val leads = families.any { it.getLongValue("leaderId") == me.getLongValue("userId") }
        JSONObject().fluentPut("showType", if (leads) "Condition" else "Create")
    }
    backend.on("social/family/info/apply") { call ->
        val me = user(call)
        val body = call.body
        val name = body.getString("name").orEmpty().trim()
        if (name.isEmpty()) throw BusinessError(1401, "请输入家族名称")
        if (families.any { it.getString("familyName") == name }) throw BusinessError(1402, "家族名称已被使用")
        val userId = me.getLongValue("userId")
        if (families.any { it.getLongValue("leaderId") == userId }) throw BusinessError(1403, "你已经创建过家族")
        families.add(JSONObject().fluentPut("familyId", nextFamilyId()).fluentPut("familyName", name)
            .fluentPut("familyDesc", body.getString("intro").orEmpty()).fluentPut("coverPic", body.getString("pic").orEmpty())
            .fluentPut("leaderId", userId).fluentPut("members", arrayListOf(userId))
            .fluentPut("city", body.getString("city") ?: me.getString("city").orEmpty())
            .fluentPut("createdAt", System.currentTimeMillis()))
        null
    }
    backend.on("social/family/info/init") { call ->
        user(call)
        val family = family(call.body.getLongValue("familyId"))
        JSONObject().fluentPut("familyName", family.getString("familyName")).fluentPut("familyDesc", family.getString("familyDesc"))
            .fluentPut("coverPic", family.getString("coverPic")).fluentPut("prompt", "")
            .fluentPut("coverPicPrompt", "").fluentPut("familyNamePrompt", "").fluentPut("familyDescPrompt", "")
    }
    backend.on("social/family/info/edit") { call ->
        val me = user(call)
        val family = family(call.body.getLongValue("familyId"))
        if (family.getLongValue("leaderId") != me.getLongValue("userId")) throw BusinessError(1404, "只有族长可以修改家族信息")
        call.body.getString("name")?.takeIf { it.isNotBlank() }?.let { family["familyName"] = it }
        call.body.getString("intro")?.let { family["familyDesc"] = it }
        call.body.getString("pic")?.takeIf { it.isNotEmpty() }?.let { family["coverPic"] = it }
        null
    }
    backend.on("social/family/info/hot") { call ->
        user(call)
        // Most members first, newest first among equals.
        val ranked = families.sortedWith(compareByDescending<JSONObject> { members(it).size }.thenByDescending { it.getLongValue("createdAt") })
        homeListPage(ranked, call.body.getIntValue("offset"))
    }
    backend.on("social/family/info/city") { call ->
        val me = user(call)
        val city = call.body.getString("city") ?: me.getString("city")
        val ranked = families.filter { !city.isNullOrEmpty() && it.getString("city") == city }
            .sortedByDescending { it.getLongValue("createdAt") }
        homeListPage(ranked, call.body.getIntValue("offset"))
    }
    backend.on("social/family/info/list") { call ->
        val userId = user(call).getLongValue("userId")
        val mine = families.filter { userId in members(it) }
        val start = call.body.getIntValue("offset").coerceIn(0, mine.size)
        val end = (start + FAMILY_PAGE_SIZE).coerceAtMost(mine.size)
        val list = JSONArray()
        mine.subList(start, end).forEach { family ->
            list.add(JSONObject().fluentPut("familyId", family.getLongValue("familyId")).fluentPut("familyName", family.getString("familyName"))
                .fluentPut("familyDesc", family.getString("familyDesc")).fluentPut("coverPic", family.getString("coverPic"))
                .fluentPut("canReceiveRedPacket", "False").fluentPut("heatIconNum", 0).fluentPut("tagList", JSONArray()))
        }
        JSONObject().fluentPut("page", JSONObject().fluentPut("list", list).fluentPut("hasMore", end < mine.size)).fluentPut("adList", JSONArray())
    }
    backend.on("social/family/info/quite") { call ->
        val userId = user(call).getLongValue("userId")
        families.filter { userId in members(it) && it.getLongValue("leaderId") != userId }.forEach { members(it).remove(userId) }
        null
    }
    // The object store: the app posts a file's bytes with its folder and name; the bytes are kept and served at the url.
    backend.on("oss/upload") { call ->
        backend.store("oss/${call.body.getString("dir").orEmpty()}/${System.nanoTime()}-${call.body.getString("name").orEmpty()}", call.bytes)
    }
}

private fun AppServer.nextFamilyId(): Long = (families.maxOfOrNull { it.getLongValue("familyId") } ?: 10000000L) + 1

private fun AppServer.family(familyId: Long): JSONObject =
    families.firstOrNull { it.getLongValue("familyId") == familyId } ?: throw BusinessError(1405, "家族不存在")

@Suppress("UNCHECKED_CAST")
private fun members(family: JSONObject): MutableList<Long> = family["members"] as MutableList<Long>

/** One page of [ranked] from [offset] as FamilyListHomeInfo: no recommendation, intimate plays or ads. */
private fun AppServer.homeListPage(ranked: List<JSONObject>, offset: Int): JSONObject {
    val start = offset.coerceIn(0, ranked.size)
    val end = (start + FAMILY_PAGE_SIZE).coerceAtMost(ranked.size)
    val list = JSONArray()
    ranked.subList(start, end).forEach { family ->
        val online = JSONArray()
        members(family).mapNotNull { users[it] }.forEach {
            online.add(JSONObject().fluentPut("userId", it.getLongValue("userId")).fluentPut("nickname", it.getString("nickname"))
                .fluentPut("headPic", it.getString("headPic")))
        }
        list.add(JSONObject().fluentPut("familyId", family.getLongValue("familyId")).fluentPut("familyName", family.getString("familyName"))
            .fluentPut("coverPic", family.getString("coverPic")).fluentPut("familyLevel", 1).fluentPut("canReceiveRedPacket", "False")
            .fluentPut("onlineNum", 0).fluentPut("heatScore", members(family).size).fluentPut("onlineList", online))
    }
    return JSONObject().fluentPut("page", JSONObject().fluentPut("list", list).fluentPut("hasMore", end < ranked.size))
        .fluentPut("intimatePlayList", JSONArray()).fluentPut("adList", JSONArray())
}

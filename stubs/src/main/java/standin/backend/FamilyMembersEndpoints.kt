package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError

// A family's member list and its management over [AppServer.families]: the plain member list, the
// management list (only the leader may kick out, several at once), and the leader's or a role holder's
// reminder to the members, kept as the family's "remindedAt".

/** Members per page of the member lists. */
private const val MEMBER_PAGE_SIZE = 20

/** Members a family may hold, as the family home counts them. */
private const val MEMBER_CAPACITY = 100

internal fun AppServer.familyMembersEndpoints() {
    backend.on("social/family/info/memberList") { call ->
        user(call)
        val family = memberFamily(call.body.getLongValue("familyId"))
        memberPage(family, members(family), call.body.getIntValue("offset"))
    }
    // The "@" picker's list: the members, without the caller for type "ExceptMe".
    backend.on("social/family/info/chatMemberList") { call ->
        val userId = user(call).getLongValue("userId")
        val family = memberFamily(call.body.getLongValue("familyId"))
        val ids = members(family).filter { call.body.getString("type") != "ExceptMe" || it != userId }
        memberPage(family, ids, call.body.getIntValue("offset"))
    }
    backend.on("social/family/member/manage") { call ->
        val userId = user(call).getLongValue("userId")
        val family = memberFamily(call.body.getLongValue("familyId"))
        if (family.getLongValue("leaderId") != userId && userId !in roles(family)) throw BusinessError(1708, "你没有管理权限")
        val ordered = if (call.body.getString("order") == "Desc") members(family).reversed() else members(family).toList()
        JSONObject().fluentPut("batchOut", family.getLongValue("leaderId") == userId)
            .fluentPut("memberNum", (MEMBER_CAPACITY - members(family).size).coerceAtLeast(0))
            .fluentPut("page", memberPage(family, ordered, call.body.getIntValue("offset"))).fluentPut("remind", JSONObject())
    }
    backend.on("social/family/member/batchKickOut") { call ->
        val userId = user(call).getLongValue("userId")
        val family = memberFamily(call.body.getLongValue("familyId"))
        if (family.getLongValue("leaderId") != userId) throw BusinessError(1709, "只有族长可以踢出成员")
        val out = call.body.getJSONArray("userIdList").orEmpty().map { (it as Number).toLong() }.filter { it != userId }
        if (out.isEmpty()) throw BusinessError(1710, "请选择要踢出的成员")
        members(family).removeAll(out)
        dropKeys(family, "roles", out)
        dropKeys(family, "shutup", out)
        null
    }
    backend.on("social/family/member/remind") { call ->
        val userId = user(call).getLongValue("userId")
        val family = memberFamily(call.body.getLongValue("familyId"))
        if (family.getLongValue("leaderId") != userId && userId !in roles(family)) throw BusinessError(1708, "你没有管理权限")
        family["remindedAt"] = System.currentTimeMillis()
        null
    }
}

private fun AppServer.memberFamily(familyId: Long): JSONObject =
    families.firstOrNull { it.getLongValue("familyId") == familyId } ?: throw BusinessError(1405, "家族不存在")

/** One page of [ids] from [offset] as RootListData of FamilyMember, each with its role in [family]. */
private fun AppServer.memberPage(family: JSONObject, ids: List<Long>, offset: Int): JSONObject {
    val start = offset.coerceIn(0, ids.size)
    val end = (start + MEMBER_PAGE_SIZE).coerceAtMost(ids.size)
    val list = JSONArray()
    ids.subList(start, end).mapNotNull { users[it] }.forEach { u ->
        val id = u.getLongValue("userId")
        val role = if (id == family.getLongValue("leaderId")) "族长" else roles(family)[id].orEmpty()
        list.add(JSONObject().fluentPut("userId", id).fluentPut("nickname", u.getString("nickname"))
            .fluentPut("headPic", u.getString("headPic")).fluentPut("sex", u.getString("sex"))
            .fluentPut("age", u.getIntValue("age")).fluentPut("familyRole", role))
    }
    return JSONObject().fluentPut("list", list).fluentPut("hasMore", end < ids.size)
}

/** Drops [ids] from the family's map under [key] (roles, mutes), when it has one. */
@Suppress("UNCHECKED_CAST")
private fun dropKeys(family: JSONObject, key: String, ids: List<Long>) {
    (family[key] as? MutableMap<Long, Any>)?.keys?.removeAll(ids)
}

@Suppress("UNCHECKED_CAST")
private fun members(family: JSONObject): MutableList<Long> = family["members"] as MutableList<Long>

@Suppress("UNCHECKED_CAST")
private fun roles(family: JSONObject): Map<Long, String> = family["roles"] as? Map<Long, String> ?: emptyMap()

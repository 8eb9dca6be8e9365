package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError

// Family management over [AppServer.families]: roles (appoint and revoke, by the leader, within each
// role's seats) kept in a family's "roles" (user id to role name), and mutes (by the leader or a role
// holder) kept in its "shutup" (user id to the end of the mute, in milliseconds), and kicks by the leader.

/** The roles a leader appoints and the seats of each. */
private val ROLE_SEATS = linkedMapOf("副族长" to 1, "管理员" to 3)

/** The mute lengths offered, by code, in seconds. */
private val MUTE_TIMES = linkedMapOf("Hour" to ("1小时" to 3600L), "Day" to ("1天" to 86400L))

internal fun AppServer.familyManageEndpoints() {
    backend.on("social/family/member/roles") { call ->
        val family = ledFamily(user(call).getLongValue("userId"))
        val roles = roles(family)
        val types = JSONArray()
        ROLE_SEATS.forEach { (role, seats) ->
            types.add(JSONObject().fluentPut("familyRole", role).fluentPut("roleCount", roles.values.count { it == role })
                .fluentPut("totalRoleCount", seats))
        }
        val holders = JSONArray()
        roles.forEach { (userId, role) -> users[userId]?.let { holders.add(memberJson(it, role).fluentPut("canManager", true)) } }
        JSONObject().fluentPut("roleTypeList", types).fluentPut("memberList", holders)
    }
    backend.on("social/family/member/listForRole") { call ->
        val family = ledFamily(user(call).getLongValue("userId"))
        val roles = roles(family)
        val free = members(family).filter { it != family.getLongValue("leaderId") && it !in roles }.mapNotNull { users[it] }
        val start = call.body.getIntValue("offset").coerceIn(0, free.size)
        val list = JSONArray()
        free.drop(start).forEach { list.add(memberJson(it, "")) }
        JSONObject().fluentPut("list", list).fluentPut("hasMore", false)
    }
    backend.on("social/family/member/updateRole") { call ->
        val family = ledFamily(user(call).getLongValue("userId"))
        val role = call.body.getString("role").orEmpty()
        val targetId = call.body.getLongValue("targetId")
        val seats = ROLE_SEATS[role] ?: throw BusinessError(1701, "没有这个职位")
        if (targetId !in members(family) || targetId == family.getLongValue("leaderId")) throw BusinessError(1702, "该用户不是家族成员")
        val roles = roles(family)
        if (roles.values.count { it == role } >= seats) throw BusinessError(1703, "该职位人数已满")
        roles[targetId] = role
        null
    }
    backend.on("social/family/member/revokeRole") { call ->
        val family = ledFamily(user(call).getLongValue("userId"))
        roles(family).remove(call.body.getLongValue("targetId")) ?: throw BusinessError(1704, "该用户没有职位")
        null
    }
    backend.on("social/family/member/queryOperation") { call ->
        val family = managedFamily(call)
        val targetId = call.body.getLongValue("userId")
        // Only a user below the caller is operated on: none for the leader, nor for a role holder unless the leader asks.
        val leader = family.getLongValue("leaderId") == user(call).getLongValue("userId")
        if (targetId !in members(family) || targetId == family.getLongValue("leaderId") || (!leader && targetId in roles(family))) {
            return@on JSONArray()
        }
        val until = shutup(family)[targetId] ?: 0L
        val left = ((until - System.currentTimeMillis()) / 1000).coerceAtLeast(0)
        val times = JSONArray()
        MUTE_TIMES.forEach { (code, time) -> times.add(JSONObject().fluentPut("timeCode", code).fluentPut("timeText", time.first)) }
        val list = JSONArray()
        if (leader) list.add(JSONObject().fluentPut("operationName", "踢出家族").fluentPut("operationType", "Kick").fluentPut("operationTime", JSONArray()))
        list.fluentAdd(JSONObject().fluentPut("operationName", "禁言").fluentPut("operationType", "Shutup")
            .fluentPut("operated", left > 0).fluentPut("seconds", left).fluentPut("operationTime", times))
    }
    backend.on("social/family/member/saveOperation") { call ->
        val family = managedFamily(call)
        val targetId = call.body.getLongValue("userId")
        if (targetId !in members(family) || targetId == family.getLongValue("leaderId")) throw BusinessError(1702, "该用户不是家族成员")
        if (call.body.getString("operateType") == "Kick") {
            if (family.getLongValue("leaderId") != user(call).getLongValue("userId")) throw BusinessError(1709, "只有族长可以踢出成员")
            members(family).remove(targetId)
            roles(family).remove(targetId)
            shutup(family).remove(targetId)
            return@on null
        }
        if (call.body.getString("operateType") != "Shutup") throw BusinessError(1705, "不支持该操作")
        val seconds = MUTE_TIMES[call.body.getString("operateTime")]?.second ?: throw BusinessError(1706, "请选择禁言时长")
        shutup(family)[targetId] = System.currentTimeMillis() + seconds * 1000
        null
    }
    backend.on("social/family/member/shutupList") { call ->
        val family = managedFamily(call)
        val now = System.currentTimeMillis()
        val list = JSONArray()
        shutup(family).filterValues { it > now }.keys.mapNotNull { users[it] }.forEach { list.add(memberJson(it, roles(family)[it.getLongValue("userId")].orEmpty())) }
        list
    }
    backend.on("social/family/member/relieveShutup") { call ->
        val family = managedFamily(call)
        call.body.getJSONArray("userIdList")?.forEach { shutup(family).remove((it as Number).toLong()) }
        null
    }
}

/** The family [userId] leads: only its leader appoints. */
private fun AppServer.ledFamily(userId: Long): JSONObject =
    families.firstOrNull { it.getLongValue("leaderId") == userId } ?: throw BusinessError(1707, "只有族长可以设置职位")

/** The family the call names, when its user is the leader or holds a role there. */
private fun AppServer.managedFamily(call: LocalBackend.Call): JSONObject {
    val userId = user(call).getLongValue("userId")
    val family = families.firstOrNull { it.getLongValue("familyId") == call.body.getLongValue("familyId") }
        ?: throw BusinessError(1405, "家族不存在")
    if (family.getLongValue("leaderId") != userId && userId !in roles(family)) throw BusinessError(1708, "你没有管理权限")
    return family
}

private fun memberJson(user: JSONObject, role: String): JSONObject =
    JSONObject().fluentPut("userId", user.getLongValue("userId")).fluentPut("nickname", user.getString("nickname"))
        .fluentPut("headPic", user.getString("headPic")).fluentPut("sex", user.getString("sex"))
        .fluentPut("age", user.getIntValue("age")).fluentPut("familyRole", role)

@Suppress("UNCHECKED_CAST")
private fun members(family: JSONObject): MutableList<Long> = family["members"] as MutableList<Long>

@Suppress("UNCHECKED_CAST")
private fun roles(family: JSONObject): MutableMap<Long, String> =
    family.getOrPut("roles") { LinkedHashMap<Long, String>() } as MutableMap<Long, String>

@Suppress("UNCHECKED_CAST")
private fun shutup(family: JSONObject): MutableMap<Long, Long> =
    family.getOrPut("shutup") { HashMap<Long, Long>() } as MutableMap<Long, Long>

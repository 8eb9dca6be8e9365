/*
 * Serves a family's home page, joining, announcement, settings and disbanding over the same
 * families and member lists as FamilyEndpoints.kt. Join leaves a user who is already a member as
 * they are. Otherwise, it refuses the leader of another family. A member of another family gets
 * code 1021 unless the switch call was used. A full family of 100 members is refused, and only
 * then is the user moved. Edits go through ledFamily, and disband removes the family the caller
 * leads.
 */
package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError

// The family home over [AppServer.families] (created in FamilyEndpoints.kt): the home page, joining
// (a user belongs to one family; joining another is confirmed first, code 1021, then switched), the
// announcement, the settings (all-mute) and disbanding. Only the leader edits or disbands.

/** Members a family may hold. */
private const val FAMILY_MAX_MEMBERS = 100

internal fun AppServer.familyHomeEndpoints() {
    backend.on("social/family/info/home") { call ->
        val me = user(call)
        val family = homeFamily(call.body.getLongValue("familyId"))
        val members = homeMembers(family)
        val memberList = JSONArray()
        members.mapNotNull { users[it] }.forEach { u ->
            memberList.add(JSONObject().fluentPut("userId", u.getLongValue("userId")).fluentPut("nickname", u.getString("nickname"))
                .fluentPut("headPic", u.getString("headPic")).fluentPut("sex", u.getString("sex"))
                .fluentPut("familyRole", if (u.getLongValue("userId") == family.getLongValue("leaderId")) "Leader" else "Member"))
        }
        val auths = JSONArray()
        if (family.getLongValue("leaderId") == me.getLongValue("userId")) {
            listOf("UpdateInfo" to "家族资料", "MemberList" to "成员管理", "MuteList" to "禁言列表", "RoleSettings" to "职位设置").forEach {
                auths.add(JSONObject().fluentPut("manageAuthType", it.first).fluentPut("manageAuthTypeText", it.second).fluentPut("messageNum", 0))
            }
        }
        JSONObject().fluentPut("familyId", family.getLongValue("familyId")).fluentPut("familyName", family.getString("familyName"))
            .fluentPut("familyDesc", family.getString("familyDesc").orEmpty()).fluentPut("coverPic", family.getString("coverPic").orEmpty())
            .fluentPut("city", family.getString("city").orEmpty()).fluentPut("familyLevel", 1)
            .fluentPut("memberNum", members.size).fluentPut("maxMemberNum", FAMILY_MAX_MEMBERS)
            .fluentPut("memberList", memberList).fluentPut("manageAuthList", auths)
            .fluentPut("hasJoin", me.getLongValue("userId") in members).fluentPut("ruleUrl", "")
    }
    backend.on("social/family/member/apply") { call -> join(call, switch = false) }
    backend.on("social/family/member/switch") { call -> join(call, switch = true) }
    backend.on("social/family/info/announcement") { call ->
        user(call)
        JSONObject().fluentPut("announcement", homeFamily(call.body.getLongValue("familyId")).getString("announcement").orEmpty())
    }
    backend.on("social/family/info/editAnnouncement") { call ->
        val family = ledFamily(call, call.body.getLongValue("familyId"))
        family["announcement"] = call.body.getString("announcement").orEmpty()
        null
    }
    backend.on("social/family/info/settings") { call ->
        val family = homeFamily(call.body.getLongValue("familyId"))
        JSONObject().fluentPut("allMuteStatus", family.getString("allMuteStatus") ?: "False")
            .fluentPut("familyRole", if (family.getLongValue("leaderId") == user(call).getLongValue("userId")) "Leader" else "Member")
    }
    backend.on("social/family/info/updateSettings") { call ->
        val family = ledFamily(call, call.body.getLongValue("familyId"))
        call.body.getString("allMuteStatus")?.let { family["allMuteStatus"] = it }
        null
    }
    backend.on("social/family/info/disband") { call ->
        val userId = user(call).getLongValue("userId")
        if (!families.removeIf { it.getLongValue("leaderId") == userId }) throw BusinessError(1404, "只有族长可以解散家族")
        null
    }
}

/** Joins the family sent; one who is in another family is asked first (1021) and moved on [switch]. */
private fun AppServer.join(call: LocalBackend.Call, switch: Boolean): JSONObject {
    val me = user(call)
    val userId = me.getLongValue("userId")
    val family = homeFamily(call.body.getLongValue("familyId"))
    val members = homeMembers(family)
    if (userId !in members) {
        val other = families.firstOrNull { it !== family && userId in homeMembers(it) }
        if (other != null && other.getLongValue("leaderId") == userId) throw BusinessError(1601, "族长不能加入其他家族")
        if (other != null && !switch) throw BusinessError(1021, "你已加入其他家族，确定切换到该家族吗？")
        if (members.size >= FAMILY_MAX_MEMBERS) throw BusinessError(1602, "家族成员已满")
        other?.let { homeMembers(it).remove(userId) }
        members.add(userId)
    }
    return JSONObject().fluentPut("joinStatus", "Success").fluentPut("joinMsgContent", "${me.getString("nickname")}加入了家族")
}

private fun AppServer.homeFamily(familyId: Long): JSONObject =
    families.firstOrNull { it.getLongValue("familyId") == familyId } ?: throw BusinessError(1405, "家族不存在")

/** The family sent, when the signed-in user leads it. */
private fun AppServer.ledFamily(call: LocalBackend.Call, familyId: Long): JSONObject {
    val family = homeFamily(familyId)
    if (family.getLongValue("leaderId") != user(call).getLongValue("userId")) throw BusinessError(1404, "只有族长可以修改")
    return family
}

@Suppress("UNCHECKED_CAST")
private fun homeMembers(family: JSONObject): MutableList<Long> = family["members"] as MutableList<Long>

package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError
import standin.backend.LocalBackend.Call

// Live programs over [AppServer] (the room itself is the outside live SDK): a program's host, its managers and the
// users muted or sent out; a program's basics, and the admin card's options a host or manager has on another user.

private const val NO_PROGRAM = 1201

/** The live SDK opens program [programId] hosted by [hostId]. */
fun AppServer.openProgram(programId: Long, hostId: Long) {
    livePrograms[programId] = JSONObject().fluentPut("programId", programId).fluentPut("hostId", hostId)
        .fluentPut("managers", JSONArray()).fluentPut("muted", JSONObject()).fluentPut("kicked", JSONArray())
}

internal fun AppServer.liveRoomEndpoints() {
    backend.on("live/room/info/basic") { call ->
        user(call)
        val program = program(call)
        val host = users[program.getLongValue("hostId")] ?: JSONObject()
        JSONObject().fluentPut("programId", program.getLongValue("programId")).fluentPut("anchorId", program.getLongValue("hostId"))
            .fluentPut("nickname", host.getString("nickname").orEmpty()).fluentPut("headPic", host.getString("headPic").orEmpty())
    }
    backend.on("live/room/user/getManage") { call ->
        val me = user(call)
        val program = program(call)
        val target = call.body.getLongValue("targetId")
        JSONArray(options(program, me.getLongValue("userId"), target))
    }
    backend.on("live/room/user/saveManage") { call ->
        val me = user(call)
        val program = program(call)
        val target = call.body.getLongValue("targetId")
        val type = call.body.getString("mangeType").orEmpty()
        if (options(program, me.getLongValue("userId"), target).none { it.getString("mangeType") == type }) throw BusinessError(1203, "没有操作权限")
        val managers = program.getJSONArray("managers")
        when (type) {
            "Manager" -> if (target in managers) managers.remove(target) else managers.add(target)
            "Mute" -> program.getJSONObject("muted")[target.toString()] = call.body.getString("itemValue").orEmpty()
            "Kick" -> program.getJSONArray("kicked").add(target)
        }
        null
    }
}

private fun AppServer.program(call: Call): JSONObject =
    livePrograms[call.body.getLongValue("programId")] ?: throw BusinessError(NO_PROGRAM, "直播已结束")

/** What [me] may do to [target] in [program]: the host names managers; host and managers mute and send out others. */
private fun options(program: JSONObject, me: Long, target: Long): List<JSONObject> {
    val hostId = program.getLongValue("hostId")
    val managers = program.getJSONArray("managers")
    val isHost = me == hostId
    if (target == me || target == hostId || !(isHost || me in managers) || (!isHost && target in managers)) return emptyList()
    val list = ArrayList<JSONObject>()
    if (isHost) list.add(option("Manager", if (target in managers) "取消管理员" else "设为管理员"))
    list.add(option("Mute", "禁言").fluentPut("manageOptions", JSONArray(listOf("10" to "禁言10分钟", "60" to "禁言1小时", "1440" to "禁言1天").map { (value, name) ->
        JSONObject().fluentPut("itemName", name).fluentPut("itemValue", value)
    })))
    list.add(option("Kick", "踢出直播间"))
    return list
}

private fun option(type: String, desc: String) = JSONObject().fluentPut("mangeType", type).fluentPut("mangeTypeDesc", desc).fluentPut("manageOptions", JSONArray())

package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError
import standin.backend.LocalBackend.Call
import java.time.LocalDate
import java.time.MonthDay
import java.time.temporal.ChronoUnit

// Stands in for the server's lover (CP) space between two users (social/friend/cp/*), over the accounts of
// [AppServer]: one space per pair, kept on both users. One invites, the other sees the invite in the space
// ("WaitAccept") and accepts, which opens it. An open space's tasks come from the pair's chat (the IM stand-in's
// log), its moments are the space's own steps, its anniversaries the opening day and the users' birthdays.

private const val USER_MISSING = 1301
private const val CP_REFUSED = 1601
private const val MOMENTS_PAGE_SIZE = 20
private const val CHAT_SWEET_VALUE = 10
private const val AWARD_SWEET_VALUE = 100

internal fun AppServer.loverSpaceEndpoints() {
    backend.on("social/friend/cp/info") { call ->
        val me = user(call)
        JSONObject().fluentPut("status", status(me, spaces(me)[partner(call, "friendUserId", me).getLongValue("userId")]))
    }
    backend.on("social/friend/cp/invite") { call ->
        val me = user(call)
        val friend = partner(call, "friendUserId", me)
        val friendId = friend.getLongValue("userId")
        if (spaces(me)[friendId] != null) throw BusinessError(CP_REFUSED, "已有邀请")
        val space = JSONObject().fluentPut("inviterId", me.getLongValue("userId")).fluentPut("moments", JSONArray())
        spaces(me)[friendId] = space
        spaces(friend)[me.getLongValue("userId")] = space
        moment(space)
        null
    }
    backend.on("social/friend/cp/accept") { call ->
        val me = user(call)
        val space = spaces(me)[partner(call, "friendUserId", me).getLongValue("userId")]
        if (space == null || status(me, space) != "WaitAccept") throw BusinessError(CP_REFUSED, "没有待接受的邀请")
        space["openedOn"] = LocalDate.now().toString()
        moment(space)
        null
    }
    backend.on("social/friend/cp/task") { call ->
        val me = user(call)
        val friend = partner(call, "friendUserId", me)
        openSpace(me, friend)
        val chatted = wrote(me, friend) && wrote(friend, me)
        val task = JSONObject().fluentPut("taskName", "互相发一条私信").fluentPut("taskDesc", "你们都给对方发过私信")
            .fluentPut("taskStatus", if (chatted) "Finish" else "Wait").fluentPut("awardSweetValue", CHAT_SWEET_VALUE)
        val award = JSONObject().fluentPut("awardContent", "甜蜜值达到${AWARD_SWEET_VALUE}[爱心]").fluentPut("awardPic", "")
            .fluentPut("sweetValue", if (chatted) CHAT_SWEET_VALUE else 0).fluentPut("needSweetValue", AWARD_SWEET_VALUE)
        JSONObject().fluentPut("awardList", JSONArray().fluentAdd(award)).fluentPut("taskList", JSONArray().fluentAdd(task))
    }
    backend.on("social/friend/cp/moments") { call ->
        val me = user(call)
        val moments = openSpace(me, partner(call, "friendId", me)).getJSONArray("moments")
        // newest first; a page starts after the moment it names
        val after = call.body.getInteger("page")
        val rest = moments.map { it as JSONObject }.reversed().filter { after == null || it.getIntValue("momentId") < after }
        JSONObject().fluentPut("list", rest.take(MOMENTS_PAGE_SIZE)).fluentPut("hasMore", rest.size > MOMENTS_PAGE_SIZE)
    }
    backend.on("social/friend/cp/anniversary") { call ->
        val me = user(call)
        val friend = partner(call, "friendUserId", me)
        val opened = LocalDate.parse(openSpace(me, friend).getString("openedOn"))
        var years = 1L
        while (opened.plusYears(years).isBefore(LocalDate.now())) years++
        val days = JSONArray().fluentAdd(JSONObject().fluentPut("userId", 0).fluentPut("festivalName", "好友空间${years}周年")
            .fluentPut("festivalDesc", "好友空间开通${years}周年").fluentPut("birthday", "False")
            .fluentPut("diffDays", ChronoUnit.DAYS.between(LocalDate.now(), opened.plusYears(years))).fluentPut("pic", ""))
        for (user in listOf(me, friend)) {
            val birthday = try { LocalDate.parse(user.getString("birthday")) } catch (e: Exception) { continue }
            days.add(JSONObject().fluentPut("userId", user.getLongValue("userId")).fluentPut("festivalName", "生日")
                .fluentPut("festivalDesc", "生日快乐").fluentPut("birthday", "True").fluentPut("diffDays", daysTo(MonthDay.from(birthday)))
                .fluentPut("pic", ""))
        }
        JSONObject().fluentPut("dayList", days)
    }
    // The app reads no field of these two (ClockInfoBean, CpGuideInfo).
    backend.on("social/friend/cp/clockInfo") { call -> partner(call, "friendId", user(call)); JSONObject() }
    backend.on("social/friend/cp/guideInfo") { call -> partner(call, "friendUserId", user(call)); JSONObject() }
}

/** The registered user, other than [me], that the call's [key] names. */
private fun AppServer.partner(call: Call, key: String, me: JSONObject): JSONObject {
    val friend = users[call.body.getLongValue(key)]
    if (friend == null || friend === me || !friend.getBooleanValue("regComplete")) throw BusinessError(USER_MISSING, "用户不存在")
    return friend
}

/** [user]'s spaces by the other user's id. */
private fun spaces(user: JSONObject): MutableMap<Long, JSONObject> {
    @Suppress("UNCHECKED_CAST")
    return user.getOrPut("cpSpaces") { HashMap<Long, JSONObject>() } as MutableMap<Long, JSONObject>
}

/** The space's status as [me] sees it. */
private fun status(me: JSONObject, space: JSONObject?): String = when {
    space == null -> "WaitInvite"
    space.containsKey("openedOn") -> "Open"
    space.getLongValue("inviterId") == me.getLongValue("userId") -> "Invited"
    else -> "WaitAccept"
}

private fun openSpace(me: JSONObject, friend: JSONObject): JSONObject {
    val space = spaces(me)[friend.getLongValue("userId")]
    if (status(me, space) != "Open") throw BusinessError(CP_REFUSED, "好友空间未开通")
    return space!!
}

/** A new moment of [space]; the app's moment row reads its id alone. */
private fun moment(space: JSONObject) {
    val moments = space.getJSONArray("moments")
    moments.add(JSONObject().fluentPut("momentId", moments.size + 1))
}

/** Days from today to the next [day] of the year, 0 when it is today. */
private fun daysTo(day: MonthDay): Long {
    val today = LocalDate.now()
    val next = day.atYear(today.year).let { if (it.isBefore(today)) day.atYear(today.year + 1) else it }
    return ChronoUnit.DAYS.between(today, next)
}

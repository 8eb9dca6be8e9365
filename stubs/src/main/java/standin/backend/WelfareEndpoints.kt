package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError
import java.time.LocalDate

// Daily sign-in and the task center over the accounts of [AppServer]: a user signs once a day in a
// seven-day round; each day's sign adds that day's coins ("beans") to the account; a missed day starts
// the round again.

/** Coins for day 1..7 of the round. */
private val SIGN_REWARDS = intArrayOf(10, 20, 30, 40, 50, 60, 100)

private const val ALREADY_SIGNED = 1301

internal fun AppServer.welfareEndpoints() {
    backend.on("user/welfare/signin/info") { call -> signInInfo(user(call)) }
    backend.on("user/welfare/signin/sign") { call ->
        val user = user(call)
        val today = LocalDate.now().toEpochDay()
        if (user.getLongValue("signLastDay") == today) throw BusinessError(ALREADY_SIGNED, "今天已经签到过了")
        val day = signedDays(user, today) + 1
        user["signLastDay"] = today
        user["signStreak"] = day
        user["beans"] = user.getLongValue("beans") + SIGN_REWARDS[day - 1]
        signInInfo(user)
    }
    backend.on("user/welfare/signin/remind") { call ->
        val user = user(call)
        user["signRemind"] = !user.getBooleanValue("signRemind")
        null
    }
    backend.on("user/task/homeV2") { call -> JSONObject().fluentPut("typeList", taskTypes(user(call))) }
    backend.on("user/task/list") { call ->
        val type = call.body.getString("taskType")
        taskTypes(user(call)).map { it as JSONObject }.firstOrNull { it.getString("taskType") == type } ?: JSONObject()
    }
}

/** Days of the current round signed before [today] still counting (0 after a missed day or a full round). */
private fun signedDays(user: JSONObject, today: Long): Int {
    val last = user.getLong("signLastDay") ?: return 0
    val streak = user.getIntValue("signStreak")
    return if (last == today - 1 && streak < SIGN_REWARDS.size) streak else 0
}

/** The sign-in week as the app reads it (SignInInfo). */
internal fun signInInfo(user: JSONObject): JSONObject {
    val today = LocalDate.now().toEpochDay()
    val signedToday = user.getLongValue("signLastDay") == today
    val done = if (signedToday) user.getIntValue("signStreak") else signedDays(user, today)
    val nowDayIndex = if (signedToday) done else done + 1
    val days = JSONArray()
    for (day in 1..SIGN_REWARDS.size) {
        days.add(
            JSONObject().fluentPut("dayIndex", day).fluentPut("hasSigned", day <= done)
                .fluentPut("currentIndex", day == nowDayIndex).fluentPut("awardName", "金币")
                .fluentPut("pic", "").fluentPut("count", SIGN_REWARDS[day - 1])
        )
    }
    return JSONObject().fluentPut("nowDayIndex", nowDayIndex).fluentPut("nowDaySigned", signedToday)
        .fluentPut("taskInfo", "").fluentPut("touchType", "").fluentPut("touchValue", "")
        .fluentPut("signDetailList", days)
}

/** The user's tasks by type, their state read from the account. */
private fun taskTypes(user: JSONObject): JSONArray {
    val today = LocalDate.now().toEpochDay()
    val signedToday = user.getLongValue("signLastDay") == today
    val nextReward = SIGN_REWARDS[if (signedToday) 0 else signedDays(user, today)]
    val daily = JSONArray().fluentAdd(
        task("每日签到", "每天签到领取金币", signedToday, "金币+$nextReward")
    )
    val newcomer = JSONArray().fluentAdd(
        task("完善资料", "填写昵称和性别", user.getBooleanValue("regComplete"), "")
    )
    return JSONArray()
        .fluentAdd(JSONObject().fluentPut("taskType", "Daily").fluentPut("taskTypeName", "每日任务").fluentPut("taskList", daily))
        .fluentAdd(JSONObject().fluentPut("taskType", "Newcomer").fluentPut("taskTypeName", "新手任务").fluentPut("taskList", newcomer))
}

private fun task(name: String, desc: String, finished: Boolean, award: String) = JSONObject()
    .fluentPut("taskName", name).fluentPut("taskDesc", desc)
    .fluentPut("taskStatus", if (finished) "Finish" else "NotFinish")
    .fluentPut("awardInfo", award).fluentPut("awardPic", "").fluentPut("touchType", "").fluentPut("touchValue", "")

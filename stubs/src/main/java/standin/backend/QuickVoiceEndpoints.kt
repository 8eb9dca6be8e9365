package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError
import java.util.Calendar
import java.util.concurrent.atomic.AtomicLong

// Quick voice greetings (social/chat/quickvoice/*) over the accounts of [AppServer]: the periods of the day are
// in [AppServer.quickVoicePeriods] ({period, timeRange "HH:mm-HH:mm", desc}), empty until an operator (a test)
// adds one; a user's voices are kept on the user under "quickVoices" and wait for review once added or replaced.

private val nextVoiceId = AtomicLong(1)

internal fun AppServer.quickVoiceEndpoints() {
    backend.on("social/chat/quickvoice/info") { call ->
        val me = user(call)
        val list = JSONArray()
        quickVoicePeriods.forEach { list.add(periodOf(me, it)) }
        JSONObject().fluentPut("remark", "").fluentPut("currPeriod", currentPeriod()?.getString("period").orEmpty())
            .fluentPut("periodList", list)
    }
    backend.on("social/chat/quickvoice/list") { call ->
        val me = user(call)
        currentPeriod()?.let { periodOf(me, it) } ?: JSONObject().fluentPut("voiceList", JSONArray())
    }
    backend.on("social/chat/quickvoice/add") { call ->
        val me = user(call)
        val period = call.body.getString("period").orEmpty()
        if (quickVoicePeriods.none { it.getString("period") == period }) throw BusinessError(1801, "时段不存在")
        val voice = JSONObject().fluentPut("voiceId", nextVoiceId.getAndIncrement()).fluentPut("period", period)
            .fluentPut("voiceUrl", call.body.getString("voiceUrl").orEmpty())
            .fluentPut("voiceLength", call.body.getLongValue("voiceLength")).fluentPut("remark", "")
            .fluentPut("status", "Wait").fluentPut("statusText", "待审核").fluentPut("remainTimes", 0)
        voices(me).add(voice)
        voice
    }
    backend.on("social/chat/quickvoice/update") { call ->
        voice(user(call), call.body.getLongValue("voiceId"))
            .fluentPut("voiceUrl", call.body.getString("voiceUrl").orEmpty())
            .fluentPut("voiceLength", call.body.getLongValue("voiceLength"))
            .fluentPut("status", "Wait").fluentPut("statusText", "待审核")
        null
    }
    backend.on("social/chat/quickvoice/remark") { call ->
        voice(user(call), call.body.getLongValue("voiceId")).fluentPut("remark", call.body.getString("remark").orEmpty())
        null
    }
    backend.on("social/chat/quickvoice/delete") { call ->
        val me = user(call)
        voices(me).remove(voice(me, call.body.getLongValue("voiceId")))
        null
    }
}

private fun voices(user: JSONObject): JSONArray =
    user.getJSONArray("quickVoices") ?: JSONArray().also { user["quickVoices"] = it }

private fun voice(user: JSONObject, id: Long): JSONObject =
    voices(user).map { it as JSONObject }.firstOrNull { it.getLongValue("voiceId") == id }
        ?: throw BusinessError(1802, "语音不存在")

private fun periodOf(user: JSONObject, period: JSONObject): JSONObject {
    val name = period.getString("period")
    val list = JSONArray()
    voices(user).map { it as JSONObject }.filter { it.getString("period") == name }.forEach { list.add(it) }
    return JSONObject().fluentPut("period", name).fluentPut("timeRange", period.getString("timeRange").orEmpty())
        .fluentPut("desc", period.getString("desc").orEmpty()).fluentPut("voiceList", list)
}

/** The period whose time range holds the present minute, else the first one. */
private fun AppServer.currentPeriod(): JSONObject? {
    val now = Calendar.getInstance().let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
    fun minutes(s: String) = s.trim().split(":").let { it[0].toInt() * 60 + it.getOrElse(1) { "0" }.toInt() }
    return quickVoicePeriods.firstOrNull { p ->
        runCatching {
            val (from, to) = p.getString("timeRange").split("-").map { minutes(it) }
            now in from until to
        }.getOrDefault(false)
    } ?: quickVoicePeriods.firstOrNull()
}

package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import io.rong.imlib.ImCloud
import io.rong.imlib.model.Conversation
import io.rong.message.CommandMessage
import standin.backend.LocalBackend.BusinessError
import standin.backend.LocalBackend.Call
import java.util.UUID

// The one-to-one call endpoints (social/friend/netcall/*) over the accounts of [AppServer]: calls are kept in
// [AppServer.calls]. A placed call is put to the other user as the server does, through an IM command message
// ("Event" NetCallInviteEvent with the call's id); a cancel is sent the same way, the app reading the call's
// state from netcall/info; the end of a connected call goes to both sides as PhoneCallFinishEvent. Both sides join
// the RTC channel named in the call. No fee is charged here.

private const val STATE_CALLING = "Calling"
private const val STATE_ACCEPTED = "Accepted"
private const val STATE_ENDED = "Ended"

internal fun AppServer.callEndpoints() {
    backend.on("social/friend/netcall/create") { call ->
        val me = user(call)
        placeCall(me.getLongValue("userId"), call.body.getLongValue("friendId"), call.body.getString("callType") ?: "Voice")
    }
    backend.on("social/friend/netcall/info") { call -> callBean(findCall(call, user(call))) }
    backend.on("social/friend/netcall/matchCall") { call -> callBean(findCall(call, user(call))) }
    backend.on("social/friend/netcall/accept") { call ->
        val me = user(call)
        val netCall = findCall(call, me)
        if (netCall.getLongValue("receiverId") != me.getLongValue("userId") || netCall.getString("state") != STATE_CALLING) {
            throw BusinessError(1502, "通话已结束")
        }
        netCall.fluentPut("state", STATE_ACCEPTED).fluentPut("acceptedAt", System.currentTimeMillis())
        null
    }
    backend.on("social/friend/netcall/refuse") { call -> closeRinging(findCall(call, user(call)), "Refused"); null }
    backend.on("social/friend/netcall/busy") { call -> closeRinging(findCall(call, user(call)), "Busy"); null }
    backend.on("social/friend/netcall/cancel") { call ->
        val me = user(call)
        cancelCall(me.getLongValue("userId"), findCall(call, me), call.body.getString("reason").orEmpty())
        null
    }
    backend.on("social/friend/netcall/hangUp") { call ->
        val me = user(call)
        val userId = me.getLongValue("userId")
        // The user's latest connected call; the other side may have ended it already.
        val netCall = calls.lastOrNull {
            (it.getLongValue("callerId") == userId || it.getLongValue("receiverId") == userId)
                && (it.getString("state") == STATE_ACCEPTED || it.getString("state") == STATE_ENDED)
        } ?: throw BusinessError(1504, "没有进行中的通话")
        if (netCall.getString("state") == STATE_ACCEPTED) {
            netCall.fluentPut("state", STATE_ENDED).fluentPut("endedAt", System.currentTimeMillis())
            finished(netCall)
        }
        result(netCall)
    }
    backend.on("social/friend/netcall/result") { call -> result(findCall(call, user(call))) }
    backend.on("social/friend/netcall/rejectMatch") { call -> user(call); null }
    backend.on("social/friend/netcall/markFeeRemind") { call -> user(call); null }
    backend.on("social/friend/netcall/saveMatchComment") { call ->
        findCall(call, user(call)).fluentPut("comment", call.body.getString("comment").orEmpty())
        null
    }
}

/**
 * A call from [callerId] to [receiverId] (Voice or Video), put to the receiver through the IM cloud; the call as the
 * app reads it. Refused when the receiver is unknown or in another call.
 */
fun AppServer.placeCall(callerId: Long, receiverId: Long, callType: String): JSONObject {
    val receiver = users[receiverId] ?: throw BusinessError(1501, "用户不存在")
    if (receiverId == callerId) throw BusinessError(1501, "不能呼叫自己")
    val busy = calls.any {
        it.getString("state") == STATE_ACCEPTED && (it.getLongValue("callerId") == receiverId || it.getLongValue("receiverId") == receiverId)
    }
    if (busy) throw BusinessError(1505, "对方正在通话中，请稍后再试")
    val id = (calls.size + 1).toLong()
    val netCall = JSONObject().fluentPut("callId", id).fluentPut("callerId", callerId)
        .fluentPut("receiverId", receiver.getLongValue("userId")).fluentPut("callType", callType)
        .fluentPut("state", STATE_CALLING).fluentPut("channelId", "netcall_$id")
        .fluentPut("token", UUID.randomUUID().toString().replace("-", "")).fluentPut("createdAt", System.currentTimeMillis())
    calls.add(netCall)
    invite(netCall)
    return callBean(netCall)
}

/** The caller [callerId] cancels [netCall] while it still rings: the receiver is told as of an invitation. */
fun cancelCall(callerId: Long, netCall: JSONObject, reason: String) {
    if (netCall.getLongValue("callerId") != callerId) throw BusinessError(1503, "不能取消对方的通话")
    if (closeRinging(netCall, "Canceled")) {
        netCall.fluentPut("cancelReason", reason)
        invite(netCall)
    }
}

/** The call of the body's callId, if the user takes part in it. */
private fun AppServer.findCall(call: Call, me: JSONObject): JSONObject {
    val id = call.body.getLongValue("callId")
    val userId = me.getLongValue("userId")
    return calls.firstOrNull {
        it.getLongValue("callId") == id && (it.getLongValue("callerId") == userId || it.getLongValue("receiverId") == userId)
    } ?: throw BusinessError(1500, "通话不存在")
}

/** Ends a call that still rings with [state]; false when it no longer rings. */
private fun closeRinging(netCall: JSONObject, state: String): Boolean {
    if (netCall.getString("state") != STATE_CALLING) return false
    netCall.fluentPut("state", state).fluentPut("cancelTime", System.currentTimeMillis())
    return true
}

/** Tells the receiver of the call about it: an IM command message, sent from the caller's IM id. */
private fun invite(netCall: JSONObject) {
    sendEvent(netCall.getLongValue("callerId"), netCall.getLongValue("receiverId"), "NetCallInviteEvent",
        JSONObject().fluentPut("callId", netCall.getLongValue("callId")).fluentPut("callType", netCall.getString("callType")))
}

/** An IM command message ("Event" [eventCode] with [payload]) from user [fromId] to user [toId]. */
private fun sendEvent(fromId: Long, toId: Long, eventCode: String, payload: JSONObject) {
    val data = JSONObject().fluentPut("eventCode", eventCode).fluentPut("data", payload)
    val item = JSONObject().fluentPut("msgType", "Event").fluentPut("msgId", UUID.randomUUID().toString()).fluentPut("data", data)
    ImCloud.publish(
        "${AppServer.IM_APP_KEY}_$fromId", Conversation.ConversationType.PRIVATE,
        "${AppServer.IM_APP_KEY}_$toId",
        CommandMessage.obtain("NetCall", JSONArray().fluentAdd(item).toJSONString())
    )
}

/** Tells both sides that the connected call has ended (PhoneCallFinishEvent with the call's id), each from the other. */
private fun finished(netCall: JSONObject) {
    val callerId = netCall.getLongValue("callerId")
    val receiverId = netCall.getLongValue("receiverId")
    val payload = JSONObject().fluentPut("callId", netCall.getLongValue("callId"))
    sendEvent(callerId, receiverId, "PhoneCallFinishEvent", payload)
    sendEvent(receiverId, callerId, "PhoneCallFinishEvent", payload)
}

private fun AppServer.chatUser(userId: Long): JSONObject {
    val user = users[userId] ?: JSONObject()
    return JSONObject().fluentPut("userId", userId).fluentPut("nickname", user.getString("nickname").orEmpty())
        .fluentPut("headPic", user.getString("headPic").orEmpty()).fluentPut("sex", user.getString("sex").orEmpty())
        .fluentPut("imUserId", "${AppServer.IM_APP_KEY}_$userId")
}

/** The call as the app's NetCallBean reads it. */
private fun AppServer.callBean(netCall: JSONObject): JSONObject {
    val canceled = netCall.getString("state") == "Canceled"
    return JSONObject().fluentPut("callId", netCall.getLongValue("callId")).fluentPut("callType", netCall.getString("callType"))
        .fluentPut("callerInfo", chatUser(netCall.getLongValue("callerId")))
        .fluentPut("receiverInfo", chatUser(netCall.getLongValue("receiverId")))
        .fluentPut("channelId", netCall.getString("channelId")).fluentPut("token", netCall.getString("token"))
        .fluentPut("canceled", if (canceled) "True" else "False").fluentPut("cancelTime", netCall.getLongValue("cancelTime"))
}

/** What a connected call came to: its length in seconds; the caller is billed, nothing here. */
private fun result(netCall: JSONObject): JSONObject {
    val end = if (netCall.containsKey("endedAt")) netCall.getLongValue("endedAt") else System.currentTimeMillis()
    val duration = if (netCall.containsKey("acceptedAt")) (end - netCall.getLongValue("acceptedAt")) / 1000 else 0L
    return JSONObject().fluentPut("duration", duration).fluentPut("billUserId", netCall.getLongValue("callerId"))
        .fluentPut("totalBeans", 0).fluentPut("presentCash", "")
}

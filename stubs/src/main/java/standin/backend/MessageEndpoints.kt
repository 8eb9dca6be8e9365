package standin.backend

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import io.rong.imlib.ImCloud
import standin.backend.LocalBackend.BusinessError
import standin.backend.LocalBackend.Call

// The message tab's and the private chat's endpoints over the accounts of [AppServer]: the chat home
// header, the auto strike-up switch, a conversation's basics, and the text / picture sends (the
// backend checks and counts a send; the app then delivers it over the IM link).

private const val USER_MISSING = 1301
private const val BLOCKED = 1020

internal fun AppServer.messageEndpoints() {
    backend.on("social/friend/chat/home") { call ->
        user(call)
        JSONObject().fluentPut("needChatGuide", false).fluentPut("visitCnt", 0)
    }
    backend.on("social/friend/chat/chatUpStatus") { call ->
        user(call)["chatUpStatus"] = call.body.getString("status")
        null
    }
    backend.on("social/friend/chat/basic") { call ->
        val me = user(call)
        val friend = chatTarget(call)
        // [me]'s own info goes into the messages [me] sends [friend], so it is seen from [friend]'s side;
        // [friend] is a stranger to [me] only after writing first
        JSONObject().fluentPut("user", chatUser(me).fluentPut("stranger", stranger(friend, me)))
            .fluentPut("friendUser", chatUser(friend).fluentPut("stranger", stranger(me, friend) && wrote(friend, me)))
            .fluentPut("intimate", JSONObject().fluentPut("intimateLevel", 0))
            .fluentPut("beans", me.getLongValue("beans"))
    }
    backend.on("social/friend/chat/sendMsg") { call -> send(call) }
    backend.on("social/friend/chat/sendPic") { call -> send(call) }
    backend.on("social/friend/chat/sendDice") { call -> send(call) }
    backend.on("social/friend/chat/sendFinger") { call -> send(call) }
    backend.on("social/friend/chat/sendVoice") { call -> send(call) }
    // Stands in for the server's pass over the private messages the IM cloud relays: a CommonMessage's sender
    // (a greeting's is the app's session user, unflagged) gets `stranger` by the rule of the basics' `user`
    ImCloud.privateRelay = { senderId, targetId, bytes -> withStranger(senderId, targetId, bytes) }
}

/** [bytes] of a CommonMessage with `user.sender` flagged as a stranger to the target or not; others as they are. */
private fun AppServer.withStranger(senderId: String, targetId: String, bytes: ByteArray): ByteArray {
    val sender = senderId.substringAfterLast('_').toLongOrNull()?.let { users[it] }
    val target = targetId.substringAfterLast('_').toLongOrNull()?.let { users[it] }
    val json = try {
        JSON.parseObject(String(bytes, Charsets.UTF_8))
    } catch (e: Exception) {
        null
    }
    val info = json?.getJSONObject("user")?.getJSONObject("sender")
    if (sender == null || target == null || info == null) return bytes
    info["stranger"] = stranger(target, sender)
    return json.toJSONString().toByteArray(Charsets.UTF_8)
}

/** The user a chat call names, by "imUserId" or "userId". */
private fun AppServer.chatTarget(call: Call): JSONObject {
    val imUserId = call.body.getString("imUserId")
    val id = if (!imUserId.isNullOrEmpty()) imUserId.substringAfterLast('_').toLongOrNull() else call.body.getLong("userId")
    val friend = id?.let { users[it] }
    if (friend == null || !friend.getBooleanValue("regComplete")) throw BusinessError(USER_MISSING, "用户不存在")
    return friend
}

/** A send to "targetId": refused when the target blocked the sender; counted per pair. */
private fun AppServer.send(call: Call): JSONObject {
    val me = user(call)
    val target = users[call.body.getLongValue("targetId")]
    if (target == null || !target.getBooleanValue("regComplete")) throw BusinessError(USER_MISSING, "用户不存在")
    val myId = me.getLongValue("userId")
    if ((target["blacks"] as? Set<*>)?.contains(myId) == true) throw BusinessError(BLOCKED, "对方已将你拉黑")
    val sent = (me.getIntValue("sentMessages") + 1).also { me["sentMessages"] = it }
    return JSONObject().fluentPut("msgId", "$myId-$sent").fluentPut("resultCode", "Pass")
        .fluentPut("beans", me.getLongValue("beans")).fluentPut("receivedCash", "").fluentPut("presentCash", "")
}

/** [user] as the ChatUser the chat screens read. */
private fun chatUser(user: JSONObject): JSONObject {
    val userId = user.getLongValue("userId")
    return JSONObject().fluentPut("userId", userId).fluentPut("imUserId", "${AppServer.IM_APP_KEY}_$userId")
        .fluentPut("nickname", user.getString("nickname").orEmpty()).fluentPut("headPic", user.getString("headPic").orEmpty())
        .fluentPut("sex", user.getString("sex").orEmpty()).fluentPut("age", age(user.getString("birthday")))
}

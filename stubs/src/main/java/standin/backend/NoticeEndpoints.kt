package standin.backend

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import io.rong.imlib.ImCloud
import io.rong.imlib.MessageTag
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.MessageContent
import java.util.UUID
import java.util.WeakHashMap

// The interaction and system notices the server sends: what other users did on a user's posts (a like, a
// comment; FeedEndpoints.kt reports them here) is kept in the user's notice list and sent over the IM cloud
// from the notice sender accounts, as the app's own chat message type, to be read in the notice screens.

private const val PRAISE_SENDER = "praiseNoticeSender"
private const val COMMENT_SENDER = "commentNoticeSender"

/** Notices sent, per receiving user id, oldest first. */
private val notices = WeakHashMap<AppServer, HashMap<Long, MutableList<JSONObject>>>()

/** The notices [userId] was sent, oldest first. */
fun AppServer.notices(userId: Long): List<JSONObject> = synchronized(notices) {
    notices.getOrPut(this) { HashMap() }[userId]?.toList().orEmpty()
}

/** [actor] liked [post]: its author gets a praise notice, unless it is the author's own like. */
internal fun AppServer.noticePraise(actor: JSONObject, post: JSONObject) =
    noticeAction(PRAISE_SENDER, actor, post, "")

/** [actor] commented [content] on [post]: its author gets a comment notice, unless it is the author's own. */
internal fun AppServer.noticeComment(actor: JSONObject, post: JSONObject, content: String) =
    noticeAction(COMMENT_SENDER, actor, post, content)

private fun AppServer.noticeAction(sender: String, actor: JSONObject, post: JSONObject, content: String) {
    val authorId = post.getLongValue("userId")
    if (authorId == actor.getLongValue("userId")) return
    val action = JSONObject().fluentPut("userId", actor.getLongValue("userId"))
        .fluentPut("nickname", actor.getString("nickname").orEmpty()).fluentPut("headPic", actor.getString("headPic").orEmpty())
        .fluentPut("postId", post.getLongValue("postId")).fluentPut("postContent", post.getString("content").orEmpty())
        .fluentPut("content", content)
    send(sender, authorId, "PraiseNotice", action)
}

/** Keeps the notice on [userId] and delivers it from [sender] as the app's common message of [type]. */
private fun AppServer.send(sender: String, userId: Long, type: String, body: JSONObject) {
    synchronized(notices) {
        notices.getOrPut(this) { HashMap() }.getOrPut(userId) { ArrayList() }
            .add(JSONObject().fluentPut("sender", sender).fluentPut("type", type).fluentPut("body", body))
    }
    ImCloud.publish(sender, Conversation.ConversationType.PRIVATE, "${AppServer.IM_APP_KEY}_$userId", NoticeMessage(type, body))
}

/** The app's common message ("App:CommonMsg") as the server writes it: type and the body's JSON, no users. */
@MessageTag(value = "App:CommonMsg", flag = MessageTag.ISCOUNTED)
private class NoticeMessage(private val type: String, private val body: JSONObject) : MessageContent() {
    override fun encode(): ByteArray = JSON.toJSONString(
        JSONObject().fluentPut("type", type).fluentPut("content", body.toJSONString()).fluentPut("msgId", UUID.randomUUID().toString())
    ).toByteArray(Charsets.UTF_8)
}

package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError
import standin.backend.LocalBackend.Call
import java.text.SimpleDateFormat
import java.util.Date
import java.util.WeakHashMap

// The square's endpoints over the accounts of [AppServer]: publishing a post, the square lists, the post
// detail, likes, comments and replies, and the likes list of a post. Posts live in memory with the server.

private const val FEED_PAGE_SIZE = 20

/** The posts and comments of one server. */
private class Feed {
    var nextPostId = 1L
    var nextCommentId = 1L

    /** Posts by id: author, content, pictures, video, time, group, the ids that liked it. */
    val posts = LinkedHashMap<Long, JSONObject>()

    /** Comments by id; a reply has the id of its top-level comment under firstCommentId. */
    val comments = LinkedHashMap<Long, JSONObject>()
}

private val feeds = WeakHashMap<AppServer, Feed>()

private val AppServer.feed: Feed get() = synchronized(feeds) { feeds.getOrPut(this) { Feed() } }

internal fun AppServer.feedEndpoints() {
    backend.on("social/post/pubPost") { call -> publish(call) }
    backend.on("social/post/list") { call ->
        val me = user(call)
        val posts = feed.posts.values.filter { !it.getBooleanValue("deleted") }
        val ranked = when (call.body.getString("postType")) {
            "Recom" -> posts.sortedWith(compareByDescending<JSONObject> { likes(it).size }.thenByDescending { it.getLongValue("postId") })
            "Intimate" -> posts.filter { it.getLongValue("userId") in idsOf(me, "follows") }.sortedByDescending { it.getLongValue("postId") }
            else -> posts.sortedByDescending { it.getLongValue("postId") }
        }
        val page = page(ranked, call.body.getIntValue("offset"))
        val groups = page.first.mapNotNull { circleOf(it.getLongValue("groupId")) }.distinctBy { it.getLongValue("groupId") }
        JSONObject().fluentPut("postList", JSONArray(page.first.map { postItem(me, it) })).fluentPut("hasMore", page.second)
            .fluentPut("groupList", JSONArray(groups))
    }
    backend.on("social/post/userPost") { call ->
        val me = user(call)
        val userId = call.body.getLongValue("userId").takeIf { it > 0 } ?: me.getLongValue("userId")
        val posts = feed.posts.values.filter { !it.getBooleanValue("deleted") && it.getLongValue("userId") == userId }
            .sortedByDescending { it.getLongValue("postId") }
        val page = page(posts, call.body.getIntValue("offset"))
        JSONObject().fluentPut("list", JSONArray(page.first.map { postItem(me, it) })).fluentPut("hasMore", page.second)
    }
    backend.on("social/group/postList") { call ->
        val me = user(call)
        val groupId = call.body.getLongValue("groupId")
        val ranked = feed.posts.values.filter { !it.getBooleanValue("deleted") && it.getLongValue("groupId") == groupId }
            .sortedByDescending { it.getLongValue("postId") }
        val page = page(ranked, call.body.getIntValue("offset"))
        JSONObject().fluentPut("list", JSONArray(page.first.map { postItem(me, it) })).fluentPut("hasMore", page.second)
    }
    backend.on("social/post/postDetail") { call ->
        val me = user(call)
        val post = post(call.body.getLongValue("postId"))
        post["readNum"] = post.getLongValue("readNum") + 1
        JSONObject().fluentPut("post", postItem(me, post))
    }
    backend.on("social/post/postPraise") { call ->
        val me = user(call)
        val post = post(call.body.getLongValue("postId"))
        if (likes(post).add(me.getLongValue("userId"))) noticePraise(me, post)
        null
    }
    backend.on("social/post/cancelPraisePost") { call ->
        val me = user(call)
        likes(post(call.body.getLongValue("postId"))).remove(me.getLongValue("userId"))
        null
    }
    backend.on("social/post/deletePost") { call ->
        val me = user(call)
        val post = post(call.body.getLongValue("postId"))
        if (post.getLongValue("userId") != me.getLongValue("userId")) throw BusinessError(1402, "只能删除自己的动态")
        post["deleted"] = true
        null
    }
    backend.on("social/post/praiseList") { call ->
        val me = user(call)
        val post = post(call.body.getLongValue("postId"))
        val likers = likes(post).toList().reversed().mapNotNull { users[it] }
        val page = page(likers, call.body.getIntValue("offset"))
        JSONObject().fluentPut("list", JSONArray(page.first.map { zanItem(it) })).fluentPut("hasMore", page.second)
            .fluentPut("praiseNum", likers.size).fluentPut("rewardNum", rewards(post).size)
            .fluentPut("hasPraised", me.getLongValue("userId") in likes(post)).fluentPut("post", postItem(me, post))
    }
    backend.on("social/post/rewardList") { call ->
        val me = user(call)
        val post = post(call.body.getLongValue("postId"))
        // the users who sent gifts on the post, the most gifts first; score is their count of gifts
        val senders = rewards(post).entries.sortedByDescending { it.value }.mapNotNull { (id, n) -> users[id]?.let { zanItem(it).fluentPut("score", n) } }
        val page = page(senders, call.body.getIntValue("offset"))
        JSONObject().fluentPut("list", JSONArray(page.first)).fluentPut("hasMore", page.second)
            .fluentPut("praiseNum", likes(post).size).fluentPut("rewardNum", senders.size)
            .fluentPut("hasPraised", me.getLongValue("userId") in likes(post)).fluentPut("post", postItem(me, post))
    }
    commentEndpoints()
}

private fun AppServer.commentEndpoints() {
    backend.on("social/post/comment") { call ->
        val me = user(call)
        val post = post(call.body.getLongValue("postId"))
        val content = call.body.getString("content").orEmpty().trim()
        if (content.isEmpty()) throw BusinessError(1403, "评论内容不能为空")
        val target = call.body.getLong("commentId")?.takeIf { it > 0 }?.let { comment(it) }
        val id = feed.nextCommentId++
        val comment = JSONObject().fluentPut("commentId", id).fluentPut("postId", post.getLongValue("postId"))
            .fluentPut("userId", me.getLongValue("userId")).fluentPut("content", content)
            .fluentPut("time", System.currentTimeMillis())
            .fluentPut("firstCommentId", target?.let { if (it.getLongValue("firstCommentId") == 0L) it.getLongValue("commentId") else it.getLongValue("firstCommentId") } ?: 0L)
            .fluentPut("replyUserId", target?.getLongValue("userId") ?: 0L)
        feed.comments[id] = comment
        noticeComment(me, post, content)
        commentItem(me, comment)
    }
    backend.on("social/post/deleteComment") { call ->
        val me = user(call)
        val comment = comment(call.body.getLongValue("commentId"))
        if (comment.getLongValue("userId") != me.getLongValue("userId")) throw BusinessError(1404, "只能删除自己的评论")
        comment["deleted"] = true
        feed.comments.values.filter { it.getLongValue("firstCommentId") == comment.getLongValue("commentId") }.forEach { it["deleted"] = true }
        null
    }
    backend.on("social/post/commentList") { call ->
        val me = user(call)
        val postId = call.body.getLongValue("postId")
        val firsts = liveComments().filter { it.getLongValue("postId") == postId && it.getLongValue("firstCommentId") == 0L }
            .sortedByDescending { it.getLongValue("commentId") }
        val size = call.body.getIntValue("pageSize").takeIf { it > 0 } ?: FEED_PAGE_SIZE
        val start = call.body.getIntValue("offset").coerceIn(0, firsts.size)
        val end = (start + size).coerceAtMost(firsts.size)
        JSONObject().fluentPut("list", JSONArray(firsts.subList(start, end).map { commentItem(me, it, withReplies = true) }))
            .fluentPut("hasMore", end < firsts.size)
    }
    backend.on("social/post/secondCommentList") { call ->
        val me = user(call)
        val firstId = call.body.getLongValue("firstCommentId")
        val replies = liveComments().filter { it.getLongValue("firstCommentId") == firstId }.sortedBy { it.getLongValue("commentId") }
        val page = page(replies, call.body.getIntValue("page"))
        JSONObject().fluentPut("list", JSONArray(page.first.map { commentItem(me, it) })).fluentPut("hasMore", page.second)
    }
    backend.on("social/post/commentPraise") { call ->
        likes(comment(call.body.getLongValue("commentId"))).add(user(call).getLongValue("userId")); null
    }
    backend.on("social/post/cancelCommentPraise") { call ->
        likes(comment(call.body.getLongValue("commentId"))).remove(user(call).getLongValue("userId")); null
    }
}

/** A new post of the caller from the publish form; the text or a picture or a video is required. */
private fun AppServer.publish(call: Call): JSONObject {
    val me = user(call)
    val body = call.body
    val content = body.getString("content").orEmpty().trim()
    val pics = body.getString("pics").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
    val video = body.getString("videoUrl").orEmpty()
    if (content.isEmpty() && pics.isEmpty() && video.isEmpty()) throw BusinessError(1401, "动态内容不能为空")
    val id = feed.nextPostId++
    feed.posts[id] = JSONObject().fluentPut("postId", id).fluentPut("userId", me.getLongValue("userId"))
        .fluentPut("content", content).fluentPut("pics", JSONArray(pics)).fluentPut("videoUrl", video)
        .fluentPut("videoCover", body.getString("videoCover").orEmpty())
        .fluentPut("city", body.getString("city").orEmpty()).fluentPut("location", body.getString("location").orEmpty())
        .fluentPut("groupId", body.getLongValue("groupId")).fluentPut("postTime", System.currentTimeMillis())
    return JSONObject().fluentPut("result", true).fluentPut("message", "发布成功")
        .fluentPut("failPicList", JSONArray()).fluentPut("failText", JSONArray())
}

/** The live posts of circle [groupId]. */
internal fun AppServer.groupPostCount(groupId: Long): Int =
    feed.posts.values.count { !it.getBooleanValue("deleted") && it.getLongValue("groupId") == groupId }

private fun AppServer.post(postId: Long): JSONObject =
    feed.posts[postId]?.takeIf { !it.getBooleanValue("deleted") } ?: throw BusinessError(1400, "动态不存在")

private fun AppServer.comment(commentId: Long): JSONObject =
    feed.comments[commentId]?.takeIf { !it.getBooleanValue("deleted") } ?: throw BusinessError(1405, "评论不存在")

private fun AppServer.liveComments(): List<JSONObject> = feed.comments.values.filter { !it.getBooleanValue("deleted") }

/** [post] as DynamicItemBean, seen by [me]. */
private fun AppServer.postItem(me: JSONObject, post: JSONObject): JSONObject {
    val author = users[post.getLongValue("userId")] ?: JSONObject()
    val postId = post.getLongValue("postId")
    val item = JSONObject().fluentPut("postId", postId).fluentPut("userId", post.getLongValue("userId"))
        .fluentPut("nickname", author.getString("nickname").orEmpty()).fluentPut("headPic", author.getString("headPic").orEmpty())
        .fluentPut("sex", author.getString("sex").orEmpty()).fluentPut("age", age(author.getString("birthday")))
        .fluentPut("content", post.getString("content"))
        .fluentPut("picList", JSONArray(post.getJSONArray("pics").map { JSONObject().fluentPut("pic", it) }))
        .fluentPut("videoUrl", post.getString("videoUrl")).fluentPut("videoCover", post.getString("videoCover"))
        .fluentPut("postTime", post.getLongValue("postTime")).fluentPut("city", post.getString("city"))
        .fluentPut("location", post.getString("location"))
        .fluentPut("hasPraise", me.getLongValue("userId") in likes(post)).fluentPut("praiseNum", likes(post).size)
        .fluentPut("rewardNum", rewards(post).size).fluentPut("readNum", post.getLongValue("readNum"))
        .fluentPut("commentNum", liveComments().count { it.getLongValue("postId") == postId })
        .fluentPut("deleteAuth", post.getLongValue("userId") == me.getLongValue("userId"))
        .fluentPut("follow", post.getLongValue("userId") in idsOf(me, "follows"))
    circleOf(post.getLongValue("groupId"))?.let { item["group"] = it }
    // the author's open live program: the square's avatar of a living author enters it
    livePrograms.values.lastOrNull { it.getLongValue("hostId") == post.getLongValue("userId") }?.let {
        item["programInfo"] = JSONObject().fluentPut("living", "True").fluentPut("programId", it.getLongValue("programId"))
    }
    // the first like of the post ("首赞"); rewards are paid, so none lead
    likes(post).firstOrNull()?.let { users[it] }?.let {
        item["topUser"] = JSONObject().fluentPut("headPic", it.getString("headPic").orEmpty()).fluentPut("type", "Praise")
    }
    return item
}

/** [comment] as DynamicComment, seen by [me]; a top-level one with its first replies. */
private fun AppServer.commentItem(me: JSONObject, comment: JSONObject, withReplies: Boolean = false): JSONObject {
    val author = users[comment.getLongValue("userId")] ?: JSONObject()
    val post = feed.posts[comment.getLongValue("postId")]
    val item = JSONObject().fluentPut("commentId", comment.getLongValue("commentId"))
        .fluentPut("firstCommentId", comment.getLongValue("firstCommentId")).fluentPut("userId", comment.getLongValue("userId"))
        .fluentPut("nickname", author.getString("nickname").orEmpty()).fluentPut("headPic", author.getString("headPic").orEmpty())
        .fluentPut("originalPoster", if (post?.getLongValue("userId") == comment.getLongValue("userId")) "True" else "False")
        .fluentPut("replyNickname", users[comment.getLongValue("replyUserId")]?.getString("nickname").orEmpty())
        .fluentPut("content", comment.getString("content"))
        .fluentPut("createTime", SimpleDateFormat("MM-dd HH:mm").format(Date(comment.getLongValue("time"))))
        .fluentPut("hasPraise", me.getLongValue("userId") in likes(comment)).fluentPut("praiseNum", likes(comment).size)
    if (withReplies) {
        val replies = liveComments().filter { it.getLongValue("firstCommentId") == comment.getLongValue("commentId") }
            .sortedBy { it.getLongValue("commentId") }
        item["secondComments"] = JSONArray(replies.take(2).map { commentItem(me, it) })
        item["commentNum"] = replies.size
        item["hasMore"] = replies.size > 2
    }
    return item
}

/** [user] as DynamicZanItemBean. */
private fun zanItem(user: JSONObject): JSONObject = JSONObject().fluentPut("userId", user.getLongValue("userId"))
    .fluentPut("nickname", user.getString("nickname").orEmpty()).fluentPut("headPic", user.getString("headPic").orEmpty())
    .fluentPut("sex", user.getString("sex").orEmpty()).fluentPut("age", age(user.getString("birthday")))

/** A gift of [count] sent by [sender] on post [postId] counts as a reward of that post. */
internal fun AppServer.rewardPost(postId: Long, sender: JSONObject, count: Int) {
    // the gift goes to the user all the same when the post it quotes is gone: only the post's reward list is skipped
    val rewards = rewards(feed.posts[postId]?.takeIf { !it.getBooleanValue("deleted") } ?: return)
    val id = sender.getLongValue("userId")
    rewards[id] = (rewards[id] ?: 0) + count
}

/** The gifts sent on a post, by sender id. */
private fun rewards(post: JSONObject): MutableMap<Long, Int> {
    @Suppress("UNCHECKED_CAST")
    return post.getOrPut("rewards") { LinkedHashMap<Long, Int>() } as MutableMap<Long, Int>
}

/** The user ids that liked a post or a comment. */
private fun likes(target: JSONObject): MutableSet<Long> {
    @Suppress("UNCHECKED_CAST")
    return target.getOrPut("likes") { LinkedHashSet<Long>() } as MutableSet<Long>
}

/** A set of user ids kept on [me] under [key] by other areas (e.g. "follows"); empty when none. */
private fun idsOf(me: JSONObject, key: String): Set<Long> =
    (me[key] as? Collection<*>)?.mapNotNull { (it as? Number)?.toLong() }?.toSet() ?: emptySet()

/** One page of [list] from [offset], and whether more follow. */
private fun <T> page(list: List<T>, offset: Int): Pair<List<T>, Boolean> {
    val start = offset.coerceIn(0, list.size)
    val end = (start + FEED_PAGE_SIZE).coerceAtMost(list.size)
    return list.subList(start, end) to (end < list.size)
}

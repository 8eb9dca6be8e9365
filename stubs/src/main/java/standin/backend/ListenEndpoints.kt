/*
 * Serves the listen endpoints from audio records kept in a JSON array on each author's user
 * object, while likes, play logs and per-audio progress are kept on the listening user. A new
 * audio's id is the largest existing id plus one, so the first is 800001. Lists are cut into pages
 * of AUDIO_PAGE_SIZE starting at the request's "offset", clamped to the list's size. Each returned
 * audio is a copy with the author's nickname and picture, the caller's like state, a like count
 * taken over every user, and the caller's last play position.
 */
package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError

// The listen feature's endpoints (video/audio/**): audios kept on their authors' accounts, likes, play reports and
// each listener's progress. An operator (a test) adds audios with [addAudio]; the lists answer from those.

/** Audios per page. */
private const val AUDIO_PAGE_SIZE = 10

/** Adds an audio by the user [authorId] and returns its id; [publishStatus] "Up" is published. */
fun AppServer.addAudio(authorId: Long, title: String, fileUrl: String, categoryId: Int = 1, publishStatus: String = "Up"): Int {
    val author = users[authorId] ?: throw IllegalArgumentException("no user $authorId")
    val audioId = (allAudios().maxOfOrNull { it.getIntValue("audioId") } ?: 800000) + 1
    audios(author).add(
        JSONObject().fluentPut("audioId", audioId).fluentPut("audioTitle", title).fluentPut("audioFileUrl", fileUrl)
            .fluentPut("categoryId", categoryId).fluentPut("publishStatus", publishStatus).fluentPut("authorId", authorId)
            .fluentPut("audioCoverUrl", "").fluentPut("audioDesc", "").fluentPut("tag", "")
            .fluentPut("audioStatusStr", if (publishStatus == "Up") "" else publishStatus).fluentPut("playCount", 0)
    )
    return audioId
}

internal fun AppServer.listenEndpoints() {
    backend.on("video/audio/category/homeInfo") { call -> user(call); JSONObject() }
    backend.on("video/audio/category/pageListByCategory") { call ->
        val me = user(call)
        val categoryId = call.body.getIntValue("categoryId")
        page(me, call, published().filter { it.getIntValue("categoryId") == categoryId })
    }
    backend.on("video/audio/recomList") { call -> page(user(call), call, published()) }
    backend.on("video/audio/user/likedList") { call ->
        val me = user(call)
        page(me, call, liked(me).reversed().mapNotNull { id -> published().firstOrNull { it.getIntValue("audioId") == id } })
    }
    backend.on("video/audio/myAudioList") { call ->
        val me = user(call)
        val up = call.body.getString("type") == "Up"
        page(me, call, audios(me).map { it as JSONObject }.filter { (it.getString("publishStatus") == "Up") == up }.reversed())
    }
    backend.on("video/audio/audioInfo") { call ->
        val me = user(call)
        val audio = audio(call.body.getIntValue("audioId"))
        // Another user's unpublished audio is not to be heard.
        if (audio.getString("publishStatus") != "Up" && audio.getLongValue("authorId") != me.getLongValue("userId")) {
            throw BusinessError(1501, "该作品已下架")
        }
        detail(me, audio)
    }
    backend.on("video/audio/user/like") { call ->
        val me = user(call)
        val audioId = audio(call.body.getIntValue("audioId")).getIntValue("audioId")
        val likes = liked(me)
        val liked = if (audioId in likes) { likes.remove(audioId); false } else { likes.add(audioId); true }
        JSONObject().fluentPut("liked", liked)
    }
    backend.on("video/audio/deleteMyAudio") { call ->
        val me = user(call)
        val audioId = call.body.getIntValue("audioId")
        val mine = audios(me).map { it as JSONObject }.firstOrNull { it.getIntValue("audioId") == audioId }
            ?: throw BusinessError(1502, "作品不存在")
        if (mine.getString("publishStatus") == "Up") throw BusinessError(1503, "已上架的作品不能删除")
        audios(me).remove(mine)
        JSONObject()
    }
    backend.on("video/audio/user/playStart") { call ->
        val me = user(call)
        val audio = audio(call.body.getIntValue("audioId"))
        audio["playCount"] = audio.getIntValue("playCount") + 1
        val logs = me.getOrPut("audioPlayLogs") { JSONArray() } as JSONArray
        logs.add(audio.getIntValue("audioId"))
        JSONObject().fluentPut("playLogId", logs.size.toLong())
    }
    for (path in listOf("video/audio/user/playing", "video/audio/user/playStop", "video/audio/user/playEnd")) {
        backend.on(path) { call ->
            val me = user(call)
            val audioId = audio(call.body.getIntValue("audioId")).getIntValue("audioId")
            progress(me)[audioId.toString()] = if (path.endsWith("playEnd")) 0L else call.body.getLongValue("duration")
            JSONObject()
        }
    }
    backend.on("video/audio/user/playHisList") { call ->
        val me = user(call)
        val played = progress(me).keys.mapNotNull { id -> allAudios().firstOrNull { it.getString("audioId") == id } }
        val start = call.body.getIntValue("offset").coerceIn(0, played.size)
        val end = (start + AUDIO_PAGE_SIZE).coerceAtMost(played.size)
        JSONObject().fluentPut("list", JSONArray(played.subList(start, end).map { detail(me, it) }))
            .fluentPut("hasMore", end < played.size)
    }
}

private fun AppServer.page(me: JSONObject, call: LocalBackend.Call, all: List<JSONObject>): JSONObject {
    val start = call.body.getIntValue("offset").coerceIn(0, all.size)
    val end = (start + AUDIO_PAGE_SIZE).coerceAtMost(all.size)
    return JSONObject().fluentPut("list", JSONArray(all.subList(start, end).map { detail(me, it) }))
        .fluentPut("hasMore", end < all.size).fluentPut("isPull", start == 0)
}

/** An audio as a listener [me] sees it: its author, whether liked, where [me] stopped. */
private fun AppServer.detail(me: JSONObject, audio: JSONObject): JSONObject {
    val audioId = audio.getIntValue("audioId")
    val author = users[audio.getLongValue("authorId")]
    return JSONObject(LinkedHashMap(audio)).fluentPut("authorNickname", author?.getString("nickname").orEmpty())
        .fluentPut("authorHeadpic", author?.getString("headPic").orEmpty())
        .fluentPut("liked", audioId in liked(me))
        .fluentPut("likeCount", users.values.count { audioId in liked(it) })
        .fluentPut("lastPlayDuration", (progress(me)[audioId.toString()] as? Number)?.toLong() ?: 0L)
}

private fun AppServer.allAudios(): List<JSONObject> = users.values.flatMap { audios(it).map { a -> a as JSONObject } }

private fun AppServer.published(): List<JSONObject> = allAudios().filter { it.getString("publishStatus") == "Up" }

private fun AppServer.audio(audioId: Int): JSONObject =
    allAudios().firstOrNull { it.getIntValue("audioId") == audioId } ?: throw BusinessError(1502, "作品不存在")

private fun audios(user: JSONObject): JSONArray = user.getOrPut("audios") { JSONArray() } as JSONArray

private fun liked(user: JSONObject): MutableList<Int> {
    @Suppress("UNCHECKED_CAST")
    return user.getOrPut("likedAudios") { ArrayList<Int>() } as MutableList<Int>
}

private fun progress(user: JSONObject): JSONObject = user.getOrPut("audioProgress") { JSONObject() } as JSONObject

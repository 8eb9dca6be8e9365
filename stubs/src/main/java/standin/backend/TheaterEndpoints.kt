package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError

// The theater's endpoints over [AppServer.dramas] (the drama catalogue an operator fills) and the accounts:
// the drama list, following (追剧) and unfollowing a drama, and the followed list.

/** Dramas per page. */
private const val DRAMA_PAGE_SIZE = 10

/** Adds a drama to the catalogue and returns its id. */
fun AppServer.addDrama(name: String, totalEpisode: Int, freeEpisode: Int, desc: String = "", tag: String = ""): Long {
    val videoId = 700001L + dramas.size
    dramas.add(
        JSONObject().fluentPut("videoId", videoId).fluentPut("videoName", name).fluentPut("videoDesc", desc)
            .fluentPut("tag", tag).fluentPut("totalEpisode", totalEpisode).fluentPut("freeEpisode", freeEpisode)
            .fluentPut("cover", "").fluentPut("playUrl", "")
    )
    return videoId
}

internal fun AppServer.theaterEndpoints() {
    backend.on("video/videoList") { call ->
        val me = user(call)
        val start = call.body.getIntValue("offset").coerceIn(0, dramas.size)
        val end = (start + DRAMA_PAGE_SIZE).coerceAtMost(dramas.size)
        val list = JSONArray()
        dramas.subList(start, end).forEach { drama ->
            val videoId = drama.getLongValue("videoId")
            list.add(JSONObject(LinkedHashMap(drama)).fluentPut("favorite", videoId in favorites(me))
                .fluentPut("favoriteNum", users.values.count { videoId in favorites(it) })
                .fluentPut("watched", false).fluentPut("lastWatchEpisode", 0))
        }
        JSONObject().fluentPut("list", list).fluentPut("hasMore", end < dramas.size).fluentPut("isPull", start == 0)
    }
    backend.on("video/user/changeFavorite") { call ->
        val me = user(call)
        val videoId = call.body.getLongValue("videoId")
        if (dramas.none { it.getLongValue("videoId") == videoId }) throw BusinessError(1401, "该剧不存在")
        val followed = favorites(me)
        val favorite = if (videoId in followed) { followed.remove(videoId); false } else { followed.add(videoId); true }
        JSONObject().fluentPut("videoId", videoId).fluentPut("favorite", favorite)
    }
    backend.on("video/user/favoriteList") { call ->
        val me = user(call)
        // Most recently followed first.
        val followed = favorites(me).reversed().mapNotNull { id -> dramas.firstOrNull { it.getLongValue("videoId") == id } }
        val start = call.body.getIntValue("offset").coerceIn(0, followed.size)
        val end = (start + DRAMA_PAGE_SIZE).coerceAtMost(followed.size)
        val list = JSONArray()
        followed.subList(start, end).forEach { drama ->
            list.add(JSONObject().fluentPut("videoId", drama.getLongValue("videoId")).fluentPut("videoName", drama.getString("videoName"))
                .fluentPut("cover", drama.getString("cover")).fluentPut("favorite", true).fluentPut("lastWatchEpisode", 0)
                .fluentPut("totalEpisode", drama.getIntValue("totalEpisode")).fluentPut("freeEpisode", drama.getIntValue("freeEpisode"))
                .fluentPut("tagIcons", JSONArray()))
        }
        JSONObject().fluentPut("list", list).fluentPut("hasMore", end < followed.size).fluentPut("isPull", start == 0)
    }
}

/** The drama ids [me] follows, in the order followed. */
private fun favorites(me: JSONObject): MutableList<Long> {
    @Suppress("UNCHECKED_CAST")
    return me.getOrPut("favoriteDramas") { ArrayList<Long>() } as MutableList<Long>
}

package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

// The video-dating grid's endpoint over the accounts of [AppServer]: a page of registered users with
// their video cover, and the viewer's own recommend state.

/** Users per page of the grid. */
private const val RECOMMEND_PAGE_SIZE = 20

internal fun AppServer.recommendEndpoints() {
    backend.on("social/friend/home/recommend") { call ->
        val me = user(call)
        // Users of the other sex first, newest first within each group.
        val ranked = others(me).sortedWith(
            compareBy<JSONObject> { if (isOtherSex(me, it)) 0 else 1 }.thenByDescending { it.getLongValue("userId") }
        )
        val start = call.body.getIntValue("offset").coerceIn(0, ranked.size)
        val end = (start + RECOMMEND_PAGE_SIZE).coerceAtMost(ranked.size)
        val list = JSONArray()
        ranked.subList(start, end).forEach { user ->
            list.add(
                eldUser(me, user)
                    // The cover is the user's video cover when one was set, else the avatar.
                    .fluentPut("videoPic", user.getString("videoPic") ?: user.getString("headPic").orEmpty())
                    .fluentPut("videoUrl", user.getString("videoUrl").orEmpty())
                    .fluentPut("vip", user.getBooleanValue("vip"))
            )
        }
        // Every user may apply to be shown in the video recommendations; the app asks for both checks first.
        JSONObject().fluentPut("list", list).fluentPut("hasMore", end < ranked.size).fluentPut("offset", end)
            .fluentPut("onRecommend", true).fluentPut("onRecommendText", "申请视频推荐")
            .fluentPut("headRealPeople", me.getBooleanValue("headRealPeople"))
            .fluentPut("realName", me.getBooleanValue("realName"))
    }
}

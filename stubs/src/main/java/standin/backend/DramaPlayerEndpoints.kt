/*
 * Serves the drama player from [AppServer.dramas] and a per-user record kept under the user's
 * dramaRecords. That record is keyed by the video id as a string and is created on first use with
 * episode 1 as last watched and the drama's freeEpisode as unlocked. playInfo lists episodes 1 up
 * to the smaller of the unlocked and total counts. playStart stores the episode it is sent.
 * nextVideo goes to the drama after the one sent; after the last one, it goes to the first drama
 * with another id.
 */
package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError

// The drama player's endpoints over [AppServer.dramas]: the user's record of a drama (unlocked and
// last watched episodes), the play token, the playable episodes, play reports and unlocking.
// A user may play a drama's free episodes and those unlocked for them; nothing here unlocks more:
// an unlock needs a rewarded ad (the ad stand-in never fills) or a purchase (billing stays unpaid).

internal fun AppServer.dramaPlayerEndpoints() {
    fun drama(videoId: Long): JSONObject =
        dramas.firstOrNull { it.getLongValue("videoId") == videoId } ?: throw BusinessError(1401, "该剧不存在")

    fun record(me: JSONObject, videoId: Long): JSONObject {
        val records = me.getOrPut("dramaRecords") { JSONObject() } as JSONObject
        return records.getOrPut(videoId.toString()) {
            JSONObject().fluentPut("lastWatchEpisode", 1).fluentPut("unlockEpisode", drama(videoId).getIntValue("freeEpisode"))
        } as JSONObject
    }

    backend.on("video/user/userVideoInfo") { call ->
        val me = user(call)
        val videoId = call.body.getLongValue("videoId")
        val drama = drama(videoId)
        val record = record(me, videoId)
        val total = drama.getIntValue("totalEpisode")
        JSONObject().fluentPut("isVip", false).fluentPut("switchPreload", false)
            .fluentPut("lastWatchEpisode", record.getIntValue("lastWatchEpisode"))
            .fluentPut("totalEpisode", total).fluentPut("unlockEpisode", record.getIntValue("unlockEpisode"))
            .fluentPut("vipEpisode", total + 1).fluentPut("motivationEpisode", 0).fluentPut("adUnlockTotal", 0)
    }
    backend.on("video/user/videoExt") { call ->
        user(call)
        JSONObject().fluentPut("canRenewalVip", false).fluentPut("renewalAutoPop", false)
    }
    backend.on("video/getPlayToken") { call ->
        val me = user(call)
        JSONObject().fluentPut("accessKeyId", "sts-" + me.getLongValue("userId")).fluentPut("accessKeySecret", "")
            .fluentPut("securityToken", "").fluentPut("expiration", (System.currentTimeMillis() / 1000 + 3600).toString())
    }
    backend.on("video/playInfo") { call ->
        val me = user(call)
        val videoId = call.body.getString("videoId").toLong()
        val drama = drama(videoId)
        // Only playable episodes: the player plays whatever page it holds.
        val playable = minOf(record(me, videoId).getIntValue("unlockEpisode"), drama.getIntValue("totalEpisode"))
        val list = JSONArray()
        for (n in 1..playable) {
            list.add(JSONObject().fluentPut("videoId", videoId).fluentPut("videoName", drama.getString("videoName"))
                .fluentPut("cover", drama.getString("cover")).fluentPut("mediaId", "$videoId-$n")
                .fluentPut("materialType", "Video").fluentPut("totalEpisode", drama.getIntValue("totalEpisode")))
        }
        list
    }
    backend.on("video/user/playStart") { call ->
        val me = user(call)
        val videoId = call.body.getString("videoId").toLong()
        val current = call.body.getIntValue("current")
        record(me, videoId)["lastWatchEpisode"] = current
        JSONObject().fluentPut("playLogId", "$videoId-$current-${System.nanoTime()}")
    }
    backend.on("video/user/playStop") { call -> user(call); JSONObject() }
    backend.on("video/user/playEnd") { call -> user(call); JSONObject() }
    backend.on("video/user/unlockEpisode") { call ->
        user(call)
        throw BusinessError(1012, "解锁失败，请观看完整广告")
    }
    backend.on("video/nextVideo") { call ->
        user(call)
        val videoId = call.body.getString("videoId")?.toLongOrNull() ?: 0L
        val index = dramas.indexOfFirst { it.getLongValue("videoId") == videoId }
        val next = dramas.getOrNull(index + 1) ?: dramas.firstOrNull { it.getLongValue("videoId") != videoId }
            ?: throw BusinessError(1401, "暂无更多短剧")
        JSONObject(LinkedHashMap(next)).fluentPut("videoId", next.getLongValue("videoId").toString()).fluentPut("current", 1)
    }
    backend.on("video/redpacket/bubble") { call -> user(call); JSONObject() }
    backend.on("video/user/videoPayPop") { call -> user(call); JSONObject() }
}

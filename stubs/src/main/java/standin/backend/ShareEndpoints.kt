package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

// Share posters over the accounts of [AppServer]: the invite posters and the common (SVGA) posters an
// operator sets, the user's own invite code on each invite poster, and the share log. The QR image is
// drawn by the real server; no QR encoder is had here, so its picture stays empty.

/** Posters an operator sets: [posters] (posterId, posterPic, itemType) and [svgPosters] by shareKeyType. */
class ShareState {
    val posters = ArrayList<JSONObject>()
    val svgPosters = HashMap<String, JSONObject>()
    /** Shares logged: userId, shareKeyType, shareKeyId, platForm. */
    val logs = ArrayList<JSONObject>()
}

internal fun AppServer.shareEndpoints() {
    backend.on("user/share/sharePoster") { call ->
        val me = user(call)
        val code = me.getLongValue("userId").toString()
        JSONObject().fluentPut("inviteCode", code)
            .fluentPut("posterList", JSONArray(shares.posters.map { JSONObject(LinkedHashMap(it)).fluentPut("inviteCode", code) }))
    }
    backend.on("user/share/qr") { call -> user(call); JSONObject().fluentPut("qrCodeBase64", "") }
    backend.on("user/share/shareSVGPoster") { call ->
        user(call)
        val poster = shares.svgPosters[call.body.getString("shareKeyType").orEmpty()] ?: JSONObject()
        JSONObject(LinkedHashMap(poster))
    }
    backend.on("user/share/shareLog") { call ->
        val me = user(call)
        shares.logs.add(
            JSONObject().fluentPut("userId", me.getLongValue("userId")).fluentPut("shareKeyType", call.body.getString("shareKeyType"))
                .fluentPut("shareKeyId", call.body.getString("shareKeyId")).fluentPut("platForm", call.body.getString("platForm"))
        )
        null
    }
}

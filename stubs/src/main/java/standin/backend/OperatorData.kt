package standin.backend

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

// The lists an operator fills on the server (gifts, coin and VIP prices, first-charge packs, game charges, games, voice
// room themes, circles, dramas, tags, dress-ups), as shipped with the stand-in in operator-data.json and loaded at
// start; tests add their own entries on top.

internal fun AppServer.loadOperatorData() {
    val text = AppServer::class.java.getResourceAsStream("operator-data.json")?.use { it.readBytes().toString(Charsets.UTF_8) } ?: return
    val data = JSON.parseObject(text)
    fun list(key: String): List<JSONObject> = (data.getJSONArray(key) ?: JSONArray()).map { it as JSONObject }
    gifts.catalog.addAll(list("gifts"))
    money.rechargeTpls.addAll(list("rechargeTpls"))
    money.vipTpls.addAll(list("vipTpls"))
    money.vipPrivileges.addAll(list("vipPrivileges"))
    money.giftBags.addAll(list("giftBags"))
    gameCharges.addAll(list("gameCharges"))
    games.addAll(list("games"))
    voiceRoomThemes.addAll(list("voiceRoomThemes"))
    tags.addAll(list("tags"))
    ornaments.catalog.addAll(list("ornaments"))
    list("circles").forEach { addCircle(it.getString("name"), it.getString("desc").orEmpty()) }
    list("dramas").forEach {
        addDrama(it.getString("name"), it.getIntValue("totalEpisode"), it.getIntValue("freeEpisode"), it.getString("desc").orEmpty(), it.getString("tag").orEmpty())
    }
}

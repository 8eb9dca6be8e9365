package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError

// The game hall's endpoints (games/*, user/pay/recharge/gameBean*) over the accounts of [AppServer]: the games
// are in [AppServer.games], empty until an operator (a test) adds one ({gameId, gameName, gameUrl, protocol,
// protocolValue}); a user's game beans are kept on the user. Game bean charges are unpaid orders, so none is listed.

internal fun AppServer.gameEndpoints() {
    backend.on("games/info") { call ->
        val me = user(call)
        val agreed = me.getJSONArray("gamesAgreed") ?: JSONArray()
        val list = JSONArray()
        for (game in games) {
            list.add(JSONObject().fluentPut("gameId", game.getIntValue("gameId")).fluentPut("gameName", game.getString("gameName"))
                .fluentPut("newUser", !agreed.contains(game.getIntValue("gameId")))
                .fluentPut("protocol", game.getString("protocol").orEmpty()).fluentPut("protocolValue", game.getString("protocolValue") ?: "{}"))
        }
        JSONObject().fluentPut("headUrl", me.getString("headPic").orEmpty()).fluentPut("nickname", me.getString("nickname").orEmpty())
            .fluentPut("gameBeans", me.getLongValue("gameBeans")).fluentPut("awardTips", "").fluentPut("gameBeansTips", "")
            .fluentPut("realUser", me.getBooleanValue("realName")).fluentPut("games", list)
    }
    backend.on("games/agreeProtocol") { call ->
        val me = user(call)
        val agreed = me.getJSONArray("gamesAgreed") ?: JSONArray().also { me["gamesAgreed"] = it }
        val id = game(call.body.getIntValue("gameId")).getIntValue("gameId")
        if (!agreed.contains(id)) agreed.add(id)
        null
    }
    backend.on("games/code") { call ->
        val me = user(call)
        val game = game(call.body.getIntValue("gameId"))
        if (me.getLongValue("gameBeans") <= 0) throw BusinessError(1700, "游戏豆不足")
        JSONObject().fluentPut("gameUrl", game.getString("gameUrl") + "?code=" + me.getLongValue("userId"))
    }
    backend.on("user/pay/recharge/gameBeanInfo") { call ->
        val me = user(call)
        JSONObject().fluentPut("gameBeans", me.getLongValue("gameBeans")).fluentPut("beans", me.getLongValue("beans"))
            .fluentPut("tips", "").fluentPut("chargeList", JSONArray(gameCharges.map { JSONObject(LinkedHashMap(it)) }))
    }
    backend.on("user/pay/recharge/gameBeanExchangeInfo") { call ->
        val me = user(call)
        JSONObject().fluentPut("gameBeans", me.getLongValue("gameBeans")).fluentPut("beans", me.getLongValue("beans"))
            .fluentPut("tips", "").fluentPut("exchangeList", JSONArray())
    }
}

private fun AppServer.game(id: Int): JSONObject =
    games.firstOrNull { it.getIntValue("gameId") == id } ?: throw BusinessError(1701, "游戏不存在")

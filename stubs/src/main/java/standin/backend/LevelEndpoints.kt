package standin.backend

import com.alibaba.fastjson.JSONObject

// Wealth ("User") and charm ("Charm") levels over the accounts of [AppServer]: a user's experience of each kind
// (profile keys "wealthExp" / "charmExp") against the level tables an operator set, each row a level with the
// experience it starts at and its privilege (icon, title, remark, tips, detailPic).

/** The level tables by level type, rows in rising order of "exp". */
class LevelState {
    val tables = HashMap<String, ArrayList<JSONObject>>()
}

internal fun AppServer.levelEndpoints() {
    backend.on("user/acct/info/level") { call ->
        val me = user(call)
        val type = call.body.getString("levelType") ?: "User"
        val rows = levels.tables[type].orEmpty()
        val exp = me.getLongValue(if (type == "Charm") "charmExp" else "wealthExp")
        val reached = rows.lastOrNull { it.getLongValue("exp") <= exp }
        val next = rows.firstOrNull { it.getLongValue("exp") > exp }
        val level = reached?.getIntValue("level") ?: 0
        JSONObject().fluentPut("headPic", me.getString("headPic") ?: "").fluentPut("nickname", me.getString("nickname") ?: "")
            .fluentPut("userLevel", if (type == "Charm") 0 else level).fluentPut("charmLevel", if (type == "Charm") level else 0)
            .fluentPut("levelExp", exp).fluentPut("nextLevelExp", next?.getLongValue("exp") ?: exp)
            .fluentPut("nextLevel", next?.getIntValue("level"))
            .fluentPut("privilegeList", rows.map { row ->
                JSONObject().fluentPut("icon", row.getString("icon") ?: "").fluentPut("title", row.getString("title") ?: "")
                    .fluentPut("remark", row.getString("remark") ?: "").fluentPut("tips", row.getString("tips") ?: "")
                    .fluentPut("detailPic", row.getString("detailPic") ?: "")
            })
    }
}

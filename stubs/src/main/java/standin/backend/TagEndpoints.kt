package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError

// A user's tags over [AppServer]: the tags an operator offers (tagId, tagName, typeName), of which a
// user chooses up to MAX_TAGS, kept on the account as "tagIds"; the edit page and the home page show them.

private const val MAX_TAGS = 10

internal fun AppServer.tagEndpoints() {
    backend.on("user/acct/data/tagList") { call ->
        val chosen = chosenTags(user(call))
        val types = tags.groupBy { it.getString("typeName").orEmpty() }.map { (type, list) ->
            JSONObject().fluentPut("typeName", type).fluentPut("tagList", list.map {
                JSONObject().fluentPut("tagId", it.getLongValue("tagId")).fluentPut("tagName", it.getString("tagName"))
                    .fluentPut("typeName", type).fluentPut("selected", if (it.getLongValue("tagId") in chosen) "True" else "False")
            })
        }
        JSONObject().fluentPut("chooseCount", chosen.size).fluentPut("totalCount", MAX_TAGS).fluentPut("typeList", types)
    }
    backend.on("user/acct/data/updateTag") { call ->
        val ids = call.body.getString("tagIds").orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }.distinct()
        if (ids.size > MAX_TAGS) throw BusinessError(1207, "最多可选择${MAX_TAGS}个标签")
        if (ids.any { id -> tags.none { it.getLongValue("tagId") == id } }) throw BusinessError(1208, "标签不存在")
        user(call)["tagIds"] = ids
        null
    }
}

/** [user]'s tags as TagInfo (chooseCount, totalCount, tagList of UserTagBean). */
internal fun AppServer.tagInfoOf(user: JSONObject): JSONObject = JSONObject().fluentPut("chooseCount", chosenTags(user).size)
    .fluentPut("totalCount", MAX_TAGS).fluentPut("tagList", userTags(user))

/** [user]'s tags as UserTagBean list. */
internal fun AppServer.userTags(user: JSONObject): JSONArray = JSONArray(chosenTags(user).mapNotNull { id ->
    tags.firstOrNull { it.getLongValue("tagId") == id }?.let { JSONObject().fluentPut("tagId", id).fluentPut("tagName", it.getString("tagName")) }
})

private fun chosenTags(user: JSONObject): List<Long> = (user["tagIds"] as? List<*>).orEmpty().mapNotNull { (it as? Number)?.toLong() }

/*
 * Serves the profile edit page and its updates, writing straight into the signed-in user's
 * JSONObject. Most update calls answer with process(): the share of six profile fields that are
 * non-empty, in whole percent by integer division (4 of 6 filled gives 66). A new nickname must be
 * non-blank and not used by any other user. A new cover picture gets a logId one above the highest
 * present. Sending an existing pictureId with an empty picture removes that cover.
 */
package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError

// Editing one's own profile over the accounts of [AppServer]: the edit page (EditPagerInfo), the basic
// fields, head picture, cover pictures and education. The home page (ProfileEndpoints) reads the same fields.

/** The profile fields user/acct/data/update may change, as the form names them. */
private val UPDATE_FIELDS = listOf(
    "nickname", "mySign", "marriageStatus", "liveStatus", "houseStatus", "carStatus", "liveTogetherStatus", "appointmentStatus"
)

/** The education codes the edit screen offers, with their text. */
private val EDUCATIONS = mapOf("HighSchool" to "高中及以下", "Specialty" to "专科", "Undergraduate" to "本科", "Master" to "硕士", "Doctor" to "博士及以上")

/** [user]'s school as SchoolInfo. */
internal fun schoolOf(user: JSONObject): JSONObject = JSONObject().fluentPut("educationCode", user.getString("educationCode").orEmpty())
    .fluentPut("education", user.getString("educationCode")?.let { EDUCATIONS[it] }.orEmpty())

internal fun AppServer.editInfoEndpoints() {
    backend.on("user/acct/info/editBasic") { call -> editPage(user(call)).fluentPut("tagInfo", tagInfoOf(user(call))) }
    backend.on("user/acct/data/update") { call ->
        val user = user(call)
        call.body.getString("nickname")?.let { nickname ->
            if (nickname.isBlank()) throw BusinessError(1201, "昵称不能为空")
            if (users.values.any { it !== user && it.getString("nickname") == nickname }) throw BusinessError(1202, "昵称已被使用")
        }
        for (key in UPDATE_FIELDS) call.body.getString(key)?.let { user[key] = it }
        process(user)
    }
    backend.on("user/acct/data/updateHeadPic") { call ->
        val user = user(call)
        user["headPic"] = call.body.getString("headPic").orEmpty()
        JSONObject().fluentPut("headRealPeople", "False")
    }
    backend.on("user/acct/data/updateCover") { call ->
        val user = user(call)
        val pics = user.getJSONArray("picList") ?: JSONArray().also { user["picList"] = it }
        val pictureId = call.body.getLong("pictureId")
        val picture = call.body.getString("picture").orEmpty()
        var logId = 0L
        val old = pics.map { it as JSONObject }.firstOrNull { pictureId != null && it.getLongValue("logId") == pictureId }
        when {
            old != null && picture.isEmpty() -> pics.remove(old)
            old != null -> { old["coverPic"] = picture; logId = pictureId!! }
            picture.isNotEmpty() -> {
                logId = (pics.maxOfOrNull { (it as JSONObject).getLongValue("logId") } ?: 0L) + 1
                pics.add(JSONObject().fluentPut("logId", logId).fluentPut("coverPic", picture))
            }
        }
        process(user).fluentPut("logId", logId).fluentPut("seeMaxCoverNum", pics.size)
    }
    backend.on("user/acct/data/updateWechat") { call ->
        user(call)["wechat"] = call.body.getString("wechat").orEmpty()
        null
    }
    backend.on("user/acct/data/saveSchool") { call ->
        val user = user(call)
        call.body.getString("schoolKey")?.let {
            if (it !in EDUCATIONS) throw BusinessError(1209, "学历不存在")
            user["educationCode"] = it
        }
        process(user)
    }
}

/** UserProcessBean: how complete [user]'s profile is, in percent of the fields the edit page asks for. */
private fun process(user: JSONObject): JSONObject {
    val fields = listOf("nickname", "headPic", "mySign", "birthday", "marriageStatus", "educationCode")
    val filled = fields.count { !user.getString(it).isNullOrEmpty() }
    return JSONObject().fluentPut("perfection", filled * 100 / fields.size)
}

/** [user]'s edit page as EditPagerInfo. */
private fun editPage(user: JSONObject): JSONObject {
    val status = { key: String -> JSONObject().fluentPut("statusCode", user.getString(key).orEmpty()) }
    return JSONObject().fluentPut("nickname", user.getString("nickname").orEmpty())
        .fluentPut("headPic", user.getString("headPic").orEmpty())
        .fluentPut("mySign", user.getString("mySign").orEmpty())
        .fluentPut("birthday", user.getString("birthday").orEmpty())
        .fluentPut("marriageStatus", user.getString("marriageStatus").orEmpty())
        .fluentPut("mobile", user.getString("mobile").orEmpty())
        .fluentPut("wechat", user.getString("wechat").orEmpty())
        .fluentPut("headRealPeople", "False").fluentPut("realName", "False")
        .fluentPut("perfection", process(user).getIntValue("perfection"))
        .fluentPut("picList", user.getJSONArray("picList") ?: JSONArray())
        .fluentPut("schoolInfo", schoolOf(user)).fluentPut("profession", professionOf(user)).fluentPut("homeTown", homeTownOf(user))
        .fluentPut("liveInfo", status("liveStatus")).fluentPut("houseInfo", status("houseStatus"))
        .fluentPut("carInfo", status("carStatus")).fluentPut("liveTogetherInfo", status("liveTogetherStatus"))
        .fluentPut("appointmentInfo", status("appointmentStatus"))
        .fluentPut("voice", user.getJSONObject("voice") ?: JSONObject())
}

package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import io.rong.imlib.ImCloud
import standin.backend.LocalBackend.BusinessError
import standin.backend.LocalBackend.Call

// A user's home page and the relations one user keeps with another (follow, block), over the accounts of
// [AppServer]; the WeChat number a user shows for coins.

/** Coins it costs to see a user's WeChat number. */
private const val WECHAT_PRICE = 50L

internal fun AppServer.profileEndpoints() {
    backend.on("user/acct/info/homePage") { call ->
        val me = user(call)
        val identity = call.body.getString("identity")
        val friend = if (!identity.isNullOrEmpty()) {
            users.values.firstOrNull { imUserId(it) == identity }
        } else {
            users[call.body.getLongValue("friendUserId")]
        }
        if (friend == null || !friend.getBooleanValue("regComplete")) throw BusinessError(USER_MISSING, "用户不存在")
        recordVisit(me, friend)
        homePage(me, friend).fluentPut("giftWall", giftWallAchievement(friend)).fluentPut("tagList", userTags(friend))
            .fluentPut("userBadge", dressAchievement(friend, "Medal")).fluentPut("userCar", dressAchievement(friend, "Car"))
    }
    backend.on("social/friend/relation/follow") { call ->
        val me = user(call)
        val friend = friend(call)
        follows(me).add(friend.getLongValue("userId"))
        followBean(me, friend)
    }
    backend.on("social/friend/relation/unFollow") { call ->
        val me = user(call)
        val friend = friend(call)
        follows(me).remove(friend.getLongValue("userId"))
        followBean(me, friend)
    }
    backend.on("social/friend/relation/black") { call ->
        blacks(user(call)).add(friend(call).getLongValue("userId"))
        null
    }
    backend.on("social/friend/relation/recover") { call ->
        blacks(user(call)).remove(friend(call).getLongValue("userId"))
        null
    }
    backend.on("user/acct/info/wechat") { call ->
        val me = user(call)
        val friend = friend(call)
        val wechat = friend.getString("wechat").orEmpty()
        if (wechat.isEmpty()) throw BusinessError(WECHAT_MISSING, "TA还没有填写微信号")
        val canSee = friend === me || friend.getLongValue("userId") in wechatsSeen(me)
        JSONObject().fluentPut("canSee", if (canSee) "True" else "False")
            .fluentPut("wechat", if (canSee) wechat else "")
            .fluentPut("needBeans", WECHAT_PRICE).fluentPut("beans", me.getLongValue("beans"))
    }
    backend.on("user/acct/info/payForWechat") { call ->
        val me = user(call)
        val friend = friend(call)
        val wechat = friend.getString("wechat").orEmpty()
        if (wechat.isEmpty()) throw BusinessError(WECHAT_MISSING, "TA还没有填写微信号")
        val friendId = friend.getLongValue("userId")
        if (friendId !in wechatsSeen(me)) {
            val beans = me.getLongValue("beans")
            if (beans < WECHAT_PRICE) throw BusinessError(NOT_ENOUGH_BEANS, "金币不足")
            me["beans"] = beans - WECHAT_PRICE
            wechatsSeen(me).add(friendId)
        }
        JSONObject().fluentPut("beans", me.getLongValue("beans")).fluentPut("wechat", wechat)
    }
}

private const val USER_MISSING = 1301
private const val WECHAT_MISSING = 1303
private const val NOT_ENOUGH_BEANS = 1401

/** The registered user named by the call's "friendUserId". */
private fun AppServer.friend(call: Call): JSONObject {
    val friend = users[call.body.getLongValue("friendUserId")]
    if (friend == null || !friend.getBooleanValue("regComplete")) throw BusinessError(USER_MISSING, "用户不存在")
    return friend
}

private fun imUserId(user: JSONObject) = "${AppServer.IM_APP_KEY}_${user.getLongValue("userId")}"

private fun flag(value: Boolean) = if (value) "True" else "False"

/** [user]'s page as HomePageInfo, seen by [me]. */
private fun homePage(me: JSONObject, user: JSONObject): JSONObject {
    val userId = user.getLongValue("userId")
    return JSONObject().fluentPut("userId", userId).fluentPut("imUserId", imUserId(user))
        .fluentPut("nickname", user.getString("nickname").orEmpty()).fluentPut("headPic", user.getString("headPic").orEmpty())
        .fluentPut("sex", user.getString("sex").orEmpty()).fluentPut("age", age(user.getString("birthday")))
        .fluentPut("mySign", user.getString("mySign").orEmpty()).fluentPut("currentCity", user.getString("city").orEmpty())
        .fluentPut("picList", user.getJSONArray("picList") ?: JSONArray())
        .fluentPut("black", flag(userId in blacks(me)))
        .fluentPut("follow", flag(userId in follows(me)))
        .fluentPut("chatUp", flag(userId in chatUps(me)))
        .fluentPut("profession", professionOf(user)).fluentPut("homeTown", homeTownOf(user)).fluentPut("wishList", wishesOf(user))
        .fluentPut("schoolInfo", schoolOf(user)).fluentPut("sealList", JSONArray(ArrayList<Any>(shownSeals(user))))
}

/** FollowBean after a change of [me]'s follow of [friend]. */
private fun followBean(me: JSONObject, friend: JSONObject): JSONObject =
    JSONObject().fluentPut("follow", flag(friend.getLongValue("userId") in follows(me)))
        .fluentPut("stranger", stranger(me, friend))

/** Whether [user] is a stranger to [viewer]: [viewer] neither follows [user] nor ever wrote to them. */
internal fun stranger(viewer: JSONObject, user: JSONObject): Boolean =
    user.getLongValue("userId") !in follows(viewer) && !wrote(viewer, user)

/** Whether [sender] ever sent [target] a private message (the IM cloud's log). */
internal fun wrote(sender: JSONObject, target: JSONObject): Boolean = ImCloud.hasSent(imUserId(sender), imUserId(target))

/** The user ids [me] follows. */
private fun follows(me: JSONObject): MutableSet<Long> = idSet(me, "follows")

/** The user ids [me] has blocked. */
private fun blacks(me: JSONObject): MutableSet<Long> = idSet(me, "blacks")

/** The user ids whose WeChat number [me] has bought. */
private fun wechatsSeen(me: JSONObject): MutableSet<Long> = idSet(me, "wechatsSeen")

private fun idSet(user: JSONObject, key: String): MutableSet<Long> {
    @Suppress("UNCHECKED_CAST")
    return user.getOrPut(key) { LinkedHashSet<Long>() } as MutableSet<Long>
}

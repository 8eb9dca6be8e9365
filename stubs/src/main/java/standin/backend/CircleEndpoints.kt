package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError
import java.util.WeakHashMap

// Circles (topics) of the square: their detail with the count of their posts, and the list offered to the
// publish screen's topic chooser. None exist unless an operator adds them (addCircle).

private val circles = WeakHashMap<AppServer, LinkedHashMap<Long, JSONObject>>()

private val AppServer.circleMap: LinkedHashMap<Long, JSONObject>
    get() = synchronized(circles) { circles.getOrPut(this) { LinkedHashMap() } }

/** An operator adds a circle; returns its id. */
fun AppServer.addCircle(name: String, desc: String = ""): Long {
    val id = 500001L + circleMap.size
    circleMap[id] = JSONObject().fluentPut("groupId", id).fluentPut("groupName", name).fluentPut("groupDesc", desc)
        .fluentPut("groupPic", "").fluentPut("tagIcon", "").fluentPut("defaultDescType", "")
    return id
}

/** Circle [groupId] as DynamicGroup with the count of its posts; null for none. */
internal fun AppServer.circleOf(groupId: Long): JSONObject? =
    circleMap[groupId]?.let { JSONObject().fluentPutAll(it).fluentPut("postNum", groupPostCount(groupId)) }

internal fun AppServer.circleEndpoints() {
    backend.on("social/group/detail") { call ->
        user(call)
        val id = call.body.getLongValue("groupId")
        val circle = circleMap[id] ?: throw BusinessError(1410, "圈子不存在")
        JSONObject().fluentPutAll(circle).fluentPut("postNum", groupPostCount(id))
    }
    backend.on("social/group/choose") { call ->
        user(call)
        JSONObject().fluentPut("list", JSONArray(circleMap.values.toList())).fluentPut("hasMore", false)
    }
}

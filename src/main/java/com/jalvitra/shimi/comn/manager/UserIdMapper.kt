/*
 * Maps numeric user ids, stored as strings, to IM user ids in one in-memory map that is only ever
 * added to. Forward lookups read the map directly. Reverse lookups scan its values. When a lookup
 * finds no mapping, an id that is not a key is passed through unchanged.
 */
package com.jalvitra.shimi.comn.manager

/**
 * 用户ID映射管理
 * 维护 shimiId 与 imUserId 的双向映射关系
 */
object UserIdMapper {

    // 存储映射关系: shimiId -> imUserId
    private val userIdMap = HashMap<String, String>()

    /**
     * 获取对应的 imUserId
     */
    fun getImUserId(userID: String): String? {
        return userIdMap[userID]
    }

    fun toUserIdOrDefault(userId: String?, defaultValue: Long): Long {
        return toUserIdLong(userId) ?: defaultValue
    }

    fun toImUserId(userId: Long): String {
        val key = userId.toString()
        return userIdMap[key] ?: key
    }

    fun toImUserIdOrSelf(userID: String): String {
        return userIdMap[userID] ?: userID
    }

    fun toUserId(imUserID: String): String? {
        // Linear scan over the values; with {"42" to "im_a"}, "im_a" gives "42", "42" gives null
        // because it is a mapped key, and "7" gives "7".
        for ((shimiId, mappedImUserId) in userIdMap) {
            if (mappedImUserId == imUserID) return shimiId
        }
        return if (userIdMap.containsKey(imUserID)) null else imUserID
    }

    fun toUserIdLong(userId: String?): Long? {
        if (userId == null) return null
        for ((shimiId, mappedImUserId) in userIdMap) {
            // A mapped id that is not numeric gives null here, not the default used by
            // toUserIdOrDefault.
            if (mappedImUserId == userId) return shimiId.toLongOrNull()
        }
        return if (userIdMap.containsKey(userId)) null else userId.toLongOrNull()
    }

    fun bindUserId(userId: Long, imUserId: String) {
        if (imUserId.isEmpty()) return
        val shimiId = userId.toString()
        // Pairs where both ids are equal are not stored, since the passthrough lookups already
        // return the id itself; a later bind for the same user replaces the earlier mapping.
        if (shimiId == imUserId) return
        userIdMap[shimiId] = imUserId
    }

    fun bindImUserId(userId: String, imUserId: String) {
        if (imUserId.isEmpty()) return
        if (userId == imUserId) return
        userIdMap[userId] = imUserId
    }
}

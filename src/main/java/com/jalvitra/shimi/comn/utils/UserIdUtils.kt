package com.jalvitra.shimi.comn.utils

/**
 * 用户 id 归类
 */
object UserIdUtils {

    /**
     * Numeric ids above the ordinary user range (ChatUtils.USER_ID_BASE ..
     * USER_ID_BASE + USER_ID_SPAN) belong to AI characters. IM ids ("appKey_id") and other text
     * are not AI users.
     */
    fun isAiUserId(userId: String?): Boolean {
        val id = userId?.toLongOrNull() ?: return false
        return id > ChatUtils.USER_ID_BASE + ChatUtils.USER_ID_SPAN
    }
}

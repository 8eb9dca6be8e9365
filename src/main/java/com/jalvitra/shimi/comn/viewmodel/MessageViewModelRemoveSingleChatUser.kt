/*
 * Deletes the chat user row for targetId parsed as a Long; any exception, including one from a
 * non-numeric id, is only printed.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.database.HuanQueDatabase

/**
 * 删除指定对象的聊天用户
 */
internal suspend fun MessageViewModelRemoveSingleChatUser(targetId: String) {
    try {
        HuanQueDatabase.getInstance().chatUserDao()
            .removeSingleChatUser(targetId.toLong())
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

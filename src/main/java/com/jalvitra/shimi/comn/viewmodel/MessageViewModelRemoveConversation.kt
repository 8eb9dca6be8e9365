/*
 * Deletes the target's chat user record on the IO dispatcher and suspends until it is done.
 */
package com.jalvitra.shimi.comn.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 移除会话
 */
internal suspend fun MessageViewModelRemoveConversation(targetId: String) {
    withContext(Dispatchers.IO) {
        MessageViewModelRemoveSingleChatUser(targetId)
    }
}

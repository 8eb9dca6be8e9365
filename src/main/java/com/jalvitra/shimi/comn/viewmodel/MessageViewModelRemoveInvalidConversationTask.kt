/*
 * Requests removal of each listed private conversation, with a callback for each request that
 * shares one counter and the full list.
 */
package com.jalvitra.shimi.comn.viewmodel

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import kotlin.jvm.internal.Ref

/**
 * 移除无效的聊天会话
 */
internal suspend fun MessageViewModelRemoveInvalidConversationTask(
    model: MessageViewModel,
    list: List<String>,
    startTime: Long
) {
    val size = list.size
    // All callbacks share this counter, so the last reply triggers cleanup; an empty list posts
    // nothing.
    val ref = Ref.IntRef()
    for (s in list) {
        RongIMClient.getInstance().removeConversation(
            Conversation.ConversationType.PRIVATE, s,
            MessageViewModelRemoveConversationCallback(
                ref,
                size,
                startTime,
                model,
                list
            )
        )
    }
}

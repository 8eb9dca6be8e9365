/*
 * Merges one refreshed conversation into the model's list by replacing the entry that has the same
 * targetId in place, or by adding the conversation through updateConversations when none matches.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.LocalConversation
import com.jalvitra.shimi.comn.utils.ConversationConverter
import io.rong.imlib.model.Conversation

/**
 * 刷新上一条数据完成
 */
internal suspend fun MessageViewModelRefreshConversationSuccess(
    model: MessageViewModel,
    targetId: String,
    conversation: Conversation
) {
    val newData: LocalConversation = ConversationConverter.toLocalConversation(conversation)
    for ((index, t) in model.getConversationList().withIndex()) {
        if (t.conversation.targetId == targetId) {
            //更新
            if (newData.content != null) {
                model.getConversationList()[index] = newData
                model.notifyConversationChanged()
            }
            return
        }
    }
    //原来不存在,新增一条
    model.updateConversations(mutableListOf(conversation))
}

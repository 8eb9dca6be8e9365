/*
 * Wraps a removal callback: it passes each result to the optional caller callback, and on success
 * also drops the target's items and refreshes.
 */
package com.jalvitra.shimi.comn.viewmodel

import io.rong.imlib.RongIMClient

/**
 * 移除会话回调
 */
internal class MessageViewModelRemoveChatCallback(
    private val callback: RongIMClient.ResultCallback<Boolean>?,
    private val model: MessageViewModel,
    private val targetId: String
) : RongIMClient.ResultCallback<Boolean>() {

    override fun onSuccess(b: Boolean?) {
        callback?.onSuccess(b)
        // Forwarding comes first, so the caller's callback runs before the local list changes.
        model.getConversationList().removeAll { it.targetId == targetId }
        //刷新
        model.getChangePosition().value = -1
        model.refreshConversationList()
    }

    override fun onError(errorCode: RongIMClient.ErrorCode?) {
        callback?.onError(errorCode)
    }
}

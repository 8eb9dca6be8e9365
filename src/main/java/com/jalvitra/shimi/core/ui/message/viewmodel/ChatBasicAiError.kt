/*
 * Handles a failed AI conversation-basic fetch: a ResponseError's message is stored and toasted,
 * and business code 2501 also removes the private conversation with userId and sets
 * conversationRemoved. Other throwables are ignored.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.ToastUtils
import io.rong.imlib.model.Conversation

internal suspend inline fun PrivateConversationViewModel.chatBasicAiError(throwable: Throwable, userId: Long) {
    if (throwable is ResponseError) {
        errorMessage = throwable.message ?: ""
        ToastUtils.show(errorMessage)
        if (throwable.busiCode == 2501) {
            ViewModelManager.getMessageViewModel().removeConversation(
                userId.toString(),
                Conversation.ConversationType.PRIVATE
            )
            conversationRemoved.value = true
        }
    }
}

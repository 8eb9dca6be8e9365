/*
 * On any failure, clears aiReplyLoading and does not inspect the throwable.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

internal suspend fun PrivateConversationViewModel.helpAIReplyErrorHandler(throwable: Throwable) {
    aiReplyLoading.value = false
}

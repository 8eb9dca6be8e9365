/*
 * Accepts a throwable from the AI message start-up and discards it.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

internal suspend fun PrivateConversationViewModel.aiStartInitMsgErrorHandler(ex: Throwable) {
    // no-op
}

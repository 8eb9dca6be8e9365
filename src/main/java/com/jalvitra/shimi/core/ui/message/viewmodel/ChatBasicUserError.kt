/*
 * Stores a ResponseError's message in errorMessage; other throwables are ignored.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.basic.ResponseError

internal suspend inline fun PrivateConversationViewModel.chatBasicUserError(throwable: Throwable) {
    if (throwable is ResponseError) {
        errorMessage = throwable.message ?: ""
    }
}

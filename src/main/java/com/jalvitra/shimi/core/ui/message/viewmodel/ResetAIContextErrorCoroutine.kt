/*
 * On failure, resetResult receives the throwable converted to error data.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.ext.toErrorData

internal suspend fun resetAIContextErrorCoroutine(model: PrivateConversationViewModel,
                                         it: Throwable) {
    model.resetResult.value = it.toErrorData()
}

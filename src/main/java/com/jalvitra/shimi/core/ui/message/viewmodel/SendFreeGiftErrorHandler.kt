/*
 * On a failed free-gift claim, replaces freeGiftState with an error value built from the
 * throwable.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.ext.toErrorData

internal class SendFreeGiftErrorHandler(
    private val model: GroupConversationViewModel,
) {

    suspend operator fun invoke(throwable: Throwable) {
        model.freeGiftState.value = throwable.toErrorData()
    }
}

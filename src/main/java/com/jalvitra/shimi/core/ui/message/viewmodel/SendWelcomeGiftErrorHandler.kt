/*
 * Handles a failed welcome-gift send: only a ResponseError is passed to
 * NavigationHelper.handleBusiError, and any other throwable is dropped.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.helper.NavigationHelper

internal class SendWelcomeGiftErrorHandler {

    suspend operator fun invoke(throwable: Throwable) {
        if (throwable is ResponseError) {
            NavigationHelper.handleBusiError(throwable)
        }
    }
}

/*
 * Any failure while sending resets sendingState to false, without reporting the error.
 */
package com.jalvitra.shimi.core.ui.live

internal suspend fun PlayerViewModel.sendMessageErrorHandler(error: Throwable) {
    sendingState.value = false
}

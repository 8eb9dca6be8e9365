/*
 * Handles any error by printing its stack trace; no state changes.
 */
package com.jalvitra.shimi.core.ui.live

internal suspend fun PlayerViewModel.markBirdTaskErrorHandler(error: Throwable) {
    error.printStackTrace()
}

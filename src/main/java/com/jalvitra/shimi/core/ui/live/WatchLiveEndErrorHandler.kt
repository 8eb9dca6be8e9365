/*
 * Only prints the throwable's stack trace; nothing is rethrown or recorded.
 */
package com.jalvitra.shimi.core.ui.live

private suspend fun PlayerViewModel.watchLiveEndErrorHandler(error: Throwable) {

    error.printStackTrace()
}

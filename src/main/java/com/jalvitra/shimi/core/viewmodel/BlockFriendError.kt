/*
 * Suspending HomePageViewModel extension that only prints the given throwable's stack trace.
 */
package com.jalvitra.shimi.core.viewmodel

suspend fun HomePageViewModel.blockFriendError(throwable: Throwable) {
	throwable.printStackTrace()
}

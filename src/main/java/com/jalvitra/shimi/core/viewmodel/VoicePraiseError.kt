/*
 * Suspending HomePageViewModel extension taking a Throwable; its body is empty.
 */
package com.jalvitra.shimi.core.viewmodel

suspend fun HomePageViewModel.voicePraiseError(throwable: Throwable) {
}

/*
 * Suspending handler that receives a Throwable and performs no action with it.
 */
package com.jalvitra.shimi.comn.viewmodel

internal class UnlockMicErrorHandler() {

    suspend operator fun invoke(e: Throwable) {
    }
}

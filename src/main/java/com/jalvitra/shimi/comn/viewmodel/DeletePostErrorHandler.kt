/*
 * Suspending error callback that takes a Throwable and does nothing with it.
 */
package com.jalvitra.shimi.comn.viewmodel

object DeletePostErrorHandler {
    suspend operator fun invoke(error: Throwable) {
    }
}

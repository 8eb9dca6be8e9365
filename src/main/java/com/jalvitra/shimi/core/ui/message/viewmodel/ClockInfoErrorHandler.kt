/*
 * Suspending handler that takes any Throwable and does nothing with it.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

internal class ClockInfoErrorHandler {
    suspend operator fun invoke(e: Throwable) {
        // Ошибка игнорируется.
    }
}

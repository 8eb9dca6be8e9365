/*
 * Suspending handler that drops any Throwable passed in without logging or rethrowing it.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

internal class CpGuideInfoErrorHandler {
    suspend operator fun invoke(e: Throwable) {
        // Ошибка игнорируется.
    }
}

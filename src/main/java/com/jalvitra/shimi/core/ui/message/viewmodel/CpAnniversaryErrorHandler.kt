/*
 * Suspending handler that swallows whatever Throwable it receives; nothing is logged or rethrown.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

internal class CpAnniversaryErrorHandler {
    suspend operator fun invoke(e: Throwable) {
        // Ошибка игнорируется.
    }
}

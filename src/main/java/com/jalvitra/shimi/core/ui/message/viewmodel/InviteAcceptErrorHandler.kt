/*
 * Suspending handler that ignores any Throwable it is given, with nothing logged or rethrown.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

internal class InviteAcceptErrorHandler {
    suspend operator fun invoke(e: Throwable) {
        // Ошибка игнорируется.
    }
}

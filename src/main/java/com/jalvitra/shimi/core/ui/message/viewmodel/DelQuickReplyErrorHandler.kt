/*
 * A suspending handler that takes a throwable and returns at once without reading it.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

internal class DelQuickReplyErrorHandler {
    // Failures are ignored.
    suspend operator fun invoke(e: Throwable) {
    }
}

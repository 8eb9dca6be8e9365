/*
 * Takes a throwable and returns immediately, leaving it unhandled.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

internal class QueryHotReplyListErrorHandler {
    // Failures are ignored.
    suspend operator fun invoke(e: Throwable) {
    }
}

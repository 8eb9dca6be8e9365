/*
 * Receives a throwable and returns without using it.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

internal class QueryReplyListErrorHandler {
    // Failures are ignored.
    suspend operator fun invoke(e: Throwable) {
    }
}

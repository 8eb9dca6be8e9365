/*
 * Error callback for invite sending that swallows every throwable without doing anything.
 */
package com.jalvitra.shimi.comn.viewmodel

internal class InviteErrorHandler {
    suspend operator fun invoke(it: Throwable) {
        // Failures are ignored.
    }
}

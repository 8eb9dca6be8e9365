package com.jalvitra.shimi.core.ui.message.viewmodel

/**
 * Does nothing with e; no failure is logged or rethrown.
 */
internal suspend fun refreshUserInfoErrorHandler(e: Throwable) {
    // Failures are ignored.
}

/*
 * Error handler for the last-watch request; it ignores the error.
 */
package com.jalvitra.shimi.ui.main

internal suspend fun lastWatchErrorHandler(error: Throwable) {}

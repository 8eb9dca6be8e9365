/*
 * Error handler for the protocol check that ignores the error entirely.
 */
package com.jalvitra.shimi.ui.main

internal suspend fun checkProtocolErrorHandler(error: Throwable) {}

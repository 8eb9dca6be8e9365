package com.jalvitra.shimi.ui.ai

// Errors from the cover update are ignored.
suspend fun coverUpdateErrorHandler(t: Throwable) {
}

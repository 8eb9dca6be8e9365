package com.jalvitra.shimi.core.ui.message.viewmodel

// Failures of the visitor check are ignored.
suspend fun checkWhoSeeMeErrorHandler(e: Throwable) {
}

package com.jalvitra.shimi.ui.ai

// Errors are ignored.
internal suspend fun createSayErrorHandler(e: Throwable) {}

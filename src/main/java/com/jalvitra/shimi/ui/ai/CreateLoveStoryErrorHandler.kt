package com.jalvitra.shimi.ui.ai

// Errors are ignored.
internal suspend fun createLoveStoryErrorHandler(e: Throwable) {}

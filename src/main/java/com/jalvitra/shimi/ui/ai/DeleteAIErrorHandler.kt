package com.jalvitra.shimi.ui.ai

// Errors are ignored.
internal suspend fun deleteAIErrorHandler(e: Throwable) {}

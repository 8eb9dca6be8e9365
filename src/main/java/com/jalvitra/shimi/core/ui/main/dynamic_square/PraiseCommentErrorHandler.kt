package com.jalvitra.shimi.core.ui.main.dynamic_square

// Failures of praiseComment are ignored.
@Suppress("UNUSED_PARAMETER")
internal suspend fun DynamicDetailViewModel.praiseCommentErrorHandler(exception: Throwable) {
}

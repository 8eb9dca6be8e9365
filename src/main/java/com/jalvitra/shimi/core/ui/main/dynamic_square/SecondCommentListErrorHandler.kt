package com.jalvitra.shimi.core.ui.main.dynamic_square

// Failures of secondCommentList are ignored.
@Suppress("UNUSED_PARAMETER")
internal suspend fun DynamicDetailViewModel.secondCommentListErrorHandler(exception: Throwable) {
}

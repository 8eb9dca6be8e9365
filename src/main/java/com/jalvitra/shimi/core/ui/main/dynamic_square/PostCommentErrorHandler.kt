/*
 * Takes a Throwable on the detail view model and does nothing.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

suspend fun DynamicDetailViewModel.postCommentErrorHandler(e: Throwable) {
}

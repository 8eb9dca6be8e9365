/*
 * Takes a Throwable on the detail view model and ignores it.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

suspend fun DynamicDetailViewModel.deleteCommentErrorHandler(e: Throwable) {

}

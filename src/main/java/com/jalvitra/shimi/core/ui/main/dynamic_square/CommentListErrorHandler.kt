/*
 * Takes a Throwable on the detail view model and does nothing with it.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

suspend fun DynamicDetailViewModel.commentListErrorHandler(e: Throwable) {

}

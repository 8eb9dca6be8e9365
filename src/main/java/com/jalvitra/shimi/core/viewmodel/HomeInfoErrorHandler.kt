/*
 * Accepts any Throwable and discards it: the suspend handler does nothing.
 */
package com.jalvitra.shimi.core.viewmodel

internal object HomeInfoErrorHandler {
    suspend fun handle(cause: Throwable) = Unit
}

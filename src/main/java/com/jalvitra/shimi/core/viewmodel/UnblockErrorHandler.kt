/*
 * Prints the stack trace of any failure passed in and otherwise ignores it.
 */
package com.jalvitra.shimi.core.viewmodel

internal object UnblockErrorHandler {
    suspend fun handle(cause: Throwable) {
        cause.printStackTrace()
    }
}

/*
 * Takes any Throwable and ignores it; the suspend handler does nothing.
 */
package com.jalvitra.shimi.core.viewmodel

internal object PayWechatErrorHandler {
    suspend fun handle(cause: Throwable) = Unit
}

/*
 * Receives the Throwable from a praise request as a suspend function, checking for ResponseError.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.basic.ResponseError

internal class PraiseErrorHandler : suspend (Throwable) -> Unit {
    override suspend fun invoke(error: Throwable) {
        if (error is ResponseError) {

        }
    }
}

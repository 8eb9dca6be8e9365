/*
 * Error handler for a failed praise cancellation; it takes no action for any error.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.basic.ResponseError

class CancelPraiseError : suspend (Throwable) -> Unit {
    override suspend fun invoke(err: Throwable) {
        if (err is ResponseError) {

        }
    }
}

/*
 * Converts a failure into error data and publishes it on the model's chatUpResult LiveData.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.ext.toErrorData

internal object SayHelloErrorHandler {
    suspend fun handle(model: HomePageViewModel, cause: Throwable) {
        model.chatUpResult.value = cause.toErrorData()
    }
}

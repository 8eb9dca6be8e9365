/*
 * Suspending error callback that converts the Throwable with toErrorData and sets it on the
 * model's favoriteResultLiveData.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.ext.toErrorData

class FavoriteErrorHandler(private val model: BanNiViewModel) {
    suspend operator fun invoke(error: Throwable) {
        // Assigning value is LiveData.setValue, which must run on the main thread.
        model.favoriteResultLiveData.value = error.toErrorData()
    }
}

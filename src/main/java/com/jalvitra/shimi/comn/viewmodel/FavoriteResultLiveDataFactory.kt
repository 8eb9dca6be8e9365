/*
 * Singleton factory; each call creates a new, empty MutableLiveData of
 * ReactiveData<FavoriteResult>, the type FavoriteErrorHandler writes its error data into.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.FavoriteResult

object FavoriteResultLiveDataFactory : () -> MutableLiveData<ReactiveData<FavoriteResult>> {
    override fun invoke() = MutableLiveData<ReactiveData<FavoriteResult>>()
}

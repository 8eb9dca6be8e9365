/*
 * Singleton factory returning a new, empty MutableLiveData of Long on each call.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

object LongLiveDataFactory : () -> MutableLiveData<Long> {
    override fun invoke() = MutableLiveData<Long>()
}

/*
 * Each invocation returns a new, empty MutableLiveData for Throwable errors.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

object ThrowableLiveDataSupplier : () -> MutableLiveData<Throwable> {
    override fun invoke(): MutableLiveData<Throwable> = MutableLiveData()
}

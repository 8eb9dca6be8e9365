/*
 * Each invocation returns a new, empty MutableLiveData for Float values.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

object FloatLiveDataSupplier : () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> = MutableLiveData<Float>()
}

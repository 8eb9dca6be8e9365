/*
 * Each invocation returns a new, empty MutableLiveData for Boolean switch states.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

object SwitchLiveDataSupplier : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}

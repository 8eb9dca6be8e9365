/*
 * Each invocation returns a separate Boolean MutableLiveData that holds no value yet.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

object BooleanLiveDataFactoryB : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}

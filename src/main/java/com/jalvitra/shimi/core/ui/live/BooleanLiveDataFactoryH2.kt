/*
 * Private factory whose every invocation yields a separate, unset Boolean LiveData.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

/**
 * boolean 类型的的 livedata
 */
private object BooleanLiveDataFactoryH2 : () -> MutableLiveData<Boolean> {
    override fun invoke() = MutableLiveData<Boolean>()
}

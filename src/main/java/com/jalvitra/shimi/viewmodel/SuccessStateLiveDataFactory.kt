/*
 * A function object for Boolean holders; each result starts with no value set.
 */
package com.jalvitra.shimi.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 每次调用创建一个新的 MutableLiveData<Boolean>。
 */
object SuccessStateLiveDataFactory : () -> MutableLiveData<Boolean> {
    override fun invoke() = MutableLiveData<Boolean>()
}

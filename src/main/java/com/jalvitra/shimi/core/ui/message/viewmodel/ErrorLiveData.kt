/*
 * Works as a factory that can be passed wherever a no-argument LiveData supplier is expected, and
 * it caches nothing between calls.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 每次调用创建一个新的 Throwable MutableLiveData。
 */
object ErrorLiveData : () -> MutableLiveData<Throwable> {
    override fun invoke(): MutableLiveData<Throwable> = MutableLiveData()
}

/*
 * Supplies String holders whose value stays null until something sets it.
 */
package com.jalvitra.shimi.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 每次调用创建一个新的 MutableLiveData<String>。
 */
object TipLiveDataFactory : () -> MutableLiveData<String> {
    override fun invoke() = MutableLiveData<String>()
}

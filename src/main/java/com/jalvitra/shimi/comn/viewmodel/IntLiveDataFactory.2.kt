package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Each call returns a new LiveData; its value is null until first set.
 */
object IntLiveDataFactory : () -> MutableLiveData<Int> {
    override fun invoke() = MutableLiveData<Int>()
}

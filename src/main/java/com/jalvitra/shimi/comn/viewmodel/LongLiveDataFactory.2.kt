package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Each call returns a new, separate MutableLiveData with no value set.
 */
object LongLiveDataFactory : () -> MutableLiveData<Long> {

    override fun invoke() = MutableLiveData<Long>()

}

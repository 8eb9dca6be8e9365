/*
 * Supplies a factory that creates a new, unset MutableLiveData of Int per call.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData

internal val mutableIntegerLiveDataFactory = object : () -> MutableLiveData<Int> {
    override fun invoke(): MutableLiveData<Int> = MutableLiveData()
}

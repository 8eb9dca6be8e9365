/*
 * Supplies a factory that creates a fresh MutableLiveData of Boolean, with no value set, on each
 * call.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData

internal val mutableBooleanLiveDataFactory = object : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}

/*
 * Supplies a factory that creates a new, unset MutableLiveData of Float per call.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData

internal val mutableFloatLiveDataFactory = object : () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> = MutableLiveData()
}

/*
 * Supplies a factory that returns a new MutableLiveData of String, with no value set, on each
 * call.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData

internal val mutableStringLiveDataFactoryA = object : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData()
}

/*
 * Supplies a factory that produces a new, unset MutableLiveData holding a list of strings on each
 * call.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData

internal val mutableStringListLiveDataFactory = object : () -> MutableLiveData<List<String>> {
    override fun invoke(): MutableLiveData<List<String>> = MutableLiveData()
}

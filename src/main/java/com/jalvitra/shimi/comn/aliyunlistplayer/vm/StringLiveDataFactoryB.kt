/*
 * Built the same way as the A variant: each call yields a separate, unset MutableLiveData of
 * String.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData

internal val mutableStringLiveDataFactoryB = object : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData()
}

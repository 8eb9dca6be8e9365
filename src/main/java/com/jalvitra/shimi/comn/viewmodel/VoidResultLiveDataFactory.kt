/*
 * Singleton function object; every invoke creates an independent, value-less MutableLiveData
 * holding ReactiveData<VoidResult>, so separate calls never share one instance.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult

internal object VoidResultLiveDataFactory : () -> MutableLiveData<ReactiveData<VoidResult>> {

    override fun invoke(): MutableLiveData<ReactiveData<VoidResult>> {
        return MutableLiveData()
    }
}

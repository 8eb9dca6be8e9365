/*
 * Singleton factory: each invoke returns a new, empty MutableLiveData<ReactiveData<Boolean>>,
 * usable wherever a no-argument lambda is expected.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData

object LiveDataFactory : () -> MutableLiveData<ReactiveData<Boolean>> {
    override fun invoke(): MutableLiveData<ReactiveData<Boolean>> {
        return MutableLiveData()
    }
}

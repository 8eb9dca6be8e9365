/*
 * Each invocation builds a separate, empty MutableLiveData wrapping ReactiveData of VoidResult,
 * holding no value until a caller sets one.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult

private object ReactiveVoidResultLiveDataFactory :
    () -> MutableLiveData<ReactiveData<VoidResult>> {
    override fun invoke(): MutableLiveData<ReactiveData<VoidResult>> = MutableLiveData()
}

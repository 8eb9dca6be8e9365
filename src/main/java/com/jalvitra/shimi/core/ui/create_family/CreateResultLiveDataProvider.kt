/*
 * Supplies an empty MutableLiveData for the create result; each invocation builds a new holder
 * that starts with no value.
 */
package com.jalvitra.shimi.core.ui.create_family

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult

/**
 * 创建结果LiveData
 */
object CreateResultLiveDataProvider : () -> MutableLiveData<ReactiveData<VoidResult>> {
    override fun invoke(): MutableLiveData<ReactiveData<VoidResult>> {
        return MutableLiveData()
    }
}

/*
 * Supplies an empty MutableLiveData for the update result; each invocation builds a new, separate
 * holder with no initial value.
 */
package com.jalvitra.shimi.core.ui.create_family

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult

/**
 * 更新结果LiveData
 */
object UpdateResultLiveDataProvider : () -> MutableLiveData<ReactiveData<VoidResult>> {
    override fun invoke(): MutableLiveData<ReactiveData<VoidResult>> {
        return MutableLiveData()
    }
}

/*
 * Creates a new, empty LiveData holding a nullable PayWXResult on each invocation, with no initial
 * value set.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.PayWXResult

internal object PayWXResultLiveDataFactory : () -> MutableLiveData<PayWXResult?> {
    override fun invoke(): MutableLiveData<PayWXResult?> = MutableLiveData()
}

/*
 * Singleton factory returning a new, valueless MutableLiveData of nullable ClockInfoBean on every
 * invocation.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.ClockInfoBean

internal object ClockInfoLiveDataFactory : () -> MutableLiveData<ClockInfoBean?> {
    override fun invoke(): MutableLiveData<ClockInfoBean?> = MutableLiveData()
}

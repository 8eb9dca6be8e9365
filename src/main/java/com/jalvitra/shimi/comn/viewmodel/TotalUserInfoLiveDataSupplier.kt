/*
 * Each invocation returns a new, empty MutableLiveData for TotalUserInfo values.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo

object TotalUserInfoLiveDataSupplier : () -> MutableLiveData<TotalUserInfo> {
    override fun invoke(): MutableLiveData<TotalUserInfo> = MutableLiveData()
}

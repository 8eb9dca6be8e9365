/*
 * Each invocation returns a new, empty MutableLiveData for GroupUserInfo, with no initial value.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.GroupUserInfo

object GroupUserLiveDataSupplier : () -> MutableLiveData<GroupUserInfo> {
    override fun invoke(): MutableLiveData<GroupUserInfo> = MutableLiveData()
}

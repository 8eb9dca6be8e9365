/*
 * Creates a new, empty TotalUserInfo MutableLiveData each time it is invoked.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo

internal object UserInfoLiveDataInitializer : () -> MutableLiveData<TotalUserInfo> {
    override fun invoke() = MutableLiveData<TotalUserInfo>()
}

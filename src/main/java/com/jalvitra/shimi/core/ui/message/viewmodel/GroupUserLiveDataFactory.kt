/*
 * Singleton function object that produces an independent, initially valueless MutableLiveData of
 * GroupUserInfo per call.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.GroupUserInfo

object GroupUserLiveDataFactory : () -> MutableLiveData<GroupUserInfo> {
    override fun invoke(): MutableLiveData<GroupUserInfo> = MutableLiveData()
}

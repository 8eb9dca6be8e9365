/*
 * Zero-argument factory that returns a new MutableLiveData of UserInfo, holding no value until
 * first written.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.UserInfo
import kotlin.jvm.functions.Function0

private object UserInfoLiveDataFactory : Function0<MutableLiveData<UserInfo>> {
    override fun invoke(): MutableLiveData<UserInfo> = MutableLiveData()
}

/*
 * Zero-argument factory that produces a new MutableLiveData of UserInfoBean, with a separate empty
 * instance on every invocation.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.UserInfoBean
import kotlin.jvm.functions.Function0

private object UserInfoBeanLiveDataFactory : Function0<MutableLiveData<UserInfoBean>> {
    override fun invoke(): MutableLiveData<UserInfoBean> = MutableLiveData()
}

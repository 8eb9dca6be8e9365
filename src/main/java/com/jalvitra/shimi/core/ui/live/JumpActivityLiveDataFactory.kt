/*
 * Zero-argument factory that returns a new, empty MutableLiveData for JumpActivityBean values,
 * with a separate instance on every call.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.JumpActivityBean
import kotlin.jvm.functions.Function0

private object JumpActivityLiveDataFactory : Function0<MutableLiveData<JumpActivityBean>> {
    override fun invoke(): MutableLiveData<JumpActivityBean> = MutableLiveData()
}

/*
 * Zero-argument factory that produces a new MutableLiveData for PrivateMessageBean values, holding
 * nothing until first written.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.PrivateMessageBean
import kotlin.jvm.functions.Function0

private object PrivateMessageLiveDataFactory : Function0<MutableLiveData<PrivateMessageBean>> {
    override fun invoke(): MutableLiveData<PrivateMessageBean> = MutableLiveData()
}

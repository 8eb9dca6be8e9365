/*
 * Zero-argument factory that creates a new MutableLiveData for TopDialogBean values, with a
 * separate, initially empty instance per call.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.TopDialogBean
import kotlin.jvm.functions.Function0

private object TopDialogLiveDataFactory : Function0<MutableLiveData<TopDialogBean>> {
    override fun invoke(): MutableLiveData<TopDialogBean> = MutableLiveData()
}

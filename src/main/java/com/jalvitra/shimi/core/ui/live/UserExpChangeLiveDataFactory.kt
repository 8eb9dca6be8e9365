/*
 * Zero-argument factory that returns a fresh MutableLiveData carrying UserExpChangeEvent values,
 * holding no event until one is set.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.UserExpChangeEvent
import kotlin.jvm.functions.Function0

private object UserExpChangeLiveDataFactory : Function0<MutableLiveData<UserExpChangeEvent>> {
    override fun invoke(): MutableLiveData<UserExpChangeEvent> = MutableLiveData()
}

/*
 * Creates a new, empty MutableLiveData for experience-change events on each invocation.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.UserExpChangeEvent

internal class ExpChangeLiveDataFactory : Function0<MutableLiveData<UserExpChangeEvent>> {
    override fun invoke(): MutableLiveData<UserExpChangeEvent> = MutableLiveData()
}

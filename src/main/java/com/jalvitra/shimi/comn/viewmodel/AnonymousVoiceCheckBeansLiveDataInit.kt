/*
 * Factory that creates a new MutableLiveData for CheckBeansData on every invocation, with no
 * initial value.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.CheckBeansData

class AnonymousVoiceCheckBeansLiveDataInit : () -> MutableLiveData<CheckBeansData> {

    override fun invoke(): MutableLiveData<CheckBeansData> {
        return MutableLiveData()
    }
}

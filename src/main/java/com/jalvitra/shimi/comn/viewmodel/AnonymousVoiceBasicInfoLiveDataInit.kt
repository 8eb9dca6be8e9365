/*
 * Factory that creates a fresh MutableLiveData for AnonymousBasicInfo each time it is invoked.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.AnonymousBasicInfo

class AnonymousVoiceBasicInfoLiveDataInit : () -> MutableLiveData<AnonymousBasicInfo> {

    override fun invoke(): MutableLiveData<AnonymousBasicInfo> {
        // No initial value is set, so observers get nothing until a value is assigned.
        return MutableLiveData()
    }
}

/*
 * Factory object whose every invoke call returns a new, empty MutableLiveData for AIVoiceList.
 */
package com.jalvitra.shimi.ui.ai

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.AIVoiceList

object VoiceListLiveDataFactory : () -> MutableLiveData<AIVoiceList> {
    override fun invoke(): MutableLiveData<AIVoiceList> = MutableLiveData()
}

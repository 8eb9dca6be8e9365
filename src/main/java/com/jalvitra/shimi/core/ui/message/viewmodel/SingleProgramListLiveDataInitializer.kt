package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.SingleProgramInConversation

/**
 * Each call returns a new MutableLiveData whose value starts out null.
 */
object SingleProgramListLiveDataInitializer :
    () -> MutableLiveData<List<SingleProgramInConversation>> {
    override fun invoke(): MutableLiveData<List<SingleProgramInConversation>> = MutableLiveData()
}

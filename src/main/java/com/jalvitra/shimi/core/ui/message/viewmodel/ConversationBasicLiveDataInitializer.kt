package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.ConversationBasicBean

/**
 * Each call returns a new MutableLiveData whose value starts out null.
 */
object ConversationBasicLiveDataInitializer : () -> MutableLiveData<ConversationBasicBean> {
    override fun invoke(): MutableLiveData<ConversationBasicBean> = MutableLiveData()
}

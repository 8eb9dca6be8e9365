package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.QuickReplyBean

/**
 * Each call returns a new MutableLiveData whose value starts out null.
 */
object QuickReplyListLiveDataInitializer : () -> MutableLiveData<List<QuickReplyBean>> {
    override fun invoke(): MutableLiveData<List<QuickReplyBean>> = MutableLiveData()
}

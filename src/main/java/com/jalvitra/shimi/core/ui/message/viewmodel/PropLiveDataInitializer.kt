package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.PropBean

/**
 * Each call returns a new MutableLiveData whose value starts out null.
 */
object PropLiveDataInitializer : () -> MutableLiveData<PropBean> {
    override fun invoke(): MutableLiveData<PropBean> = MutableLiveData()
}

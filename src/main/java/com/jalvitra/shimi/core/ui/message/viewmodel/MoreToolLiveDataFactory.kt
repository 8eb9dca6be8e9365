/*
 * Calling this object yields a new MutableLiveData for MoreToolBean, with no initial value set.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.MoreToolBean

object MoreToolLiveDataFactory : () -> MutableLiveData<MoreToolBean> {
    override fun invoke(): MutableLiveData<MoreToolBean> = MutableLiveData()
}

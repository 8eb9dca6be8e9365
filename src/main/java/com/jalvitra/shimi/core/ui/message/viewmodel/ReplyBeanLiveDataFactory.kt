/*
 * Builds a separate MutableLiveData of QuickReplyBean per call, so callers never share one holder.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.QuickReplyBean

internal object ReplyBeanLiveDataFactory : () -> MutableLiveData<QuickReplyBean> {
    override fun invoke() = MutableLiveData<QuickReplyBean>()
}

/*
 * Returns a new MutableLiveData for a single QuickReplyBean on every call, initially holding no
 * value.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.QuickReplyBean

internal object QuickReplyLiveDataFactory : () -> MutableLiveData<QuickReplyBean> {
    override fun invoke() = MutableLiveData<QuickReplyBean>()
}

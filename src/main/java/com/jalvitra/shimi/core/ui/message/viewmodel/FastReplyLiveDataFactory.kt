/*
 * Creates a new MutableLiveData for a nullable FastReplyBean on each call; its value reads null
 * until something sets it.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.FastReplyBean

internal object FastReplyLiveDataFactory : () -> MutableLiveData<FastReplyBean?> {
    override fun invoke() = MutableLiveData<FastReplyBean?>()
}

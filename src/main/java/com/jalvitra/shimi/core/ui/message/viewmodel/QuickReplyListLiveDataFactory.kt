/*
 * Makes a new, empty MutableLiveData holding a nullable list of nullable QuickReplyBean entries,
 * which starts with no value.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.QuickReplyBean

internal object QuickReplyListLiveDataFactory : () -> MutableLiveData<List<QuickReplyBean?>?> {
    override fun invoke() = MutableLiveData<List<QuickReplyBean?>?>()
}

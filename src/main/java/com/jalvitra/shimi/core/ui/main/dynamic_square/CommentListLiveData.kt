/*
 * Supplies a new, empty MutableLiveData for a RootListData of DynamicComment on each invocation.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.DynamicComment

object CommentListLiveData : () -> MutableLiveData<RootListData<DynamicComment>> {

    override fun invoke(): MutableLiveData<RootListData<DynamicComment>> = MutableLiveData()
}

/*
 * Supplies a new, empty MutableLiveData holding a DynamicComment each time the object is invoked.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.DynamicComment

object ActiveCommentLiveData : () -> MutableLiveData<DynamicComment> {

    override fun invoke(): MutableLiveData<DynamicComment> = MutableLiveData()
}

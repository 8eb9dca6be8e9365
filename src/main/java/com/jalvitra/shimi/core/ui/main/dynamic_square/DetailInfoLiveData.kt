/*
 * Supplies a new, empty MutableLiveData of DynamicDetailInfo each time it is invoked.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.DynamicDetailInfo

object DetailInfoLiveData : () -> MutableLiveData<DynamicDetailInfo> {

    override fun invoke(): MutableLiveData<DynamicDetailInfo> = MutableLiveData()
}

/*
 * Supplies a new, empty MutableLiveData wrapping DynamicDetailInfo in ReactiveData every time the
 * object is invoked.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.DynamicDetailInfo

object DetailInfoReactiveLiveData : () -> MutableLiveData<ReactiveData<DynamicDetailInfo>> {

    override fun invoke(): MutableLiveData<ReactiveData<DynamicDetailInfo>> = MutableLiveData()
}

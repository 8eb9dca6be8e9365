/*
 * Singleton factory whose each invocation returns a new MutableLiveData of IntimateBean with no
 * value, so no two calls share one.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalvitra.shimi.comn.bean.beans.IntimateBean

internal data object IntimateLiveDataFactory: () -> MutableLiveData<IntimateBean> {
    override fun invoke(): MutableLiveData<IntimateBean> = MutableLiveData()
}

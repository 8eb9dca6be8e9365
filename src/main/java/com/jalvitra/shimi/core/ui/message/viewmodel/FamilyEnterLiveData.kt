/*
 * Each invoke returns a new, empty MutableLiveData whose values are FamilyEnterBean results
 * wrapped in ReactiveData, so observers receive the wrapper, not the bare bean.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.FamilyEnterBean

internal object FamilyEnterLiveData :
    Function0<MutableLiveData<ReactiveData<FamilyEnterBean>>> {
    override fun invoke(): MutableLiveData<ReactiveData<FamilyEnterBean>> =
        MutableLiveData<ReactiveData<FamilyEnterBean>>()
}

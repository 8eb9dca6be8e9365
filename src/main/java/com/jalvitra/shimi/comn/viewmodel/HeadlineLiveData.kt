/*
 * Creates a new empty MutableLiveData for lists of home headline message beans.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.HomeHeadLineMessageBean

internal fun HomeHeadlineLiveData(): MutableLiveData<List<HomeHeadLineMessageBean>> {
    return MutableLiveData()
}

package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel

/**
 * The scroll state of a list (RecyclerView.SCROLL_STATE_*), shared between a list fragment and its activity.
 */
class ScrollStateViewModel : BaseViewModel() {
    val scrollState = MutableLiveData<Int>()
}

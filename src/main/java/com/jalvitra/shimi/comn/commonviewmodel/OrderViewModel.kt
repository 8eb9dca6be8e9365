package com.jalvitra.shimi.comn.commonviewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Tells the activity's queue of ordered dialogs that the showing one was dismissed.
 */
class OrderViewModel : ViewModel() {
    private val dismissed = MutableLiveData<Boolean>()

    fun dismissLiveData(): MutableLiveData<Boolean> = dismissed
}

package com.jalvitra.shimi.comn.commonviewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Lifecycle events of an activity's dialog fragments, by tag, for the activity to react to.
 */
class FragmentDialogStateViewModel : ViewModel() {
    val stateLiveData = MutableLiveData<Pair<String, Lifecycle.Event>?>()
}

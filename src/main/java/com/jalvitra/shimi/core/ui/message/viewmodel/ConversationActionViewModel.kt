package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel

/**
 * The conversation action sheet's choice (activity scope): the conversation it was opened for and
 * the pin, delete and clear-expired-red-packets events the list reacts to.
 */
class ConversationActionViewModel : BaseViewModel() {
    var targetUserId: String = ""

    /** The requested pin state. */
    val topEvent = MutableLiveData<Boolean?>()
    val deleteEvent = MutableLiveData<Boolean?>()
    val deleteRedEvent = MutableLiveData<Boolean?>()
}

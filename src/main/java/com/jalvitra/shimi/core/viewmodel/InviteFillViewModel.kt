package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.forms.InviteCompleteForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import kotlinx.coroutines.launch

/** Invites the shown user (activity scope: the host sets [userId]) to complete their profile. */
class InviteFillViewModel : BaseViewModel() {
    private val userService by lazy(UserServiceProvider::invoke)

    var userId: Long = 0

    /** True once the invite went out: the dialog closes. */
    val dismissEvent: MutableLiveData<Boolean?> by lazy { MutableLiveData<Boolean?>() }

    fun invite() {
        viewModelScope.launch {
            requestForViewModel({
                userService.completeInvite(InviteCompleteForm(friendUserId = userId)).unwrapRoot()
                dismissEvent.value = true
            }, showBusinessCodeError = true)
        }
    }
}

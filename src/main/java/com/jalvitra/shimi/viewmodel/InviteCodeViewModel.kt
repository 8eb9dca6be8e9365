package com.jalvitra.shimi.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel

/**
 * Binding an invite code, shared by the main screen's fragments; true once a code is bound.
 */
class InviteCodeViewModel : BaseViewModel() {
    private val bindResultLiveData = MutableLiveData<Boolean>()

    fun getBindResultLiveData(): LiveData<Boolean> = bindResultLiveData
}

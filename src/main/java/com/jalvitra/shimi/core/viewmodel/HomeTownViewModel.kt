/*
 * Loads a user's home-town details from the social service inside viewModelScope and exposes the
 * result through a LiveData that the UI observes.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.HomeTownInfo
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

/**
 * 故乡
 */
class HomeTownViewModel : BaseViewModel() {

    /**
     * Created on first access; it holds the latest successful result and stays empty until a query
     * succeeds.
     */
    val homeTownInfo by lazy { MutableLiveData<HomeTownInfo>() }

    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }

    fun queryHomeTownInfo(userId: Long) {
        viewModelScope.launch {
            requestForViewModel({
                // The value is set only after fetchHomeTown and unwrapRoot both return, so a
                // failed call leaves the previous value in place.
                homeTownInfo.value =
                    socialService.fetchHomeTown(FriendIdForm(userId)).unwrapRoot()
            }, {
                // errors are ignored
            })
        }
    }
}

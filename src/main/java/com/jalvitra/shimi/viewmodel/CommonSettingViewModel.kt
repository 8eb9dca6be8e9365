/*
 * Loads and saves the hide-location status through the user service and publishes the current
 * value in hideLocationState. Each call runs in viewModelScope inside requestForViewModel.
 */
package com.jalvitra.shimi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.forms.StatusForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch

class CommonSettingViewModel : BaseViewModel() {
    private val userService by lazy { ApiClient.createService(UserService::class.java) }

    /**
     * Starts with no value and holds a status string only after one of the two methods assigns it.
     */
    val hideLocationState : MutableLiveData<String> by lazy { MutableLiveData() }

    fun getHideLocationState(){
        viewModelScope.launch {
            requestForViewModel ({
                val response = userService.hideLocation()
                hideLocationState.value = response.unwrapRoot<StatusForm>().status
            })

        }
    }

    fun saveHideLocation(status:String){
        viewModelScope.launch {
            requestForViewModel ({
                userService.saveHideLocation(StatusForm(status))
                // Set from the argument rather than from a server reply, and only reached if the
                // save call did not throw.
                hideLocationState.value = status
            })

        }
    }
}

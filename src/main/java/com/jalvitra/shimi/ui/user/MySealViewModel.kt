/*
 * Holds the signed-in user's seal list in sealList, loaded by loadSealList with the page's load
 * state exposed through netState. updateSealShow sends one seal's new status and then fetches the
 * whole list again, so observers see the list as the server returns it. The four code getters
 * return fixed strings that callers pass into updateSealShow.
 */
package com.jalvitra.shimi.ui.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.bean.beans.SealListBean
import com.jalvitra.shimi.comn.bean.forms.UpdateSealStatusForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch

/** The seals the signed-in user has received, and where each is shown (family, home page, hidden). */
class MySealViewModel : BaseViewModel() {
    private val userService by lazy { ApiClient.createService(UserService::class.java) }
    /**
     * Exposed read-only through sealListData.
     */
    private val sealList by lazy { MutableLiveData<SealListBean>() }

    fun netState(): LiveData<NetState> = loadState

    fun sealListData(): LiveData<SealListBean> = sealList

    fun hideFamilyCode(): String = "HideFamily"

    fun showFamilyCode(): String = "ShowFamily"

    fun hideSealCode(): String = "HideSeal"

    fun showHomepageCode(): String = "ShowHomepage"

    fun loadSealList() {
        viewModelScope.launch {
            // Only this first load passes needLoadState = true; the reload after an update does
            // not.
            requestForViewModel({
                sealList.value = userService.sealList().unwrapRoot()
            }, needLoadState = true)
        }
    }

    fun updateSealShow(sealUserId: Long, show: String, type: String) {
        viewModelScope.launch {
            requestForViewModel({
                userService.updateSealStatus(UpdateSealStatusForm(sealUserId, show, type)).unwrapRoot()
                // Runs only if the update call above returned without throwing.
                sealList.value = userService.sealList().unwrapRoot()
            })
        }
    }
}

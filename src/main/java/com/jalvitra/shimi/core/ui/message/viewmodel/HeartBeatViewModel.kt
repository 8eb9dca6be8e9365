/*
 * Loads heart-touch guide info and a paged heart-touch list from SocialApi and publishes the
 * results through LiveData. Each request runs in viewModelScope through requestForViewModel.
 * queryData keeps a running offset that advances page by page. A refreshing query also updates
 * guideInfo and the unlock counter, just as refreshGuide does. unlock publishes the unlocked logId
 * and lowers the local counter.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.HeartListInfo
import com.jalvitra.shimi.comn.bean.beans.SingleHeartBean
import com.jalvitra.shimi.comn.bean.forms.GuideInfoForm
import com.jalvitra.shimi.comn.bean.forms.HeartBeanForm
import com.jalvitra.shimi.comn.bean.forms.UnlockForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class HeartBeatViewModel : BaseViewModel() {

    /**
     * Count of items already loaded, sent as the next page offset; after pages of 20 and 15 items
     * the next request asks from 35.
     */
    private var mOffset = 0
    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }
    val guideInfo by lazy { MutableLiveData<HeartListInfo<SingleHeartBean>>() }
    val heartBeatData by lazy { MutableLiveData<HeartListInfo<SingleHeartBean>>() }
    val unlockLogId by lazy { MutableLiveData<Long>() }
    /**
     * Set from the server's remainUnlockTimes on guide and refresh loads, then lowered by one per
     * completed unlock but not below zero.
     */
    var unLockCount = 0
    var mSingleHeartBean: SingleHeartBean? = null


    fun refreshGuide() {
        viewModelScope.launch {
            requestForViewModel({
                val response = socialService.fetchHeartTouchGuide(GuideInfoForm("HeartTouch"))
                val messageInfoBean = response.unwrapRoot()
                guideInfo.value = messageInfoBean
                unLockCount = messageInfoBean.remainUnlockTimes
            })
        }
    }

    fun unlock(logId: Long, userId: Long) {
        viewModelScope.launch {
            requestForViewModel({
                val response = socialService.unlockHeartTouch(UnlockForm(logId, userId))
                response.unwrapRoot()
                // Set only after unwrapRoot returns, so observers get the logId just for an unlock
                // whose response unwrapped.
                unlockLogId.value = logId
                if (unLockCount > 0) unLockCount--
            }, {
                //ignore errors
            })
        }
    }

    fun queryData(type: String, refresh: Boolean = false) {
        // Reset before the launch, so a refresh asks for offset 0 even after earlier pages moved
        // it forward.
        if (refresh) mOffset = 0
        viewModelScope.launch {
            requestForViewModel({
                val response = socialService.fetchHeartTouchList(HeartBeanForm(type, mOffset))
                val messageInfoBean = response.unwrapRoot()
                if (refresh) {
                    guideInfo.value = messageInfoBean
                    unLockCount = messageInfoBean.remainUnlockTimes
                }
                // Marks whether this page came from a refresh, so heartBeatData observers can tell
                // a first page from a later one.
                messageInfoBean.isPull = refresh
                mOffset += messageInfoBean.list.size
                heartBeatData.value = messageInfoBean
            }, {
                //ignore errors
            }, needLoadState = true)
        }
    }
}

/*
 * Loads watch history in pages through the social API and publishes each page, plus its extra
 * data, to LiveData observers. queryData keeps a running offset between calls, so each call
 * fetches the page after the last one loaded; passing refresh resets it to the start. refreshGuide
 * updates only the extra data, from a separate guide request.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.HeartListInfo
import com.jalvitra.shimi.comn.bean.beans.WatchHistoryBean
import com.jalvitra.shimi.comn.bean.beans.WatchListExt
import com.jalvitra.shimi.comn.bean.beans.WatchListInfo
import com.jalvitra.shimi.comn.bean.forms.GuideInfoForm
import com.jalvitra.shimi.comn.bean.forms.WatchForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class WatchHistoryViewModel : BaseViewModel() {
    private val socialService: SocialApi by lazy { ApiClient.createService(SocialApi::class.java) }

    val historyData: MutableLiveData<WatchListInfo<WatchHistoryBean>> by lazy { MutableLiveData() }

    val watchExtra: MutableLiveData<WatchListExt> by lazy { MutableLiveData() }

    /**
     * Number of history items loaded so far; it is sent as the start position of the next request.
     */
    private var mOffset = 0

    fun queryData(type: String, refresh: Boolean = false) {
        if (refresh) {
            mOffset = 0
        }
        viewModelScope.launch {
            requestForViewModel({
                val request = socialService.fetchWatchHistory(WatchForm(type, mOffset)).unwrapRoot()
                // Marks whether this page replaces the list (refresh) or adds to it.
                request.isPull = refresh
                // For example, offset 20 and a page of 15 items give 35; an empty page leaves the
                // offset unchanged.
                mOffset += request.list.size
                watchExtra.value = request.extData
                historyData.value = request
            }, {
                // failures are ignored here
            }, needLoadState = true)
        }
    }

    fun refreshGuide() {
        viewModelScope.launch {
            requestForViewModel({
                val request =
                    socialService.fetchHeartTouchGuide(GuideInfoForm("Visit")).unwrapRoot<HeartListInfo<*>>()
                // Overwrites whatever extra data queryData last published, using the guide's view
                // count, text and touch type.
                watchExtra.value =
                    WatchListExt(request.viewNum, request.guideText, request.touchType)
            })
        }
    }
}

/*
 * Fetches the start ads through RequestHelper and posts the response's ads list to banners; each
 * loadBanners call sends a new request.
 */
package com.jalvitra.shimi.ui.welcome

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.RoomBanner
import com.jalvitra.shimi.comn.bean.forms.StartAdsForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.RequestHelper
import com.jalvitra.shimi.comn.ext.createObserver
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.AppService

class WelcomeViewModel : BaseViewModel() {
    private val appService by lazy { ApiClient.createService(AppService::class.java) }

    /** The start ads; the splash screen shows one of them. */
    val banners = MutableLiveData<List<RoomBanner>>()

    fun loadBanners() {
        // The form is built fresh each time with its default values.
        RequestHelper.subscribe(appService.findStartAds(StartAdsForm()), createObserver { banners.value = it.ads })
    }
}

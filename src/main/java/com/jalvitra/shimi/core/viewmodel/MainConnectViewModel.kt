package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.CertGuide
import com.jalvitra.shimi.comn.bean.beans.EldHomeInfo
import com.jalvitra.shimi.comn.bean.forms.SaveLocationForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.init.CommonInit
import com.veldalin.maplib.LocationBean
import com.veldalin.maplib.LocationService
import kotlinx.coroutines.launch

/**
 * Shared by the main screen's home tab and its pages (activity scope): the home info, the location
 * and the flags the pages pass to their host. The home info is loaded once, when the model is made.
 */
class MainConnectViewModel : BaseViewModel() {

    val userService by lazy(UserServiceProvider::invoke)
    val homeService by lazy(HomeServiceFactory)
    val ipService by lazy(IpServiceFactory)

    val locationManager by lazy { LocationService(CommonInit.instance.application) }

    val locationLiveData: MutableLiveData<LocationBean> by lazy(LocationLiveDataFactory)
    val locationData: LiveData<LocationBean> get() = locationLiveData

    /** Whether the last fix was saved on the server. */
    private val locationFlag: MutableLiveData<Boolean> by lazy(LocationFlagLiveDataFactory)

    /** True while a location request runs. */
    private val loading: MutableLiveData<Boolean> by lazy(LoadingLiveDataFactory)

    val eldHomeInfoLiveData by lazy { MutableLiveData<EldHomeInfo>() }
    val homeInfo: LiveData<EldHomeInfo> get() = eldHomeInfoLiveData

    /** The certification guide is handed on from the first home info only. */
    var certGuideRequired = true
    val certGuideLiveData by lazy { MutableLiveData<CertGuide?>() }
    val certGuide: LiveData<CertGuide?> get() = certGuideLiveData

    /** Set by a page when the location hint shows (true) or goes (false). */
    val locationEnabled by lazy { MutableLiveData<Boolean>() }
    /** The host moves its chat bubble down while the page's location hint shows. */
    val guideChatTall: LiveData<Boolean> get() = locationEnabled

    /** Set by a page when a further page of users loaded while the filter hint is still due. */
    val needShowBadge by lazy { MutableLiveData<Boolean>() }
    /** The host shows the filter hint on it. */
    val guideFilter: LiveData<Boolean> get() = needShowBadge

    /** Set by a page after each load. */
    val loadDone by lazy { MutableLiveData<Boolean>() }
    /** The host checks its first-launch guide once the first list is there. */
    val firstLaunch: LiveData<Boolean> get() = loadDone

    val guideChatVisible by lazy { MutableLiveData<Boolean>() }

    /** True asks the current page to reload. */
    val refreshFlag by lazy { MutableLiveData<Boolean>() }

    /** True asks the video-dating grid to reload. */
    val refreshRecommend by lazy { MutableLiveData<Boolean>() }

    init {
        viewModelScope.launch {
            requestForViewModel({ queryEldInfo(this@MainConnectViewModel) })
        }
    }

    /** Locates the device once; [LocationSaveCallback] publishes the fix and saves it. */
    fun requestLocation() {
        loading.value = true
        locationManager.registerListener(LocationSaveCallback(this))
        locationManager.start()
    }

    fun hideLoading() {
        loading.value = false
    }

    fun setLocationFlag(saved: Boolean) {
        locationFlag.value = saved
    }

    fun saveLocation(form: SaveLocationForm) {
        viewModelScope.launch {
            requestForViewModel({ runSaveLocation(this@MainConnectViewModel, form) })
        }
    }

    fun saveIPLocation(form: SaveLocationForm) {
        viewModelScope.launch {
            requestForViewModel({ runSaveIpLocation(this@MainConnectViewModel, form) })
        }
    }

    override fun onCleared() {
        super.onCleared()
        locationManager.unregisterListener()
        locationManager.stop()
    }
}

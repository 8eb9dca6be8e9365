package com.jalvitra.shimi.comn.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.SingleSeal

/**
 * Data handed between screens and layers through ViewModelManager: the api base url that
 * Retrofit was built with, and the seal list the home page passes to SealListActivity.
 */
class ShareDataViewModel(application: Application) : AndroidViewModel(application) {

    // read by HostRedirectInterceptor on OkHttp threads
    @Volatile
    private var baseUrl: String = ""

    /** The seal list of the home page being viewed; SealListActivity shows it read-only. */
    val sealListData: MutableLiveData<MutableList<SingleSeal>> by lazy { MutableLiveData<MutableList<SingleSeal>>() }

    /** Called by ApiClient when Retrofit is built; "" leaves hosts as they are. */
    fun updateBaseUrl(url: String) {
        baseUrl = url
    }

    fun getBaseUrl(): String = baseUrl
}

/*
 * Loads paged family listings from the social API, either filtered by a location or as the hot
 * list, and publishes the results through LiveData. Both loaders share one offset: a pull resets
 * it to zero, and each successful response advances it by the size of the returned list. Only the
 * first page updates the recommended family and the intimate-play list, while every page goes to
 * familyHomeData.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.FamilyInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyListHomeInfo
import com.jalvitra.shimi.comn.bean.beans.SingleIntimatePlay
import com.jalvitra.shimi.comn.bean.forms.FamilyQueryCityForm
import com.jalvitra.shimi.comn.bean.forms.LocationCommonForm
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class FamilyHotViewModel : BaseViewModel() {

    private val socialService by lazy {
        ApiClient.createService(SocialApi::class.java)
    }
    val recommendInfoData: MutableLiveData<FamilyInfo> by lazy {
        MutableLiveData<FamilyInfo>()
    }
    val intimatePlayListData: MutableLiveData<List<SingleIntimatePlay>> by lazy {
        MutableLiveData<List<SingleIntimatePlay>>()
    }
    val familyHomeData: MutableLiveData<FamilyListHomeInfo> by lazy {
        MutableLiveData<FamilyListHomeInfo>()
    }
    val errorData: MutableLiveData<Throwable> by lazy {
        MutableLiveData<Throwable>()
    }
    /**
     * The next page starts here. For example, two pages of 20 items bring it to 40, and a call to
     * the other loader without a pull also starts from that offset.
     */
    private var mOffset = 0

    fun getFamilyCityList(isPull: Boolean = false,location: LocationCommonForm?) {
        // The reset happens before launch, so the form built inside the coroutine reads zero.
        if (isPull) mOffset = 0
        viewModelScope.launch {
            requestForViewModel({
                val form = FamilyQueryCityForm(
                    mOffset,
                    location?.lat,
                    location?.lng,
                    location?.province,
                    location?.city,
                    location?.district
                )
                val response = socialService.fetchCityFamilies(form).unwrapRoot()
                if (mOffset == 0) {
                    // Inside this branch isPull is always set to true, which marks the response as
                    // a fresh first page.
                    response.page.isPull = mOffset == 0
                    val recommendFamily = response.recommendFamily
                    // A familyId of zero or less leaves recommendInfoData holding its previous
                    // value.
                    if (recommendFamily.familyId > 0) {
                        recommendInfoData.value = recommendFamily
                    }
                    intimatePlayListData.value = response.intimatePlayList
                }
                familyHomeData.value = response
                // An empty page leaves the offset unchanged, so the next call asks for the same
                // page again.
                mOffset += response.page.list.size

            }, {
                // A failure leaves mOffset unchanged, so a retry requests the same page.
                errorData.value = it
            })

        }
    }

    fun getFamilyList(isPull: Boolean = false) {
        if (isPull) mOffset = 0
        viewModelScope.launch {
            requestForViewModel({
                // This follows the same flow as getFamilyCityList, but the request carries only
                // the offset.
                val response = socialService.fetchHotFamilies(OffsetForm(mOffset)).unwrapRoot()
                if (mOffset == 0) {
                    response.page.isPull = mOffset == 0
                    val recommendFamily = response.recommendFamily
                    if (recommendFamily.familyId > 0) {
                        recommendInfoData.value = recommendFamily
                    }
                    intimatePlayListData.value = response.intimatePlayList
                }
                familyHomeData.value = response
                mOffset += response.page.list.size

            }, {
                errorData.value = it
            })

        }
    }


}

/*
 * Loads a family's daily and weekly contribution rankings through SocialApi and publishes each to
 * its own LiveData. Both loaders launch in viewModelScope, pass an empty second lambda to
 * requestForViewModel, and write the shared ruleUrl, so whichever response lands last sets it.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.RankBean
import com.jalvitra.shimi.comn.bean.forms.FamilyIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class ContributionViewModel : BaseViewModel() {

    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }

    val dayBean by lazy { MutableLiveData<RankBean>() }
    val weekBean by lazy { MutableLiveData<RankBean>() }
    val dismissFlag by lazy { MutableLiveData<Boolean>() }

    /**
     * Starts empty and is overwritten by the ruleUrl of each unwrapped day or week response.
     */
    var ruleUrl = ""

    fun getDay(familyId: Long) {
        viewModelScope.launch {
            requestForViewModel(
                {
                    socialService.fetchFamilyDayRank(FamilyIdForm(familyId)).unwrapRoot().run {
                        dayBean.value = this
                        // The label is required because inside run the bare name ruleUrl resolves
                        // to the RankBean's own property, which would assign the bean to itself.
                        this@ContributionViewModel.ruleUrl = this.ruleUrl
                    }
                },
                {}
            )
        }
    }

    fun getWeek(familyId: Long) {
        viewModelScope.launch {
            requestForViewModel(
                {
                    socialService.fetchFamilyWeekRank(FamilyIdForm(familyId)).unwrapRoot().run {
                        weekBean.value = this
                        this@ContributionViewModel.ruleUrl = this.ruleUrl
                    }
                },
                {}
            )
        }
    }
}

/*
 * Loads the announcement of the family whose id is in targetId and publishes the result through
 * announcementBean; a failed request goes to an empty handler and leaves the LiveData unchanged.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.FamilyAnnouncementBean
import com.jalvitra.shimi.comn.bean.forms.FamilyIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

/**
 * 类的功能描述: 家庭公告
 */
class FamilyAnnouncementViewModel : BaseViewModel() {

    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }

    val announcementBean by lazy { MutableLiveData<FamilyAnnouncementBean>() }

    var targetId = 0L

    fun familyAnnouncement() {
        viewModelScope.launch {
            // targetId is read once at the start of the coroutine, so a change made while the
            // request is pending does not alter this request's form.
            val familyId = targetId
            requestForViewModel({
                announcementBean.value = socialService.fetchFamilyAnnouncement(FamilyIdForm(familyId))
                    .unwrapRoot()
            }, {
                // 请求失败时不做处理
            })
        }
    }
}

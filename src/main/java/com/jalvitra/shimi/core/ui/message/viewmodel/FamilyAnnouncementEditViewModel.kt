/*
 * Sends an edited family announcement for the family in familyId, and on success shows a toast,
 * posts the new text on the default EventBus as an AnnouncementBean and sets finishFlag to true.
 * Failures are passed to an empty handler, so nothing is shown or changed.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.events.AnnouncementBean
import com.jalvitra.shimi.comn.bean.forms.EditAnnouncementForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 类的功能描述: 家庭公告编辑
 */
class FamilyAnnouncementEditViewModel : BaseViewModel() {

    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }

    val finishFlag by lazy { MutableLiveData<Boolean>() }
    /**
     * Starts at 0 and must be set by the caller before editAnnouncement, since it is read only
     * when the form is built inside the request.
     */
    var familyId = 0L

    fun editAnnouncement(announcement: String) {
        viewModelScope.launch {
            requestForViewModel(
                {
                    socialService.editFamilyAnnouncement(EditAnnouncementForm(familyId, announcement)).unwrapRoot()
                    ToastUtils.show("发布成功")
                    EventBus.getDefault().post(AnnouncementBean(announcement))
                    finishFlag.value = true
                }, {
                    // 请求失败时不做处理
                }
            )
        }
    }
}

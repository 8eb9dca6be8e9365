/*
 * Backs a profile-editing screen: each request method launches a coroutine in viewModelScope,
 * sends one call through userService via requestForViewModel, unwraps the response and publishes
 * the outcome to LiveData fields that the page observes. getBasicInfo loads the page data into
 * basicInfo and wishData and records the cover picture ids in originConverPicIdList. updateCover
 * later adds ids to that list and removes ids from it, and getOriginPicStr joins it into a comma
 * string. updateHeadPic and saveSocialWish patch the cached basicInfo in place, so those patches
 * only take effect after getBasicInfo has filled it.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.EditHomeTownBean
import com.jalvitra.shimi.comn.bean.beans.EditPagerInfo
import com.jalvitra.shimi.comn.bean.beans.HomePagePicBean
import com.jalvitra.shimi.comn.bean.beans.SocialWishBean
import com.jalvitra.shimi.comn.bean.beans.UserHeadChangeBean
import com.jalvitra.shimi.comn.bean.beans.UserProcessBean
import com.jalvitra.shimi.comn.bean.events.CanSeeMaxCountChangeEvent
import com.jalvitra.shimi.comn.bean.forms.LogIdsForm
import com.jalvitra.shimi.comn.bean.forms.SaveCoverForm
import com.jalvitra.shimi.comn.bean.forms.SaveSchoolForm
import com.jalvitra.shimi.comn.bean.forms.SocialWishIdForm
import com.jalvitra.shimi.comn.bean.forms.UpdateUserInfoForm
import com.jalvitra.shimi.comn.bean.forms.UserUpdateHeadForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import com.jalvitra.shimi.comn.utils.UserSession

/**
 * 更新信息
 */
class EditInfoViewModel : BaseViewModel() {

    /**
     * Created on first use through ApiClient and shared by every request in this view model.
     */
    private val userService by lazy {
        ApiClient.createService(UserService::class.java)
    }

    val basicInfo: MutableLiveData<EditPagerInfo> by lazy { MutableLiveData() }
    val wishData: MutableLiveData<List<SocialWishBean>> by lazy { MutableLiveData() }
    val coverOrderSaveFlag: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val processData: MutableLiveData<ReactiveData<UserProcessBean>> by lazy { MutableLiveData() }
    /** Observed by EditInfoActivity; the city list itself comes from HomeTownEditViewModel.homeTownData. */
    val cityDataLiveData: MutableLiveData<EditHomeTownBean> by lazy { MutableLiveData() }
    /** Observed by EditInfoActivity: true closes the page. */
    val finishSignal: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    var needFresh = false

    fun getBasicInfo() {
        viewModelScope.launch {
            requestForViewModel(
                {
                    userService.editBasic().unwrapRoot().apply {
                        basicInfo.value = this
                        wishData.value = wishList
                        // Cleared before refilling so that a repeated load replaces the ids
                        // instead of appending to them; for example, a picList with logIds 5 and 9
                        // always leaves the list as [5, 9].
                        originConverPicIdList.clear()
                        picList.forEach {
                            originConverPicIdList.add(it.logId)
                        }
                    }
                })
        }
    }

    /**
     * The failure lambda is empty and the success path publishes nothing, so observers get no
     * signal from this call either way.
     */
    fun updateEducation(educationCode: String) {
        viewModelScope.launch {
            requestForViewModel(
                {
                    userService.saveSchool(
                        SaveSchoolForm(
                            schoolKey = educationCode,
                        )
                    ).unwrapRoot()
                }, {
                }
            )
        }
    }

    /**
     * No LiveData changes after this call, so the page must reload or patch its own state to show
     * the new profile values.
     */
    fun updateBasicStatus(form: UpdateUserInfoForm) {
        viewModelScope.launch {
            requestForViewModel(
                {
                    userService.updateUserProfile(form).unwrapRoot()
                }, {
                }
            )
        }
    }

    val updateHeadResult by lazy { MutableLiveData<ReactiveData<UserHeadChangeBean>>() }

    /**
     * Set before the request starts, so it holds the requested picture even when the request
     * fails.
     */
    var currentHeadPic: String = ""

    /**
     * 修改头像，返回码 1303 也按成功处理
     */
    fun updateHeadPic(headPic: String, check: String) {
        currentHeadPic = headPic
        viewModelScope.launch {
            requestForViewModel(
                {
                    val headData = userService.updateHeadPic(
                        UserUpdateHeadForm(
                            headPic = headPic,
                            pic = check,
                        )
                    ).unwrapRoot(intArrayOf(1303))
                    // Session and cached basicInfo are updated before updateHeadResult fires, so
                    // observers reading basicInfo on success already see the new head. If
                    // basicInfo has not been loaded, the safe calls skip it.
                    UserSession.setHeadPic(headPic)
                    basicInfo.value?.headPic = headPic
                    basicInfo.value?.headRealPeople = headData.headRealPeople
                    updateHeadResult.value = headData.toSuccessData()
                }, { failureMsg ->
                    updateHeadResult.value = failureMsg.toErrorData()
                }
            )
        }
    }

    fun saveSocialWish(wishIds: String) {
        viewModelScope.launch {
            requestForViewModel(
                {
                    userService.submitWish(
                        SocialWishIdForm(wishIds)
                    ).unwrapRoot()
                    // Set as soon as the request succeeds, before the local wish list is rebuilt.
                    socialSuccessData.value = true
                    val list = ArrayList<SocialWishBean>()
                    // The new list comes from the wishConfigList entries whose selected field is
                    // exactly "True", not from wishIds, so those flags must already match the
                    // user's choice. For example, three configs with only the second marked "True"
                    // give a one-element list. With no basicInfo, wishData receives an empty list.
                    basicInfo.value?.wishConfigList?.let {
                        it.forEach {
                            if (it.selected == "True") {
                                list.add(it)
                            }
                        }
                    }
                    basicInfo.value?.wishList = list
                    wishData.value = list
                }
            )
        }
    }

    /**
     * Cover picture ids: filled by getBasicInfo, adjusted by updateCover, read by getOriginPicStr.
     */
    private val originConverPicIdList = mutableListOf<Long>()

    val socialSuccessData by lazy { MutableLiveData<Boolean>() }
    val homePagePicChangeBean by lazy { MutableLiveData<HomePagePicBean>() }

    fun saveConverOrder(ids: String) {
        viewModelScope.launch {
            requestForViewModel(
                {
                    userService.coverOrder(
                        LogIdsForm(
                            ids,
                        )
                    ).unwrapRoot()
                    // Only set to true on success and never reset here.
                    coverOrderSaveFlag.value = true
                }, {
                }
            )
        }
    }


    /**
     * Puts a comma only before ids after the first, so [5, 9, 12] becomes "5,9,12".
     */
    fun getOriginPicStr(): String {
        val sb = StringBuilder()
        originConverPicIdList.forEach {
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append(it)
        }
        return sb.toString()
    }

    /**
     * 更新封面
     */
    fun updateCover(logId: Long?, coverPic: String?) {
        viewModelScope.launch {
            requestForViewModel(
                {
                    val data = userService.updateCover(
                        SaveCoverForm(
                            pictureId = logId,
                            picture = coverPic,
                        )
                    ).unwrapRoot()
                    processData.value = data.toSuccessData()
                    val picBean = HomePagePicBean()
                    picBean.coverPic = coverPic ?: ""
                    // Prefers the id returned by the server and falls back to the passed logId,
                    // then 0. Only a positive id is published: server 0 with logId 7 publishes 7,
                    // while server 0 with a null logId publishes nothing.
                    if (data.logId != 0L) {
                        picBean.logId = data.logId
                    } else {
                        picBean.logId = logId ?: 0L
                    }
                    if (picBean.logId > 0) {
                        homePagePicChangeBean.value = picBean
                    }

                    // A null coverPic with a non-null logId is handled as a deletion. For example,
                    // logId 7 with a server id of 0 removes 7 and adds nothing.
                    if (coverPic == null && logId != null) {
                        //把原图片Id删掉
                        originConverPicIdList.remove(logId)
                    }
                    if (data.logId != 0L) {
                        originConverPicIdList.add(data.logId)
                    }

                    // Posted on the default EventBus only after a successful call and after local
                    // state is updated, carrying the server's seeMaxCoverNum to any subscriber.
                    EventBus.getDefault()
                        .post(
                            CanSeeMaxCountChangeEvent(
                                data.seeMaxCoverNum
                            )
                        )
                }, { failureMsg ->
                    processData.value = failureMsg.toErrorData()
                }
            )
        }
    }

}

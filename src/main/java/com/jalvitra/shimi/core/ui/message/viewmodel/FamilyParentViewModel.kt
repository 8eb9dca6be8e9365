/*
 * Backs a family parent screen with live data for tab info, the family-creation result, a location
 * slot and a start-locating flag. Each request method launches a coroutine on viewModelScope,
 * calls SocialApi inside requestForViewModel, unwraps the root response and posts the value or
 * error to the matching live data. familyCreateApply and familyTabInfo read location when they
 * run, so a location set afterwards is not sent.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.FamilyApplyCreateInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyTabsInfo
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.bean.forms.FamilyApplyForm
import com.jalvitra.shimi.comn.bean.forms.LocationCommonForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.launch

class FamilyParentViewModel : BaseViewModel(){

    /**
     * Created on first use, then reused by every request in this view model.
     */
    private val service: SocialApi by lazy {
        ApiClient.createService(SocialApi::class.java)// 调用ApiClient.createService方法并传入SocialApi类的Class对象
    }

    var parentHidden = false

    val mFamilyTabsInfo: MutableLiveData<FamilyTabsInfo> by lazy {// 家族标签信息
        MutableLiveData<FamilyTabsInfo>()
    }

    val applyFamilyResult: MutableLiveData<ReactiveData<FamilyApplyCreateInfo>> by lazy {// 申请创建家族
        MutableLiveData<ReactiveData<FamilyApplyCreateInfo>>()
    }

    /**
     * 定位
     */
    val location by lazy { MutableLiveData<LocationCommonForm>() }

    /**
     * Only posts true to startLocation; no locating happens in this class.
     */
    fun startLocation(){
        startLocation.value = true
    }

    val startLocation by lazy { MutableLiveData<Boolean>() }

    /**
     * 家族申请创建
     */
    fun familyCreateApply() {
        viewModelScope.launch {
            // 获取位置信息(如果有)
            val latitude = location.value?.lat
            // With no location set, both coordinates are null and the form is still sent.
            val longitude = location.value?.lng
            requestForViewModel({
                val result = service.createFamily(FamilyApplyForm(latitude, longitude)).unwrapRoot<FamilyApplyCreateInfo>()
                applyFamilyResult.value = result.toSuccessData()
            }, error = {
                applyFamilyResult.value = it.toErrorData()
            })
        }
    }

    /**
     * 退出家族
     */
    fun familyQuite() {
        viewModelScope.launch {
            requestForViewModel({
                // The VoidResult is discarded; the success toast shows only when this call returns
                // normally.
                service.quitFamily().unwrapRoot<VoidResult>()
                ToastUtils.show("退出家族成功")
            }, error = {
                ToastUtils.show("退出家族失败")
            })
        }
    }

    /**
     *  家族 Tab 信息
     */
    fun familyTabInfo() {
        viewModelScope.launch {
            requestForViewModel({
                val result = service.fetchFamilyTabs(
                    LocationCommonForm(location.value?.lat, location.value?.lng,
                        location.value?.province, location.value?.city, location.value?.district)
                ).unwrapRoot<FamilyTabsInfo>()

                // 根据tabTypeList，给对应tab设置text
                for (tabType in result.getTabTypeList()) {
                    // Tab types not listed here are skipped, and labels follow the server's order:
                    // ["Hot", "X", "Day"] appends 热门 then 日榜 to the tab list already in result.
                    when (tabType) {
                        "City" -> result.getTabList().add(PagerTab("同城", tabType))
                        "Hot" -> result.getTabList().add(PagerTab("热门", tabType))
                        "Day" -> result.getTabList().add(PagerTab("日榜", tabType))
                    }
                }
                // The error branch is empty, so on failure mFamilyTabsInfo keeps its previous
                // value.
                mFamilyTabsInfo.value = result
            }, error = {
            })
        }
    }
}

/*
 * Loads and saves manage options for a program and target through LiveRoomService, publishing
 * outcomes in LiveData. getManage either posts the option list or only a flag saying whether
 * options exist, and saveManage sends one chosen option and then signals success. Both run on
 * viewModelScope through requestForViewModel.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.ManagerInfo
import com.jalvitra.shimi.comn.bean.beans.ManagerOptionInfo
import com.jalvitra.shimi.comn.bean.forms.CardManagerForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.LiveRoomService
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.launch

/**
 * 管理
 */
class CardManagerViewModel : BaseViewModel() {

    val auditResult: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val listResult: MutableLiveData<ArrayList<ManagerOptionInfo>> by lazy { MutableLiveData<ArrayList<ManagerOptionInfo>>() }
    /**
     * Set only by getManage with judgeShow true: true when the returned list is non-empty, so an
     * empty list gives false.
     */
    val canShowFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * With [judgeShow] set, only reports whether any manage options exist; otherwise posts the options list.
     */
    fun getManage(programId: Long, targetId: Long, judgeShow: Boolean = false) {
        viewModelScope.launch {
            this@CardManagerViewModel.requestForViewModel({
                val service = ApiClient.createService(LiveRoomService::class.java)
                val form = CardManagerForm(programId, targetId)
                val result = service.getManagers(form).unwrapRoot()
                if (judgeShow) {
                    // In this mode listResult is not updated, so its observers receive nothing.
                    canShowFlag.value = result.isNotEmpty()
                } else {
                    listResult.value = result
                }
            }, {
                // Failures that are ResponseError get no toast here. Any other failure shows the
                // network-error toast.
                if (it !is ResponseError) {
                    ToastUtils.show("网络异常，请重试~！")
                }
            }, needLoadState = true)
        }
    }


    fun saveManage(
        info: ManagerInfo,
        programId: Long,
        targetId: Long
    ) {
        viewModelScope.launch {
            // Unlike getManage, this request does not pass needLoadState = true.
            this@CardManagerViewModel.requestForViewModel({
                val service = ApiClient.createService(LiveRoomService::class.java)
                // An empty itemValue or deviceUuid is sent as null, so "" and null produce the
                // same form.
                val form = CardManagerForm(
                    programId, targetId, info.mangeType,
                    if (info.itemValue.isNullOrEmpty()) null else info.itemValue,
                    if (info.deviceUuid.isNullOrEmpty()) null else info.deviceUuid
                )
                service.saveManagers(form).unwrapRoot()
                ToastUtils.show(info.mangeTypeDesc + "成功~!")
                // Only ever set to true, and only after unwrapRoot returns without throwing. A
                // failed save leaves the previous value in place.
                auditResult.value = true
            }, {
                if (it !is ResponseError) {
                    ToastUtils.show("网络异常，请重试~！")
                }
            })
        }
    }


}

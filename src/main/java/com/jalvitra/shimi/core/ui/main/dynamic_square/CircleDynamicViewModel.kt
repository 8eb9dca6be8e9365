/*
 * The view model feeds a circle's dynamic screen two streams, a tab list and a group post detail,
 * each wrapped in ReactiveData so observers can tell success from error. Tabs come from a
 * switchMap over dynamicType, so nothing is emitted until queryInfo sets a type. The detail is
 * fetched through PostService on each queryGroupPostDetail call and written into
 * dynamicDetailInfo.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.DynamicGroup
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.bean.forms.GroupPostForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.PostService
import kotlinx.coroutines.launch

class CircleDynamicViewModel : BaseViewModel() {

    /**
     * Built on first use, so a screen that never asks for detail never creates the service.
     */
    private val service: PostService by lazy { ApiClient.createService(PostService::class.java) }

    val dynamicDetailInfo: MutableLiveData<ReactiveData<DynamicGroup>> by lazy { MutableLiveData<ReactiveData<DynamicGroup>>() }

    /**
     * The list type of the circle's tabs; queryInfo sets it.
     */
    private val dynamicType = MutableLiveData<String>()

    /**
     * Every new value of dynamicType starts a fresh liveData block; the type is ignored and a
     * single tab keyed "Time" is emitted locally, without any request.
     */
    val tabList: LiveData<ReactiveData<ArrayList<PagerTab>>> = dynamicType.switchMap { type: String ->
        liveData {
            requestForViewModel(
                request = {
                    val tabs = arrayListOf<PagerTab>()
                    tabs.add(PagerTab("最新", "Time"))
                    emit(tabs.toSuccessData())
                },
                error = {
                    log("报错了：$it")
                    emit(it.toErrorData())
                },
                final = {
                    log("最终返回")
                },
                true
            )
        }
    }

    /**
     * Starts the tab list.
     */
    fun queryInfo() {
        // Uses setValue, so it must be called on the main thread.
        dynamicType.value = "Time"
    }

    /**
     * A null groupId is passed into the form unchanged.
     */
    fun queryGroupPostDetail(groupId: Long? = null) {
        // viewModelScope runs on the main dispatcher, which allows the setValue calls inside;
        // failures become error data instead of propagating.
        viewModelScope.launch {
            requestForViewModel(
                request = {
                    val form = GroupPostForm(groupId)
                    val data = service.getGroupDetail(form).unwrapRoot()
                    dynamicDetailInfo.value = data.toSuccessData()
                },
                error = {
                    it.printStackTrace()
                    dynamicDetailInfo.value = it.toErrorData()
                }
            )
        }
    }
}

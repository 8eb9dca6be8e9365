/*
 * Fetches the user's tag list and saves a chosen set of tag ids through UserService, each request
 * launched in viewModelScope and run through requestForViewModel. queryAllTag publishes the
 * fetched bean on tagBean and copies its counts into selCount and maxSelCount; updateTag sets
 * successFlag once the update response is unwrapped.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.TagListBean
import com.jalvitra.shimi.comn.bean.forms.TagsForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.launch

class UpdateTagViewModel : BaseViewModel() {

    private val userService: UserService by lazy {
        ApiClient.createService(UserService::class.java)
    }

    val successFlag by lazy {
        MutableLiveData<Boolean>()
    }
    val tagBean by lazy {
        MutableLiveData<TagListBean>()
    }
    /**
     * The defaults 0 and 10 hold until queryAllTag succeeds and overwrites them with chooseCount
     * and totalCount.
     */
    var selCount = 0
    var maxSelCount = 10

    fun queryAllTag() {
        viewModelScope.launch {
            // Only this request passes needLoadState = true; updateTag leaves it out.
            requestForViewModel(
                request = {
                    var bean = userService.tagList().unwrapRoot()
                    selCount = bean.chooseCount
                    maxSelCount = bean.totalCount
                    tagBean.value = bean
                },
                error = {

                },
                needLoadState = true
            )
        }
    }

    /**
     * The ids arrive as one string inside TagsForm.
     */
    fun updateTag(ids: String) {
        viewModelScope.launch {
            requestForViewModel(
                request = {
                    val root = userService.updateTag(TagsForm(ids))
                    root.unwrapRoot()
                    successFlag.value = true
                    ToastUtils.show("保存成功")
                },
                error = {

                }
            )
        }
    }
}

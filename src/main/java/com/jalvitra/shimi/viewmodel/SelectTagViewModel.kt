/*
 * Shared by the SelectTagFragment pages of the sign-up tag screen. The tag tabs load into
 * loginTagInfo from SocialApi.fetchSocialTypeTags. tagSelectChanged is a flag the pages set when a
 * selection changes.
 */
package com.jalvitra.shimi.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.LoginTagInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

/**
 * 注册选标签页，按标签类型分页的各个 SelectTagFragment 共用
 */
class SelectTagViewModel : BaseViewModel() {

    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }

    /**
     * The tag tabs are fetched once, when the first page starts observing.
     */
    val loginTagInfo: LiveData<LoginTagInfo> by lazy {
        // The lazy block runs once, on the first read of loginTagInfo rather than when the view
        // model is created; later reads share this LiveData and its value. Nothing in this class
        // fetches again if that request fails.
        MutableLiveData<LoginTagInfo>().also { fetchTags(it) }
    }

    // 选中状态有变化时置 true
    val tagSelectChanged = MutableLiveData<Boolean>()

    private fun fetchTags(target: MutableLiveData<LoginTagInfo>) {
        viewModelScope.launch {
            requestForViewModel({
                target.value = socialService.fetchSocialTypeTags().unwrapRoot()
            })
        }
    }
}

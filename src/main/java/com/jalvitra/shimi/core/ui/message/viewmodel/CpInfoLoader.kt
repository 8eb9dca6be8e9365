/*
 * Fetches CP info for the view model's target user through its socialApi, unwraps the response
 * into a CpInfoBean, and publishes both the bean and its status to two LiveData fields.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.CpInfoBean
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * CP信息加载器
 *
 * 负责加载CP详细信息
 *
 * @property viewModel ViewModel实例
 */
internal class CpInfoLoader(
    private val viewModel: LoverSpaceViewModel
) {
    suspend operator fun invoke() {
        val form = FriendIdForm(friendUserId = viewModel.targetUserId)
        val wrapper = viewModel.socialApi.fetchCpInfo(form)
        val cpInfo = wrapper.unwrapRoot<CpInfoBean>()
        // Assigning value directly requires the main thread, so callers must invoke this there.
        viewModel.cpInfoLiveData.value = cpInfo
        viewModel.cpStatusLiveData.value = cpInfo.status
    }
}

/*
 * Fetches the CP task bean for the target user and stores it in the view model's cpTaskLiveData.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.CpTaskBean
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * CP任务加载器
 *
 * 负责加载CP任务列表
 *
 * @property viewModel ViewModel实例
 */
internal class CpTasksLoader(
    private val viewModel: LoverSpaceViewModel
) {
    suspend operator fun invoke() {
        // The LiveData reference is read before the request suspends and is assigned once the
        // request returns.
        val liveData = viewModel.cpTaskLiveData
        val form = FriendIdForm(friendUserId = viewModel.targetUserId)
        val wrapper = viewModel.socialApi.fetchCpTask(form)
        liveData.value = wrapper.unwrapRoot<CpTaskBean>()
    }
}

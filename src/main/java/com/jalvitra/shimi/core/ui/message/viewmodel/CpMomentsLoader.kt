/*
 * Requests one page of CP moments for the target user and posts the result to cpMomentsLiveData,
 * flagged by whether no page was given.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.CpMoments
import com.jalvitra.shimi.comn.bean.forms.CpMomentsForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * CP动态加载器
 *
 * 负责加载CP动态列表
 *
 * @property viewModel ViewModel实例
 * @property page 分页参数，为 null 时表示初始加载
 */
internal class CpMomentsLoader(
    private val viewModel: LoverSpaceViewModel,
    private val page: Int?
) {
    suspend operator fun invoke() {
        val form = CpMomentsForm(friendId = viewModel.targetUserId, page = page)
        val wrapper = viewModel.socialApi.fetchCpMoments(form)
        val data = wrapper.unwrapRoot<RootListData<CpMoments>>()
        // The first flag is simply page == null, so the initial load (null) gives true and page 2
        // gives false; list and hasMore pass through as received.
        val listData = RootListData(page == null, data.list, data.hasMore)
        viewModel.cpMomentsLiveData.value = listData
    }
}

/*
 * Shows a paged, pull-to-refresh list of liked users and opens a private conversation when one is
 * tapped. initViews sets up the list and the observer, shows the loading state, and then starts
 * the first load. Every result arrives through the view model's userLikeBean LiveData in
 * handleListData. That method replaces or appends rows and updates the load-more footer.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.SocialUserInfo
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.LikeUserAdapter
import com.jalvitra.shimi.core.ui.message.viewmodel.LikeUserViewModel
import kotlinx.android.synthetic.main.act_like_user.*

class LikeUserActivity : BaseActivity() {

    private val viewModel by viewModels<LikeUserViewModel>()
    private val adapter = LikeUserAdapter()


    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_page.textTitle.text = "我喜欢的人"
        ViewHelper.setupSwipeRefresh(swiperefreshlayout)
        initRecyclerView()
        initViewModel()
        // The loading state stays up until handleListData receives a non-null result and switches
        // to content.
        state_pager_view.showLoading()
        viewModel.loadData()
    }

    private fun initViewModel() {
        viewModel.userLikeBean.observe(this) { listData -> handleListData(listData) }
    }

    // A null result is ignored, so the refresh spinner and the loading state stay as they were.
    // isPull comes from the result itself, not from which load call was made: true replaces the
    // whole list, and false appends to it.
    private fun handleListData(listData: RootListData<SocialUserInfo>?) {
        if (listData != null) {
            swiperefreshlayout.isRefreshing = false
            state_pager_view.showContent()
            if (listData.isPull) {
                adapter.setList(listData.list)
            } else {
                adapter.addData(listData.list)
            }
            // With hasMore true the footer resets so the next scroll to the end can fire
            // loadMoreData again. Otherwise the footer shows the end state and stops asking.
            if (listData.hasMore) {
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
        }
    }

    private fun refreshData() {
        viewModel.loadData()
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        adapter.setEmptyView(ViewHelper.createEmptyView(this, "还没有喜欢的人"))
        adapter.loadMoreModule.setOnLoadMoreListener { loadMoreData() }
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            onItemClicked(baseQuickAdapter, view, i)
        }
    }


    private fun loadMoreData() {
        // Refresh and the first load call loadData() with no argument, while paging passes true.
        viewModel.loadData(true)
    }

    private fun onItemClicked(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // getItemOrNull gives null for an index outside the data, and the click is then dropped.
        val item = adapter.getItemOrNull(i) ?: return
        PrivateConversationActivity.start(this, item.userId, item.nickname, headPic = item.headPic)
    }


    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        header_page.imageViewBack.clicks {
            finish()
        }
        swiperefreshlayout.setOnRefreshListener {
            refreshData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_like_user
    }

}

/*
 * Shows a paged list of visitors. initViews wires the list and the LiveData observer, shows a
 * loading state and requests the first page. Each result reaches showVisitorData. Pull-to-refresh
 * calls loadData() and scrolling to the end calls loadData(true). The isPull flag on each result
 * decides whether rows are replaced or appended, and hasMore decides whether loading more stays
 * enabled. Tapping a row opens a private conversation with that visitor and also routes to their
 * home page by user id.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.VisitorBean
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.VisitorAdapter
import com.jalvitra.shimi.core.ui.message.viewmodel.VisitorViewModel
import kotlinx.android.synthetic.main.act_visitor.*

/**
 * 访客列表页面：展示用户的访客列表，支持下拉刷新、上拉加载更多，点击访客跳转到聊天页面并进入主页
 */
class VisitorActivity : BaseActivity() {

    // 访客视图模型：负责获取访客数据
    private val viewModel: VisitorViewModel by viewModels()
    // 访客列表适配器：用于展示访客列表数据
    private val adapter: VisitorAdapter = VisitorAdapter()

    /**
     * 下拉刷新：刷新访客列表
     */
    private fun onRefresh() {
        // The no-argument call serves both the first load and refresh. Whether rows are replaced
        // depends only on the isPull flag of the result that comes back.
        viewModel.loadData()
    }

    /**
     * 初始化 RecyclerView
     */
    private fun initRecyclerView() {
        // 设置线性布局管理器
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        // 设置空视图（显示"还没有人来看过你"）
        adapter.setEmptyView(ViewHelper.createEmptyView(this, "还没有人来看过你"))
        // 设置加载更多监听
        adapter.loadMoreModule.setOnLoadMoreListener { onLoadMore() }
        // 设置访客项点击监听
        adapter.setOnItemClickListener { ba, view, position ->
            onVisitorClick(ba, view, position)
        }
    }

    /**
     * 上拉加载更多：加载下一页访客数据
     */
    private fun onLoadMore() {
        // Passing true asks for the next page. The adapter's load-more state changes only when
        // showVisitorData receives a non-null result.
        viewModel.loadData(true)
    }

    /**
     * 访客项点击处理：点击访客后跳转到聊天页面并进入主页
     * @param adapter 基础适配器
     * @param view 点击的视图
     * @param position 点击的位置
     */
    private fun onVisitorClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // 获取点击位置的访客项，如果为空则直接返回
        val item: VisitorBean = this.adapter.getItemOrNull(position) ?: return
        // 跳转到私信聊天页面，打开该访客的对话
        PrivateConversationActivity.start(
            this,
            item.userId,
            item.nickName,
            headPic = item.headPic
        )
        // 跳转到该访客的主页，展示该访客的个人信息
        val pageParam: Bundle = Bundle()
        // Only the visitor's id is passed to the home page. Name and avatar go just to the
        // conversation screen started above, so one tap launches two screens.
        pageParam.putLong("UserId", item.userId)
        ARouter.getInstance()
            .build("/core/activity/HomePageActivity")  // 导航到主页面
            .with(pageParam)
            .navigation()
    }

    /**
     * 初始化视图模型：订阅访客数据
     */
    private fun initViewModel() {
        // The observer is bound to this activity's lifecycle, so results stop being delivered once
        // it is destroyed.
        viewModel.visitorBean.observe(this) { data ->
            showVisitorData(data)
        }
    }

    /**
     * 显示访客数据：更新列表数据并处理加载更多状态
     * @param rootListData 访客列表数据
     */
    private fun showVisitorData(rootListData: RootListData<VisitorBean>?) {
        // A null result is ignored, so the refresh spinner and the loading state stay visible
        // until a non-null result arrives.
        if (rootListData != null) {
            // 停止下拉刷新动画
            swiperefreshlayout.isRefreshing = false
            // 隐藏状态页面（如加载中、错误等）
            state_pager_view.showContent()

            // 根据是否为刷新模式，设置或追加数据
            if (rootListData.isPull) {
                // setList replaces every row. A refresh returning 10 items after 30 were shown
                // leaves 10.
                adapter.setList(rootListData.list)
            } else {
                // addData appends the page. For example, 20 rows plus a page of 10 gives 30.
                adapter.addData(rootListData.list)
            }

            // 根据是否还有更多数据，设置加载更多状态
            if (rootListData.hasMore) {
                // loadMoreComplete re-arms the load-more listener so reaching the end again calls
                // onLoadMore.
                adapter.loadMoreModule.loadMoreComplete()  // 还有更多数据，显示加载完成
            } else {
                // loadMoreEnd marks the list as finished, so scrolling to the end no longer
                // triggers onLoadMore.
                adapter.loadMoreModule.loadMoreEnd()       // 没有更多数据，显示加载结束
            }
        }
    }

    /**
     * 初始化事件监听
     * @param rootView 根视图
     */
    override fun initEvents(rootView: View) {
        // The base implementation runs first, before the back button and refresh listeners are
        // attached.
        super.initEvents(rootView)
        // 返回按钮点击事件
        header_page.imageViewBack.clickHandler {
            finish()
        }

        // 下拉刷新监听，触发刷新访客列表
        swiperefreshlayout.setOnRefreshListener {
            onRefresh()
        }
    }

    /**
     * 初始化视图
     * @param rootView 根视图
     * @param savedInstanceState 传递的参数
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // 设置页面标题
        header_page.textTitle.text = "访客列表"

        // 设置下拉刷新样式
        ViewHelper.setupSwipeRefresh(swiperefreshlayout)

        // 初始化 RecyclerView
        initRecyclerView()
        // 初始化视图模型
        initViewModel()

        // 显示加载中状态
        state_pager_view.showLoading()
        // 加载第一页访客数据
        viewModel.loadData()
    }

    /**
     * 获取布局 ID
     * @return 当前 Activity 对应的布局资源 ID
     */
    override fun getLayoutId(): Int {
        return R.layout.act_visitor
    }
}

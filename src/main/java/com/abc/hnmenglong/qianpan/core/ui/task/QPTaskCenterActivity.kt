/*
 * Shows the task center screen: a RecyclerView backed by TaskCenterAdapter with a fixed header
 * row, and a state pager that shows load progress. initViews attaches the list and then calls
 * bindObservers, which observes the view model's tabInfo, starts the first query and registers an
 * award handler that re-queries with REFRESH. Successful results drop task types that have no
 * tasks before they replace the adapter data. A load error shows a retry button that queries again
 * with INIT.
 */
package com.abc.hnmenglong.qianpan.core.ui.task

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.abc.hnmenglong.qianpan.core.adapter.TaskCenterAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.AwardDetail
import com.jalvitra.shimi.comn.bean.beans.TaskHomeInfo
import com.jalvitra.shimi.comn.bean.beans.TaskType
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.task.TaskCenterViewModel
import kotlinx.android.synthetic.main.activity_task_center.*
import org.jetbrains.anko.textColorResource

/**
 * 任务中心页面
 */
@Route(path = "/core/activity/TaskCenterActivity")
class QPTaskCenterActivity : BaseVMActivity<TaskCenterViewModel>() {

    private val taskAdapter by lazy { TaskCenterAdapter() }

    override fun setHeader() {
        // The top margin set next equals the status bar height, so the header starts just below
        // the status bar instead of under it.
        StatusBarUtils.setStatusBarMode(this, false)
        (headerPageView.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            StatusBarUtils.getStatusBarHeight(this)
        headerPageView.background = null
        headerPageView.run {
            initHeader(title = "任务中心")
            textTitle.textColorResource = R.color.white
            imageViewBack.setImageResource(R.mipmap.icon_back_white_01)
            imageViewBack.clickHandler {
                finish()
            }
        }
    }

    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> state_pager_view.showContent()
            NetStateType.LOADING -> state_pager_view.showLoading()
            // Both error kinds share one retry path. Any other state falls through to the empty
            // branch and leaves the pager as it was.
            NetStateType.ERROR,
            NetStateType.NETWORK_ERROR -> {
                state_pager_view.showError(showRetry = true, onRetry = {
                    mViewModel.queryInfo(QueryType.INIT)
                })
            }

            else -> {}
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_task_center

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rv_task.layoutManager = LinearLayoutManager(this@QPTaskCenterActivity)
        rv_task.adapter = taskAdapter
        // The header is added before any data arrives, so it stays above the task rows that
        // setNewInstance later replaces.
        taskAdapter.addHeaderView(View.inflate(this@QPTaskCenterActivity, R.layout.item_header_task, null))
        bindObservers()
    }

    private fun bindObservers() {
        mViewModel.tabInfo.observe(this) {
            applyTaskList(it)
        }
        // The observer is attached first, then the initial query runs with the default QueryType.
        mViewModel.queryInfo()
        registerEventProcessor()
    }

    /**
     * 消息处理器注册
     */
    private fun registerEventProcessor() {
        // Each award received triggers a REFRESH query, so finished or claimed tasks are reloaded.
        MessageProcessor.register(this, object : MessageProcessor.AwardMessageHandler {
            override fun onAwardReceived(data: AwardDetail) {
                mViewModel.queryInfo(QueryType.REFRESH)
            }
        })
    }

    private fun applyTaskList(data: ReactiveData<*>) {
        if (data.state == NetStateType.SUCCESS) {
            // A SUCCESS payload is assumed to be TaskHomeInfo. Non-success states are ignored
            // here.
            val info = data.requireT() as TaskHomeInfo
            val typeList = info.typeList
            val filterList = arrayListOf<TaskType>()
            typeList.forEach {
                val taskList = it.taskList
                // For types with 2, 0 and null tasks, only the first is kept.
                if (!taskList.isNullOrEmpty()) {
                    filterList.add(it)
                }
            }
            taskAdapter.setNewInstance(filterList)
        }

    }

}

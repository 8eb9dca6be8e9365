/*
 * Shows the tasks of all task types as one flat list and can scroll to the first task of a given
 * type. Each successful tabInfo rebuilds the adapter list and rowTypes together, so rowTypes[i] is
 * the type of row i, and switchToTab looks the type up there. A switch asked for before the data
 * arrives, or for a type not present, is kept in pendingTab and retried after each rebuild.
 * Loading starts in lazyLoadData, and the load state drives state_pager_view, whose retry repeats
 * the initial query.
 */
package com.jalvitra.shimi.core.ui.task

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.UserTask
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.core.R
import kotlinx.android.synthetic.main.fragment_task_center.*

/**
 * The task center's list: every task of every type (TaskCenterViewModel.tabInfo); a task not yet
 * finished jumps to where it is done.
 */
class TaskCenterFragment : BaseVMFragment<TaskCenterViewModel>() {

    companion object {
        fun newInstance() = TaskCenterFragment()
    }

    /** Task type each row of the adapter belongs to. */
    private val rowTypes = ArrayList<String>()

    // The type still to scroll to; it is cleared only when the scroll actually happens.
    private var pendingTab: String? = null

    private val taskAdapter by lazy {
        object : BaseQuickAdapter<UserTask, BaseViewHolder>(R.layout.item_task_child) {
            override fun convert(holder: BaseViewHolder, item: UserTask) {
                // Any status other than NotFinish shows as done.
                holder.setText(R.id.tvTitle, item.taskName)
                    .setText(R.id.tvSubTitle, item.taskDesc)
                    .setText(R.id.tvAwardInfo, item.awardInfo)
                    .setText(R.id.btn_task, if (item.taskStatus == "NotFinish") "去完成" else "已完成")
                holder.getView<SimpleDraweeView>(R.id.sdv_award_pic).loadImage(item.awardPic)
            }
        }.apply {
            addChildClickViewIds(R.id.btn_task)
            // getItemOrNull ignores a position outside the list. Only unfinished tasks jump, using
            // the task's touch type and value.
            setOnItemChildClickListener { _, _, position ->
                val task = getItemOrNull(position) ?: return@setOnItemChildClickListener
                if (task.taskStatus == "NotFinish") {
                    NavigationHelper.handleTouchJump(task.touchType, task.touchValue, activity)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_task_center

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rv_task.layoutManager = LinearLayoutManager(requireContext())
        rv_task.adapter = taskAdapter
        mViewModel.tabInfo.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                val tasks = ArrayList<UserTask>()
                // Cleared together with building the new task list, so both have the same length.
                // Type A with 2 tasks and type B with 1 give rows [A, A, B], so switchToTab(B)
                // scrolls to row 2.
                rowTypes.clear()
                it.requireT().typeList.forEach { type ->
                    type.taskList.forEach { task ->
                        tasks.add(task)
                        rowTypes.add(type.taskType)
                    }
                }
                taskAdapter.setList(tasks)
                // A switch asked for earlier is applied now that rows exist.
                pendingTab?.let { tab -> switchToTab(tab) }
            }
        }
    }

    override fun lazyLoadData() {
        mViewModel.queryInfo(QueryType.INIT)
    }

    /** Scrolls to the first task of the type [tab]. */
    fun switchToTab(tab: String) {
        pendingTab = tab
        val index = rowTypes.indexOf(tab)
        // When the view is not created yet, or the type has no row, the request stays in
        // pendingTab.
        if (index >= 0 && rv_task != null) {
            rv_task.scrollToPosition(index)
            pendingTab = null
        }
    }

    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> state_pager_view.showContent()
            NetStateType.LOADING -> state_pager_view.showLoading()
            // Both error kinds show a retry that repeats the initial query.
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> state_pager_view.showError(showRetry = true, onRetry = {
                mViewModel.queryInfo(QueryType.INIT)
            })
            else -> {
            }
        }
    }
}

/*
 * Shows task categories as rows, each holding a nested vertical list of its tasks built by
 * TaskItemAdapter. Tapping a task's button in a nested list navigates to that task's target only
 * while the task is unfinished.
 */
package com.abc.hnmenglong.qianpan.core.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.TaskType
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.core.R

class TaskCenterAdapter : BaseQuickAdapter<TaskType, BaseViewHolder>(R.layout.item_task_parent) {

    private fun onTaskButtonClick(adapter: TaskItemAdapter, adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.btn_task) {
            val data = adapter.getItemOrNull(position) ?: return
            // Tasks with any other status ignore the tap.
            if (data.taskStatus == "NotFinish") {
                NavigationHelper.handleTouchJump(data.touchType, data.touchValue)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: TaskType) {
        holder.setText(R.id.tv_title, item.taskTypeName)
        val childRecyclerView = holder.getView<RecyclerView>(R.id.rv_task_child)
        // A new layout manager and child adapter are created on every bind. A recycled row
        // therefore shows the current category's tasks rather than those of the row it last held.
        childRecyclerView.layoutManager = LinearLayoutManager(context)
        val taskChildAdapter = TaskItemAdapter(item.taskList, item.taskType)
        taskChildAdapter.setOnItemChildClickListener { adapter, view, position ->
            onTaskButtonClick(taskChildAdapter, adapter, view, position)
        }
        childRecyclerView.adapter = taskChildAdapter
    }
}

/*
 * Binds each UserTask into a task row: it picks backgrounds by task type and the session user's
 * sex, labels the action button by status, and sizes the award image from the w and h query
 * parameters of its URL. BaseQuickAdapter calls convert once per bound row. Because convert reads
 * taskType on every call, changing taskType affects only rows bound afterwards.
 */
package com.abc.hnmenglong.qianpan.core.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.UserTask
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.task.TaskTabFragment
import com.jalvitra.shimi.comn.utils.ChatUtils

class TaskItemAdapter(
    data: MutableList<UserTask>,
    var taskType: String
) : BaseQuickAdapter<UserTask, BaseViewHolder>(R.layout.item_task_child, data) {

    init {
        // Registering btn_task sends its taps to the adapter's child-click listener instead of the
        // row's item click.
        addChildClickViewIds(R.id.btn_task)
    }

    override fun convert(holder: BaseViewHolder, item: UserTask) {
        // Only "New" tasks split styles by sex; any sex other than "Male", including null, gets
        // the female drawable, and every other task type uses the day style.
        if (taskType == "New") {
            if (UserSession.getSex() == "Male") {
                holder.setBackgroundResource(R.id.con_parent, R.drawable.bg_task_child_parent)
            } else {
                holder.setBackgroundResource(R.id.con_parent, R.drawable.bg_task_child_parent_female)
            }
        } else {
            holder.setBackgroundResource(R.id.con_parent, R.drawable.bg_task_child_parent_2)
        }

        holder.setText(R.id.tvTitle, item.taskName)
            .setText(R.id.tvSubTitle, item.taskDesc)
            .setText(R.id.tvAwardInfo, item.awardInfo)
        // Any status other than "Finish", including null, shows the to-do label and background.
        if (item.taskStatus == "Finish") {
            holder.setText(R.id.btn_task, "已完成")
            if (taskType == "New") {
                if (UserSession.getSex() == "Male") {
                    holder.setBackgroundResource(R.id.btn_task, R.drawable.bg_task_child_2)
                } else {
                    holder.setBackgroundResource(R.id.btn_task, R.drawable.bg_task_child_2_female)
                }
            } else {
                holder.setBackgroundResource(R.id.btn_task, R.drawable.bg_task_child_day_2)
            }
        } else {
            holder.setText(R.id.btn_task, "去完成")
            if (taskType == "New") {
                if (UserSession.getSex() == "Male") {
                    holder.setBackgroundResource(R.id.btn_task, R.drawable.bg_task_child)
                } else {
                    holder.setBackgroundResource(R.id.btn_task, R.drawable.bg_task_child_female)
                }
            } else {
                holder.setBackgroundResource(R.id.btn_task, R.drawable.bg_task_child_day)
            }
        }
        val parsedUrl = ChatUtils.parseQueryParams(item.awardPic)
        val sdv = holder.getView<SimpleDraweeView>(R.id.sdv_award_pic)
        // A missing or non-numeric w or h falls back to TaskTabFragment.defaultSize().
        val picHeight = parsedUrl["h"]?.toIntOrNull() ?: TaskTabFragment.defaultSize()
        val picWidth = parsedUrl["w"]?.toIntOrNull() ?: TaskTabFragment.defaultSize()
        val lp = sdv.layoutParams as LinearLayout.LayoutParams
        var w = picWidth / 3
        var h = picHeight / 3
        // Cap the image at 80 wide or 40 high, keeping its aspect ratio
        if (w > h) {
            if (w > 80) {
                h = (h.toFloat() / w * 80).toInt()
                w = 80
            }
        } else {
            // Equal sides land here: 150×150 becomes 50×50, then is capped to 40×40.
            if (h > 40) {
                w = (w.toFloat() / h * 40).toInt()
                h = 40
            }
        }
        lp.width = dp2px(w)
        lp.height = dp2px(h)
        // The image request uses half the URL dimensions, separate from the one-third view size
        // set above.
        sdv.loadScaledImage(item.awardPic, picWidth / 2f, picHeight / 2f)
    }
}

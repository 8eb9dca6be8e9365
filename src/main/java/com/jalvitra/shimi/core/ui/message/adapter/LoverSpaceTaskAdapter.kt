/*
 * Binds a mixed list of couple-space rows that share one layout, choosing the binding by each
 * item's runtime type. A SingleCpTaskAward row marks the background selected and shows a title
 * with a heart icon in place of a text marker, a progress bar and a scaled award picture. A
 * SingleCpTask row shows its name, description and reward value, and its status picks the done
 * mark, intimacy labels or invalid label. Items of any other type leave the reused row unchanged.
 * The bar is offset: 50 of 100 sweet value gives 50*0.95+5 = 52.5, shown as 52.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.SingleCpTask
import com.jalvitra.shimi.comn.bean.beans.SingleCpTaskAward
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.core.R

/**
 * description (情侣空间任务)
 */
class LoverSpaceTaskAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.recycler_item_lover_space_task) {

    override fun convert(holder:BaseViewHolder, item:Any) {
        val view = holder.getView<View>(R.id.view_bg)
        if (item is SingleCpTaskAward){
            view.isSelected = true
            val tvTaskTitle = holder.getView<TextView>(R.id.tv_task_title)
            val progressBar = holder.getView<ProgressBar>(R.id.progressBar)
            val sdvTask = holder.getView<SimpleDraweeView>(R.id.sdv_task)
            // In this adapter library, setVisible(false) makes a view invisible but keeps its
            // space, while setGone removes it from layout. Each branch resets the views the other
            // branch uses, because rows are recycled.
            holder.setVisible(R.id.tv_task_content,false)
                .setVisible(R.id.progressBar,true)
                .setVisible(R.id.sdv_task,true)
                .setGone(R.id.iv_done,true)
                .setGone(R.id.tv_intimacy,true)
                .setGone(R.id.tv_intimacy_value,true)
                .setGone(R.id.tv_invalid,true)
            val awardContent = item.awardContent
            val ss = SpannableString(awardContent)

            val heart_indicator_icon= ChatUtils.getDrawableById(R.mipmap.icon_intimacy_value)!!
            // ImageSpan draws the drawable within its bounds, so they are first set to its
            // intrinsic minimum size.
            heart_indicator_icon.setBounds(0, 0, heart_indicator_icon.minimumWidth, heart_indicator_icon.minimumHeight)
            val span = ImageSpan(heart_indicator_icon)
            // The marker is four characters long, matching the end offset index + 4. Only its
            // first occurrence is replaced; when it is absent, the title stays plain text.
            val index = awardContent.indexOf("[爱心]")
            if (index>=0){
                ss.setSpan(span, index, index + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            tvTaskTitle.text = ss
            // scaled so that at least 5% of the bar is always filled
            progressBar.progress = ((item.sweetValue*100/item.needSweetValue)*0.95+5).toInt()

            sdvTask.loadScaledImage(
                item.awardPic,
                61.toFloat(),
                50.toFloat()
            )
        }
        if (item is SingleCpTask){
            // Task rows clear the selected state that award rows set on the shared background
            // view.
            view.isSelected = false
            holder.setVisible(R.id.tv_task_content,true)
                .setVisible(R.id.progressBar,false)
                .setVisible(R.id.sdv_task,false)
                .setText(R.id.tv_task_title,item.taskName)
                .setText(R.id.tv_task_content,item.taskDesc)
                .setText(R.id.tv_intimacy_value,"+${item.awardSweetValue}")
            // Only the status strings Wait, Expired and Finish change the indicators. Wait shows
            // the reward, Expired shows only the invalid label, and Finish shows the done mark
            // together with the reward.
            when (item.taskStatus) {
                "Wait" -> {
                    holder.setGone(R.id.iv_done,true)
                        .setVisible(R.id.tv_intimacy,true)
                        .setVisible(R.id.tv_intimacy_value,true)
                        .setGone(R.id.tv_invalid,true)
                }
                "Expired" -> {
                    holder.setGone(R.id.iv_done,true)
                        .setGone(R.id.tv_intimacy,true)
                        .setGone(R.id.tv_intimacy_value,true)
                        .setVisible(R.id.tv_invalid,true)
                }
                "Finish" -> {
                    holder.setVisible(R.id.iv_done,true)
                        .setVisible(R.id.tv_intimacy,true)
                        .setVisible(R.id.tv_intimacy_value,true)
                        .setGone(R.id.tv_invalid,true)
                }
            }
        }
    }
}

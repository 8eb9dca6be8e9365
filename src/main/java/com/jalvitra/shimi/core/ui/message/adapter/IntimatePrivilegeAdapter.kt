/*
 * Binds each level privilege row in a list. It shows the level, the privilege text, an optional
 * introduction and a flag for the Current or Next type. It then picks one icon, background and
 * text color from the row's status and type. convert fills the views, and updateColor applies the
 * chosen color to the text views that share it. Taps on the touch icon go to the adapter's child
 * click listener because that view id is registered when the adapter is built.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.SingleIntimatePrivilege
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.core.R
import org.jetbrains.anko.textColor

class IntimatePrivilegeAdapter : BaseQuickAdapter<SingleIntimatePrivilege, BaseViewHolder>(R.layout.recycler_item_intimate_privilege_act) {

    init {
        // Registering sdv_action lets a child click listener on this adapter receive taps on the
        // touch icon, which convert shows or hides at its end.
        addChildClickViewIds(R.id.sdv_action)
    }

    /**
     * tv_flag is not in this set, so the flag keeps its own color in every style.
     */
    private fun updateColor(holder: BaseViewHolder, color: Int) {
        val tvLevel = holder.getView<TextView>(R.id.tv_level)
        val tvFormarContent = holder.getView<TextView>(R.id.tv_formar_content)
        val tvMiddleContent = holder.getView<TextView>(R.id.tv_middle_content)
        val tvLatterContent = holder.getView<TextView>(R.id.tv_latter_content)
        val tvIntroduce = holder.getView<TextView>(R.id.tv_introduce)
        tvLevel.textColor = color
        tvFormarContent.textColor = color
        tvMiddleContent.textColor = color
        tvLatterContent.textColor = color
        tvIntroduce.textColor = color
    }

    override fun convert(holder: BaseViewHolder, item: SingleIntimatePrivilege) {
        val position = holder.layoutPosition
        // The arrow is shown on every row except the last: with itemCount 4, position 3 hides it.
        // tv_wait_complete is shown only when the status is WaitComplete.
        holder.setVisible(R.id.iv_arrow, position != itemCount - 1)
            .setGone(R.id.tv_wait_complete, item.status != "WaitComplete")
        val tvLevel = holder.getView<TextView>(R.id.tv_level)
        val sdvPic = holder.getView<SimpleDraweeView>(R.id.sdv_pic)
        val tvFormarContent = holder.getView<TextView>(R.id.tv_formar_content)
        val tvMiddleContent = holder.getView<TextView>(R.id.tv_middle_content)
        val tvLatterContent = holder.getView<TextView>(R.id.tv_latter_content)
        val tvFlag = holder.getView<TextView>(R.id.tv_flag)
        val tvIntroduce = holder.getView<TextView>(R.id.tv_introduce)
        val ivPic = holder.getView<ImageView>(R.id.iv_pic)
        val conContent = holder.getView<View>(R.id.con_content)
        // 等级
        tvLevel.text = "Lv.${item.intimateLevel} "
        // The padding spaces, like the trailing space after the level, set this text apart from
        // the neighbouring text views.
        tvMiddleContent.text = " ${item.privilege} "
        tvLatterContent.text = item.suffix
        if (item.attach.isNotEmpty()) {
            tvIntroduce.setVisible()
            tvIntroduce.text = item.attach
        } else {
            tvIntroduce.setGone()
        }
        // Only the Current and Next types show a flag. Any other type hides it, so a recycled row
        // never keeps an old label.
        when (item.type) {
            CURRENT_TYPE -> {
                tvFlag.setVisible()
                tvFlag.text = "当前解锁"
            }

            NEXT_TYPE -> {
                tvFlag.setVisible()
                tvFlag.text = "下一阶段"
            }

            else -> {
                tvFlag.setGone()
            }
        }
        // With an icon, the action text gets a leading space to set it apart from the 20dp image.
        // Without an icon, the image is removed and the text is set with no space.
        if (item.icon.isNotEmpty()) {
            sdvPic.setVisible()
            ImageLoader2.loadImage(sdvPic, item.icon, dp2px(20))
            tvFormarContent.text = " ${item.action}"
        } else {
            sdvPic.setGone()
            tvFormarContent.text = item.action
        }
        // Within each status, one type gets the highlighted style: Next for Wait, and Current for
        // the other statuses. Every other type gets the plain style. A status outside these four
        // values sets nothing here, so the recycled views keep what an earlier bind left.
        when (item.status) {
            "Wait" -> {
                // 待解锁
                if (item.type == "Next") {
                    ivPic.setImageResource(R.mipmap.icon_intimate_level_next)
                    conContent.setBackgroundResource(R.drawable.bg_intimate_level_next)
                    updateColor(holder, Color.WHITE)
                } else {
                    ivPic.setImageResource(R.mipmap.icon_intimate_level_lock)
                    conContent.setBackgroundResource(R.drawable.bg_white_8)
                    updateColor(holder, ChatUtils.parseColor("#933157"))
                }
            }

            "Unlocked", "Finish" -> {
                // 当前解锁
                if (item.type == "Current") {
                    ivPic.setImageResource(R.mipmap.icon_intimate_level_current)
                    conContent.setBackgroundResource(R.drawable.bg_intimate_level_current)
                    updateColor(holder, Color.WHITE)
                } else {
                    ivPic.setImageResource(R.mipmap.icon_intimate_level_done)
                    conContent.setBackgroundResource(R.drawable.bg_intimate_level_done)
                    updateColor(holder, ChatUtils.parseColor("#D696AE"))
                }
            }
            // 已解锁待领取
            "WaitComplete" -> {
                // 当前解锁(虽然已经解锁，但是还没领取)
                if (item.type == CURRENT_TYPE) {
                    ivPic.setImageResource(R.mipmap.icon_intimate_level_current)
                    conContent.setBackgroundResource(R.drawable.bg_intimate_level_current)
                    updateColor(holder, Color.WHITE)
                } else {
                    ivPic.setImageResource(R.mipmap.icon_intimate_level_unlock_no_complete)
                    conContent.setBackgroundResource(R.drawable.bg_intimate_level_done)
                    updateColor(holder, ChatUtils.parseColor("#D696AE"))
                }
            }
        }
        val sdvAction = holder.getView<SimpleDraweeView>(R.id.sdv_action)
        val touch = item.touch
        // 触达配置
        if (touch.icon.isNotEmpty()) {
            sdvAction.setVisible()
            ImageLoader2.loadImage(sdvAction, touch.icon, dp2px(22))
        } else {
            sdvAction.setGone()
        }
    }

    companion object {
        /**
         * 当前解锁
         */
        const val CURRENT_TYPE = "Current"

        /**
         * 下一阶段
         */
        const val NEXT_TYPE = "Next"
    }
}

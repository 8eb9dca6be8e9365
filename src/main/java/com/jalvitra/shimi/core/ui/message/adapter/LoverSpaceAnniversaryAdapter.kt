/*
 * Binds anniversary rows: one line says the day is today or counts the days left, and avatars sit
 * beside it. female and male must both be assigned before rows are bound. While either is null,
 * convert returns at once and leaves the row as it was. Birthday rows show only the birthday
 * owner's avatar with a gift image, and other rows show both partners through
 * LoverSpaceViewModel.loadImage.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.beans.SingleAnniversary
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.LoverSpaceViewModel

class LoverSpaceAnniversaryAdapter :
    BaseQuickAdapter<SingleAnniversary, BaseViewHolder>(R.layout.recycler_item_lover_space_anniversary) {

    var female: ChatUser? = null
    var male: ChatUser? = null

    override fun convert(holder: BaseViewHolder, item: SingleAnniversary) {
        val female = female ?: return
        val male = male ?: return
        val tvContent = holder.getView<TextView>(R.id.tv_content)
        val tvTime = holder.getView<TextView>(R.id.tv_time)
        val diffDays = item.diffDays
        // A negative diffDays matches neither branch, so both texts keep whatever they held
        // before.
        when {
            diffDays == 0 -> {
                tvContent.text = "今天是${item.festivalName}"
                tvTime.text = item.festivalDesc
            }

            diffDays > 0 -> {
                // Birthday rows skip this text because the birthday branch below writes its own.
                if (item.birthday != "True") {
                    tvContent.text = "距离${item.festivalName}"
                }
                // The span starts after the two-character prefix and covers only the digits:
                // diffDays 15 colors indices 2 to 4.
                val spanString = SpannableString("还有${item.diffDays}天")
                spanString.setSpan(
                    ForegroundColorSpan(ChatUtils.parseColorSafe("#F65895")),
                    2,
                    item.diffDays.toString().length + 2,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                tvTime.text = spanString
            }
        }
        val sdvLeft = holder.getView<SimpleDraweeView>(R.id.sdv_left)
        val sdvLeftFlag = holder.getView<SimpleDraweeView>(R.id.sdv_left_flag)
        val sdvRight = holder.getView<SimpleDraweeView>(R.id.sdv_right)
        val sdvRightFlag = holder.getView<SimpleDraweeView>(R.id.sdv_right_flag_list)
        // 如果birthday是true代表是生日列表
        if (item.birthday == "True") {
            // 取出这个生日是属于 妹妹的/哥哥的
            val userSelf: ChatUser = when (item.userId) {
                female.userId -> {
                    female
                }

                male.userId -> {
                    male
                }

                else -> {
                    return
                }
            }
            holder.setGone(R.id.sdv_right, true)
                .setGone(R.id.sdv_right_flag_list, true)
                .setVisible(R.id.sdv_gift, true)
            holder.getView<SimpleDraweeView>(R.id.sdv_gift)
                .loadScaledImage(item.pic, 61f, 50f)
            LoverSpaceViewModel.loadImage(userSelf, sdvLeft, sdvLeftFlag)
            // This overwrites the festival text set above. A negative diffDays also gets the
            // counting wording.
            if (diffDays == 0) {
                tvContent.text = "今天是${userSelf.nickname}生日"
            } else {
                tvContent.text = "距离${userSelf.nickname}生日"
            }
        } else {
            // Non-birthday rows show both avatars again and hide the gift, which undoes what a
            // recycled birthday row set. The male avatar goes on the left and the female on the
            // right.
            holder.setVisible(R.id.sdv_right, true)
                .setVisible(R.id.sdv_right_flag_list, true)
                .setGone(R.id.sdv_gift, true)
            LoverSpaceViewModel.loadImage(male, sdvLeft, sdvLeftFlag)
            LoverSpaceViewModel.loadImage(female, sdvRight, sdvRightFlag)
        }
    }
}

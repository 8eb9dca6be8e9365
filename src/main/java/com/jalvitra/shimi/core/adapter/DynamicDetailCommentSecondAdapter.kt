/*
 * Binds one reply under a top-level comment: avatar, praise state and count, content with emotions
 * parsed, time, and the replier and replied-to names with their owner badges. The two names share
 * one row, so convert measures both in pixels and sets LinearLayout weights to decide which name
 * gives up space when they do not fit.
 */
package com.jalvitra.shimi.core.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.DynamicComment
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.widgets.emotion.EmotionParser
import com.jalvitra.shimi.core.R
import com.luck.picture.lib.tools.ScreenUtils

class DynamicDetailCommentSecondAdapter :
    BaseQuickAdapter<DynamicComment, BaseViewHolder>(R.layout.recycler_item_dynamic_detail_comment_second) {
    init {
        // Taps on these are reported to the child click listener that
        // DynamicDetailCommentFirstAdapter attaches to each nested list.
        addChildClickViewIds(R.id.tv_praise, R.id.sdv_header)
    }

    override fun convert(holder: BaseViewHolder, item: DynamicComment) {
        holder.getView<SimpleDraweeView>(R.id.sdv_header)
            .loadScaledImage(item.headPic, 30f, 30f)
        holder.getView<TextView>(R.id.tv_praise).run {
            isActivated = item.hasPraise
            text = UrlHelper.formatCount(item.praiseNum)
        }
        holder.setText(R.id.tv_content, EmotionParser.parse(context,item.content))
            .setText(R.id.tv_time, item.createTime)

        //二级评论判断逻辑
        val owner = holder.getView<TextView>(R.id.tv_owner_nickname)
        val reply = holder.getView<TextView>(R.id.tv_reply_nickname)
        val ownerName = item.nickname
        val replyName = item.replyNickname
        //楼主
        val isOwner = item.originalPoster == "True"
        //原作者
        val isReplyer = item.originalReply == "True"
        // Space left for the two names is the screen width minus a fixed allowance for the rest of
        // the row, and that allowance is larger when a badge is shown.
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val extraWidth =
            if (isReplyer || isOwner){
                 dp2px(204)
            }else {
                dp2px(167)
            }
        val totalAvailableWidth = screenWidth - extraWidth
        // iv_owner_first shows for the original poster, and iv_owner_second shows only for an
        // original reply that is not also the poster, so at most one badge is visible.
        holder.setGone(R.id.iv_owner_first, !isOwner)
            .setGone(R.id.iv_owner_second, isOwner || !isReplyer)
        val layoutParamsOwner = owner.layoutParams as? LinearLayout.LayoutParams
        val layoutParamsReply = reply.layoutParams as? LinearLayout.LayoutParams
        // both names are measured with the owner view's paint
        val ownerWidth = owner.paint.measureText(ownerName)
        val replyWidth = owner.paint.measureText(replyName)

        // When both names fit, neither gets weight; otherwise each name wider than half the space
        // gets weight 1f. For example, with 600px available, owner 400px and reply 250px total
        // 650, so owner (800 > 600) gets 1f and reply (500 ≤ 600) gets 0f.
        if (ownerWidth + replyWidth > totalAvailableWidth) {
            if (ownerWidth * 2 > totalAvailableWidth) {
                layoutParamsOwner?.weight = 1f
            } else {
                layoutParamsOwner?.weight = 0f
            }
            if (replyWidth * 2 > totalAvailableWidth) {
                layoutParamsReply?.weight = 1f
            } else {
                layoutParamsReply?.weight = 0f
            }
        } else {
            layoutParamsOwner?.weight = 0f
            layoutParamsReply?.weight = 0f
            owner.text = ownerName
            reply.text = replyName
        }
        // Writing the params back is what applies the changed weights to the views.
        owner.layoutParams = layoutParamsOwner
        reply.layoutParams = layoutParamsReply
        owner.text = ownerName
        reply.text = replyName
    }
}

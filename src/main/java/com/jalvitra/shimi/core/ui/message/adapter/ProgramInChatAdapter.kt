/*
 * Binds each program entry in a conversation list to one cell: program name, a heat count
 * shortened to units of ten thousand, cover image, optional city, a shadow background and the top
 * tags. The right-top tag and the status label share one corner. A non-empty tag hides the label;
 * otherwise the label follows the living flag. Each branch sets visibility explicitly, because
 * view holders are reused for different items and would otherwise keep the previous item's state.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.SingleProgramInConversation
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.tfMiSansBold
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.widgets.TagView
import com.jalvitra.shimi.core.R
import java.math.RoundingMode
import java.text.DecimalFormat

class ProgramInChatAdapter : BaseQuickAdapter<SingleProgramInConversation,BaseViewHolder>(R.layout.recycler_item_live_chat_anchor_list) {

    override fun convert(holder: BaseViewHolder, item: SingleProgramInConversation) {
        //节目名称
        holder.setText(R.id.anchor_nickname, item.programName)
        val userCountView = holder.getView<TextView>(R.id.user_count)
        userCountView.tfMiSansBold()
        // Below 10000 the raw count is shown and the unit label is hidden; for example 9999 shows
        // "9999".
        if (item.heatValue < 10000) {
            //直接设置
            userCountView.text = item.heatValue.toString()
            holder.setGone(R.id.user_count_w, true)
        } else {
            //保留1位小数
            val df = DecimalFormat("#.0")
            df.roundingMode = RoundingMode.HALF_UP
            val aDouble = item.heatValue.toDouble() / 10000
            val format = df.format(aDouble)
            userCountView.text = format
            holder.setGone(R.id.user_count_w, false)
        }
        val coverPic = holder.getView<SimpleDraweeView>(R.id.anchorPicture) ?: return
        ImageLoader2.loadScaled(coverPic, item.coverPic + "!350", 150f, 150f)
        // An empty city hides the label rather than leaving a blank space.
        if (item.city.isEmpty()) {
            holder.setGone(R.id.anchor_city, true)
        } else {
            holder.setGone(R.id.anchor_city, false)
            holder.setText(R.id.anchor_city, item.city)
        }
        ImageLoader2.loadResource(holder.getView<SimpleDraweeView>(R.id.bg_shadow), R.mipmap.bg_shadow_home_item)
        val mRightTag = holder.getView<TagView>(R.id.tag_right_top)
        val mLeftTag = holder.getView<TagView>(R.id.tag_left_top)

        mRightTag.setTagStyle(2)
        if (item.rightTopTag.isNotEmpty()){
            mRightTag.setVisible()
            mRightTag.setData(item.rightTopTag)
            holder.setGone(R.id.tv_author_status, true)
        }else{
            mRightTag.setGone()
            // Only the exact string "True" counts as live; any other value, including "true",
            // hides the status label.
            if (item.living == "True") {
                holder.setVisible(R.id.tv_author_status, true)
            } else {
                holder.setGone(R.id.tv_author_status, true)
            }
        }
        // The left-top tag is hidden for every item in this list.
        mLeftTag.setGone()

    }
}

/*
 * Binds each red-packet grab record to one item_red_packet_user row. The row shows a 40×40 scaled
 * head picture, the nickname, and the coin amount with the 金币 suffix added.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.RedPacketDetailInfo
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.core.R

/** The users who grabbed a red packet, with the coins each got. */
class RedPacketUserAdapter :
    BaseQuickAdapter<RedPacketDetailInfo.Detail, BaseViewHolder>(R.layout.item_red_packet_user) {

    override fun convert(holder: BaseViewHolder, item: RedPacketDetailInfo.Detail) {
        holder.getView<SimpleDraweeView>(R.id.sdv_header).loadScaledImage(item.headPic, 40f, 40f)
        holder.setText(R.id.tv_nickname, item.nickname)
        // The amount is plain string interpolation, so 25 reads "25金币", with no number formatting
        // or digit grouping.
        holder.setText(R.id.tv_beans, "${item.beans}金币")
    }
}

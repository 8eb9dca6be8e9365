/*
 * Binds ranking rows for the places after the top three. Each row is numbered from its adapter
 * position. A row shows either a filled entry, with avatar, nickname and formatted score, or a
 * greyed placeholder when the entry has no user. Taps on the avatar and nickname reach the host
 * through the adapter's child-click listener.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.SingleRank
import com.jalvitra.shimi.comn.ext.tfMiSansBold
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.widgets.PhotoHeadView
import com.jalvitra.shimi.core.R
import org.jetbrains.anko.textColor

class RankAdapter : BaseQuickAdapter<SingleRank, BaseViewHolder>(R.layout.recycler_item_rank) {

    init {
        // Registered once, so the host's child-click listener receives taps on the avatar and the
        // nickname.
        addChildClickViewIds(R.id.sdv_header, R.id.tv_nickname)
    }

    override fun convert(holder: BaseViewHolder, item: SingleRank) {
        val rankTv = holder.getView<TextView>(R.id.tv_rank)
        rankTv.tfMiSansBold()
        val nicknameView = holder.getView<TextView>(R.id.tv_nickname)
        //列表从第4名开始
        rankTv.text = (holder.adapterPosition + 4).toString()
        val photoHead = holder.getView<PhotoHeadView>(R.id.sdv_header)
        // A user id of 0 marks an empty slot. It gets placeholder text, grey text and a default
        // avatar, and the score is hidden.
        if (item.userId == 0L) {
            nicknameView.text = "虚位以待"
            holder.setGone(R.id.tv_contribution, true)
            nicknameView.textColor = ChatUtils.parseColorSafe("#C5C5C5")
            photoHead.loadHeadRes(R.mipmap.icon_contribution_empty_list, null, 50, 68)
        } else {
            photoHead.loadHead(item.headPic, item.headFrame, 50, 68)
            nicknameView.textColor = ChatUtils.getColorRes(R.color.black_333)
            holder.setText(R.id.tv_nickname, item.nickname)
                .setVisible(R.id.tv_contribution, true)
                .setText(R.id.tv_contribution, "贡献值：${UrlHelper.formatCount(item.score)}")
        }
    }
}

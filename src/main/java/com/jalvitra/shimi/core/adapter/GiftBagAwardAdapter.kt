/*
 * Binds each gift bag award into one cell of a four-column grid, with its picture, name, a price
 * followed by the yuan sign, and a bonus flag. Every cell's root view is forced to one shared
 * width, computed once when the adapter is built.
 */
package com.jalvitra.shimi.core.adapter

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.SingleBagAward
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.core.R

class GiftBagAwardAdapter : BaseQuickAdapter<SingleBagAward, BaseViewHolder>(R.layout.recycler_item_gift_bag_award) {

    @SuppressLint("ResourceAsColor")
    override fun convert(holder: BaseViewHolder, item: SingleBagAward) {
        val sdvPic = holder.getView<SimpleDraweeView>(R.id.sdv_pic)
        // The picture is requested at a scaled size of 66 by 54.
        sdvPic.loadScaledImage(item.awardPic, 66f, 54f)
        holder.setText(R.id.tv_name, item.awardName)
                .setText(R.id.tv_money, "${item.price}元")
                .setVisible(R.id.tv_flag, item.rebateBeans != 0)
                .setText(R.id.tv_flag, "送" + item.rebateBeans)
        val ll = holder.getView<View>(R.id.con_root)
        // Example: a 1080 px screen at density 3 gives (1080 - 105) / 4 = 243 px. Setting the
        // width on every bind means recycled views also get it.
        ll.layoutParams.width = itemWidth
        ll.requestLayout()
    }

    // Four items per row across the screen width, minus the horizontal margins
    private val itemWidth: Int = (ScreenUtils2.getScreenWidth() - dp2px(35)) / 4
}

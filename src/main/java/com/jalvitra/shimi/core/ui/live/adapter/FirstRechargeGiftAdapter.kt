/*
 * Binds each gift item into a grid cell: it sizes the gift view by the column count of the
 * attached GridLayoutManager, loads the picture, and sets the desc, name and count texts.
 */
package com.jalvitra.shimi.core.ui.live.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.GiftIcon
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.core.R

class FirstRechargeGiftAdapter : BaseQuickAdapter<GiftIcon, BaseViewHolder>(R.layout.recycler_item_first_recharge_gift) {

    override fun convert(holder: BaseViewHolder, item: GiftIcon) {
        val gridLayoutManager: GridLayoutManager? = recyclerView.layoutManager as? GridLayoutManager
        // Without a GridLayoutManager, spanCount is 0, so the view falls into the 65dp branch.
        val spanCount: Int = gridLayoutManager?.spanCount ?: 0
        holder.getView<View>(R.id.view_gift).apply {
            val params: ViewGroup.LayoutParams = layoutParams
            // With 4 or more columns each cell gets 50dp; a span of 3 gives 65dp.
            if (spanCount >= 4) {
                params.width = this@FirstRechargeGiftAdapter.dp2px(50)
            } else {
                params.width = this@FirstRechargeGiftAdapter.dp2px(65)
            }
            // Reassigning layoutParams makes the view lay itself out again with the new width.
            layoutParams = params
        }

        val ivGiftImage = holder.getView<SimpleDraweeView>(R.id.sdvGiftImage)
        ImageLoader2.loadScaled(ivGiftImage , item.pic , 66f , 50f)
        holder.setText(R.id.tv_price , item.desc)
                .setText(R.id.tvGiftMsg , item.name)
                .setText(R.id.tv_count , item.count)
    }
}

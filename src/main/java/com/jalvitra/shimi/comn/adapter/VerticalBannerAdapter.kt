package com.jalvitra.shimi.comn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.utils.ImageLoader2

/**
 * Picture pages of VerticalBanner. With more than one picture the pages repeat without end, so
 * the banner's timed drags always find a next page: position p shows picture p % size.
 */
class VerticalBannerAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_vertical_banner) {

    override fun getDefItemCount(): Int = if (data.size > 1) Int.MAX_VALUE else data.size

    // The base class would take positions past the data for footer or load-more rows.
    override fun getItemViewType(position: Int): Int = getDefItemViewType(position % data.size)

    override fun getItem(position: Int): String = data[position % data.size]

    override fun convert(holder: BaseViewHolder, item: String) {
        ImageLoader2.load(holder.getView<SimpleDraweeView>(R.id.sdv_banner_pic), item)
    }
}

/*
 * Each string is either an image URL or the "loadMore" marker. convert sets all four visibilities
 * on every bind, so a recycled holder never keeps the other kind of cell's views.
 */
package com.jalvitra.shimi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.core.R

/** The latest post pictures in a row; the "loadMore" entry is the "more" cell. */
class DynamicPhotosHorizontalAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_homepage_dynamic_pic) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val more = item == "loadMore"
        // The image is loaded only for real entries, scaled to 74 by 74.
        if (!more) holder.getView<SimpleDraweeView>(R.id.sdv).loadScaledImage(item, 74f, 74f)
        holder.setGone(R.id.sdv, more)
        holder.setGone(R.id.view_more, !more)
        holder.setGone(R.id.tv_more, !more)
        holder.setGone(R.id.iv_more, !more)
    }
}

/*
 * Shows each tag of a list as an image: every item string is handed to ImageLoader2.load as the
 * source of its row's SimpleDraweeView, one row per tag.
 */
package com.jalvitra.shimi.ui.theater.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.utils.ImageLoader2

/**
 * A followed drama's tag icons, one image each.
 */
class FilmTagAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_film_tag) {
    override fun convert(holder: BaseViewHolder, item: String) {
        ImageLoader2.load(holder.getView<SimpleDraweeView>(R.id.iv_film_tag), item)
    }
}

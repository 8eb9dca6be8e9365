package com.jalvitra.shimi.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.SingleInternetMeme
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.core.R

/**
 * The memes found for the typed text, in a row above the input; a tap sends one.
 */
class MemeAdapter : BaseQuickAdapter<SingleInternetMeme, BaseViewHolder>(R.layout.recycler_item_meme) {

    override fun convert(holder: BaseViewHolder, item: SingleInternetMeme) {
        // The webp thumbnail is preferred and gif is used when webp is empty, as when sending.
        val url = if (item.thumb.webp.isNotEmpty()) item.thumb.webp else item.thumb.gif
        holder.getView<SimpleDraweeView>(R.id.sdv_meme).loadImage(url)
    }
}

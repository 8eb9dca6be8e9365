/*
 * Binds each audio to a row showing title, tag, play count and a scaled cover. LoadMoreModule
 * gives the adapter the load-more footer its screens page with.
 */
package com.jalvitra.shimi.ui.listen.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.ListenListDetailBean
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.helper.UrlHelper

/**
 * 听书列表Adapter
 */
class ListenListAdapter : BaseQuickAdapter<ListenListDetailBean, BaseViewHolder>(
    R.layout.item_listen_list
), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ListenListDetailBean) {
        // The play count is formatted by UrlHelper.formatCount and followed by "次".
        holder.setText(R.id.film_name, item.audioTitle)
            .setText(R.id.film_tag, item.tag)
            .setText(R.id.tvPlayCount, UrlHelper.formatCount(item.playCount) + "次")
        // The cover is loaded scaled to 95 by 120.
        holder.getView<SimpleDraweeView>(R.id.film_picture).loadScaledImage(item.audioCoverUrl, 95f, 120f)
    }
}

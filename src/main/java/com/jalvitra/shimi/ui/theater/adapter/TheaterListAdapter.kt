/*
 * Binds VideoListDetailBean items into theater cards showing a shortened title, tag, description,
 * follower count, scaled cover and tag icon. The like view is registered for child clicks, so the
 * host handles taps on it through the adapter's child click listener. The like view is hidden once
 * the video is already a favorite. The watch button text depends on whether the video has been
 * watched.
 */
package com.jalvitra.shimi.ui.theater.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.VideoListDetailBean
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.noober.background.view.BLTextView

class TheaterListAdapter: BaseQuickAdapter<VideoListDetailBean, BaseViewHolder>(R.layout.item_theater_common),
    LoadMoreModule {

    init {
        addChildClickViewIds(R.id.tv_theater_like)
    }

    override fun convert(holder: BaseViewHolder, item: VideoListDetailBean) {
        convertNormal(holder, item)
    }

    private fun convertNormal(holder: BaseViewHolder, bean: VideoListDetailBean) {
        // Same eight-character cut as the follow list: names over eight characters become their
        // first eight plus "…".
        val name = if (bean.videoName.length > 8) {
            bean.videoName.substring(0, 8) + "…"
        } else {
            bean.videoName
        }

        holder.setText(R.id.tv_theater_name, name)
            .setText(R.id.tv_theater_tag, bean.tag)
            .setText(R.id.tv_theater_desc, bean.videoDesc)
        val likeNum = UrlHelper.instance.formatCount(bean.favoriteNum)
        holder.getView<BLTextView>(R.id.tv_theater_num).text = "${likeNum}人在追剧"

        holder.getView<SimpleDraweeView>(R.id.anchorPicture)
            .loadScaledImage(bean.cover, 145f, 200f)

        holder.setVisible(R.id.tv_theater_like, !bean.favorite)

        // Watched videos read "继续观看" (continue watching) and others read "立即观看" (watch now). Both
        // branches set the text, so a recycled row never keeps the previous item's label.
        if (bean.watched) {
            holder.setText(R.id.tv_theater_look, "继续观看")
        } else {
            holder.setText(R.id.tv_theater_look, "立即观看")
        }
        val ivTag = holder.getView<SimpleDraweeView>(R.id.ivTag)
        ImageLoader2.load(ivTag, bean.tagIcon)
    }

}

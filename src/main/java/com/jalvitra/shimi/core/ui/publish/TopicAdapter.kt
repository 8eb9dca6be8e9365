/*
 * A list adapter for circle groups whose row layout the caller chooses. Each row shows the group
 * name and a tag icon. Any layout passed in must contain tv_add_title and sdv_tag, because convert
 * looks up both.
 */
package com.jalvitra.shimi.core.ui.publish

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.CircleGroup
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.core.R

/**
 * 话题适配器
 */
class TopicAdapter(layout: Int) :
    BaseQuickAdapter<CircleGroup, BaseViewHolder>(layoutResId = layout) {
    override fun convert(holder: BaseViewHolder, item: CircleGroup) {
        holder.setText(R.id.tv_add_title, item.groupName)
        val image = holder.getView<SimpleDraweeView>(R.id.sdv_tag)
        // The icon is loaded through ImageLoader2 with 13 dp, converted to pixels, as its third
        // argument.
        ImageLoader2.loadImage(image, item.tagIcon, dp2px(13))
    }
}

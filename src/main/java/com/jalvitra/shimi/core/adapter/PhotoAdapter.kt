package com.jalvitra.shimi.core.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.core.R

/**
 * A grid of photos given by url. The item layout must hold a SimpleDraweeView with id sdv_photo.
 */
class PhotoAdapter(@LayoutRes layoutResId: Int = R.layout.recycler_item_dynamic_photo) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<SimpleDraweeView>(R.id.sdv_photo).loadImage(item)
    }
}

package com.jalvitra.shimi.comn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.utils.ImageLoader2

/**
 * Thumbnails of a user's latest posts, shown in a horizontal row on the user card.
 */
class DynamicListMaleAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.recycler_item_dynamic_male) {

    override fun convert(holder: BaseViewHolder, item: String) {
        ImageLoader2.loadScaled(holder.getView<SimpleDraweeView>(R.id.sdv_dynamic_pic), item, 56f, 56f)
    }
}

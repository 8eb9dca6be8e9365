package com.jalvitra.shimi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.PhotoBean
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.interfaces.OnChildItemClickListener
import com.jalvitra.shimi.core.R

/**
 * The photo grid inside one post. It shows at most the first photos of the post; allPhotos keeps
 * the whole list so a click can open every photo.
 */
class DynamicPhotosAdapter : BaseQuickAdapter<PhotoBean, BaseViewHolder>(R.layout.recycler_item_dynamic_photo) {

    /** Position of the post row that holds this grid. */
    var itemPosition: Int = 0

    /** Every photo of the post, not only the ones shown. */
    var allPhotos: List<PhotoBean> = emptyList()

    /** Gets a photo click with this adapter and the photo's position. */
    var childItemClick: OnChildItemClickListener? = null

    init {
        setOnItemClickListener { _, _, position ->
            childItemClick?.onChildItemClick(this, position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: PhotoBean) {
        holder.getView<SimpleDraweeView>(R.id.sdv_photo).loadImage(item.url)
    }
}

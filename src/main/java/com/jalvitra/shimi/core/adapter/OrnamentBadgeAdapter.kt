package com.jalvitra.shimi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterDressItem
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.core.R

/** The worn-medal slots of the medal tab: a slot with an empty prodPic is free. */
class OrnamentBadgeAdapter : BaseQuickAdapter<OrnamentCenterDressItem, BaseViewHolder>(R.layout.item_ornament_badge) {
    override fun convert(holder: BaseViewHolder, item: OrnamentCenterDressItem) {
        ImageLoader2.loadScaled(holder.getView<SimpleDraweeView>(R.id.sdv_badge), item.prodPic, 40f, 40f)
    }
}

package com.jalvitra.shimi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.HomePagePicBean
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.core.R

/** The photo slots of an edit screen: a filled slot shows its picture, a blank one the add sign. */
class EditPicAdapter : BaseQuickAdapter<HomePagePicBean, BaseViewHolder>(R.layout.item_edit_pic) {
    override fun convert(holder: BaseViewHolder, item: HomePagePicBean) {
        holder.getView<SimpleDraweeView>(R.id.iv_pic).loadImage(item.coverPic)
        holder.setGone(R.id.iv_add, item.coverPic.isNotEmpty())
    }
}

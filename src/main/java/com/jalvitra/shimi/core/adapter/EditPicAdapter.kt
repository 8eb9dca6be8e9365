package com.jalvitra.shimi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.HomePagePicBean
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.core.R

/**
 * The picture slots of the edit page: a filled slot shows its cover (the head slot is marked), an empty one
 * the add sign.
 */
class EditPicAdapter : BaseQuickAdapter<HomePagePicBean, BaseViewHolder>(R.layout.recycler_item_edit_pic) {

    override fun convert(holder: BaseViewHolder, item: HomePagePicBean) {
        val empty = item.coverPic.isEmpty()
        holder.setGone(R.id.sdv_pic, empty)
            .setGone(R.id.iv_add, !empty)
            .setGone(R.id.tv_head, item.headerPic != "True")
        if (!empty) {
            holder.getView<SimpleDraweeView>(R.id.sdv_pic).loadScaledImage(item.coverPic, 80f, 80f)
        }
    }
}

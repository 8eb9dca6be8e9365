/*
 * Binds each VipPrivilege to a list row built from the layout id given to the constructor, showing
 * its icon and title.
 */
package com.abc.hnmenglong.qianpan.core.ui.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.VipPrivilege
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.core.R

class PrivilegeAdapter(layoutResId: Int) :
    BaseQuickAdapter<VipPrivilege, BaseViewHolder>(layoutResId) {

    /**
     * The row layout must provide sdv_icon as a SimpleDraweeView and tv_name as a text view,
     * because both are looked up by id for each item.
     */
    override fun convert(holder: BaseViewHolder, item: VipPrivilege) {
        holder.getView<SimpleDraweeView>(R.id.sdv_icon).loadImage(item.icon)
        holder.setText(R.id.tv_name, item.title)
    }
}

/*
 * Builds a fresh list adapter on each call that binds every VipPrivilege to an item_vip_privilege
 * row, showing its icon and title.
 */
package com.jalvitra.shimi.core.ui.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.VipPrivilege
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.core.R

object PrivilegeAdapterFactory :() -> BaseQuickAdapter<VipPrivilege, BaseViewHolder>{
    override fun invoke(): BaseQuickAdapter<VipPrivilege, BaseViewHolder> =
        object : BaseQuickAdapter<VipPrivilege, BaseViewHolder>(R.layout.item_vip_privilege) {
            override fun convert(holder: BaseViewHolder, item: VipPrivilege) {
                // The same 70f value goes to loadScaledImage for both width and height.
                holder.getView<SimpleDraweeView>(R.id.sdv_icon).loadScaledImage(item.icon, 70f, 70f)
                holder.setText(R.id.tv_name, item.title)
            }
        }

}

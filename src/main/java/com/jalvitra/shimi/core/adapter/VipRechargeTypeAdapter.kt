/*
 * Lists VipTpl plans with current and original price, marking one row by comparing its data index
 * with the caller-set selectedPosition.
 */
package com.jalvitra.shimi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.VipTpl
import com.jalvitra.shimi.core.R

/** The VIP plans in a row; the plan at [selectedPosition] is marked. */
class VipRechargeTypeAdapter : BaseQuickAdapter<VipTpl, BaseViewHolder>(R.layout.item_vip_recharge_type) {
    /**
     * Index among data items, not counting headers. Setting it does not redraw; rows change only
     * when they are bound again.
     */
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: VipTpl) {
        holder.setText(R.id.tv_money, "￥${item.money}")
            .setText(R.id.tv_original_money, "￥${item.originalMoney}")
        // Headers are subtracted from the layout position. For example, with one header,
        // layoutPosition 2 is data index 1.
        holder.itemView.isSelected = holder.layoutPosition - headerLayoutCount == selectedPosition
        holder.itemView.setBackgroundColor(if (holder.itemView.isSelected) 0xFFFFE7A8.toInt() else 0xFFF7F7F7.toInt())
    }
}

package com.jalvitra.shimi.core.ui.live.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.ManagerInfo
import com.jalvitra.shimi.comn.bean.beans.ManagerOptionInfo
import com.jalvitra.shimi.core.R

/**
 * The rows of the room admin dialog: the top-level options ([ManagerOptionInfo]) or the items of
 * one option ([ManagerInfo]), each shown by its name.
 */
class CardManagerAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_card_manager) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        val name = when (item) {
            is ManagerOptionInfo -> item.mangeTypeDesc
            is ManagerInfo -> item.itemName
            else -> ""
        }
        holder.setText(R.id.tvName, name)
    }
}

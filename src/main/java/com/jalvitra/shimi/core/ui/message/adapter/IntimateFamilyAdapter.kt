package com.jalvitra.shimi.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.SingleIntimatePlay
import com.jalvitra.shimi.core.R

/**
 * The families close friends play in, one name per item, in the header of the family list.
 */
class IntimateFamilyAdapter : BaseQuickAdapter<SingleIntimatePlay, BaseViewHolder>(R.layout.recycler_item_intimate_family) {
    override fun convert(holder: BaseViewHolder, item: SingleIntimatePlay) {
        holder.setText(R.id.tv_family_name, item.familyName)
    }
}

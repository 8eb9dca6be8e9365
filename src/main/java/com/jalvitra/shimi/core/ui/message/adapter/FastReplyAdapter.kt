package com.jalvitra.shimi.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.QuickReplyBean
import com.jalvitra.shimi.core.R

/**
 * The family's quick replies in a row above the input; a tap sends the text.
 */
class FastReplyAdapter : BaseQuickAdapter<QuickReplyBean, BaseViewHolder>(R.layout.recycler_item_fast_reply) {

    override fun convert(holder: BaseViewHolder, item: QuickReplyBean) {
        holder.setText(R.id.tv_content, item.content)
    }
}

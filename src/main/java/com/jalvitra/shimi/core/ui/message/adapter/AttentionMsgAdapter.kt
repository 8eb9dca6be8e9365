/*
 * Binds each SingleAtMsg to an item_attention_msg row by putting atTaNickName into tv_nickname; no
 * other field of the bean is shown and no click is registered.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.SingleAtMsg

/** Rows of the @-message list: who mentioned the user. */
class AttentionMsgAdapter : BaseQuickAdapter<SingleAtMsg, BaseViewHolder>(R.layout.item_attention_msg) {
    override fun convert(holder: BaseViewHolder, item: SingleAtMsg) {
        holder.setText(R.id.tv_nickname, item.atTaNickName)
    }
}

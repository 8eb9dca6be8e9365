package com.jalvitra.shimi.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.LocalConversation
import com.jalvitra.shimi.core.R

/**
 * The pinned conversations above the message list, five to a row. An entry with targetId
 * "Action_Open" is the expand / collapse toggle.
 */
class ConversationTopListAdapter : BaseQuickAdapter<LocalConversation, BaseViewHolder>(R.layout.item_conversation_top) {
    /** True while every pinned conversation is shown. */
    var open = false

    /** Every pinned conversation, shown or not. */
    private var topList: List<LocalConversation> = emptyList()

    fun setTopList(list: List<LocalConversation>) {
        topList = list
    }

    override fun convert(holder: BaseViewHolder, item: LocalConversation) {
        if (item.conversation.targetId == "Action_Open") {
            holder.setText(R.id.tv_nickname, if (open) "收起" else "+${topList.size - 4}")
            holder.getView<SimpleDraweeView>(R.id.sdv_header).setImageURI("")
        } else {
            holder.setText(R.id.tv_nickname, item.showUserInfo?.nickname ?: item.conversation.targetId)
            holder.getView<SimpleDraweeView>(R.id.sdv_header).setImageURI(item.showUserInfo?.headPic ?: "")
        }
    }
}

package com.jalvitra.shimi.core.ui.message.adapter

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

class ItemTypeDelegate : BaseMultiTypeDelegate<ChatParseMessage>() {
    /**
     * A position outside the list or a null msgDisplayType falls back to item type 3.
     */
    override fun getItemType(data: List<ChatParseMessage>, position: Int): Int {
        val chatParseMessage = data.getOrNull(position)
        return chatParseMessage?.msgDisplayType ?: 3
    }
}

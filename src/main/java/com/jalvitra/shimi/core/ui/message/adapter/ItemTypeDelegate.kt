/*
 * Uses each message's msgDisplayType directly as the row type that GroupMessageAdapter registers
 * layouts for; a position past the list falls back to type 3.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

class ItemTypeDelegate : BaseMultiTypeDelegate<ChatParseMessage>() {
    override fun getItemType(data: List<ChatParseMessage>, position: Int): Int {
        val msg = data.getOrNull(position) ?: return 3 // 提前退出，避免空数据
        return msg.msgDisplayType // 1: 接收 2: 发送 3: 系统消息
    }
}

package com.jalvitra.shimi.comn.bean.events

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

/**
 * 聊天室推送的MessageBean
 */
class ChatRoomMessageBean(
    var msg: ChatParseMessage,
    //是否为历史消息
    var historyMsg: Boolean = false
) {
}

package com.jalvitra.shimi.comn.bean.events

/**
 * 聊天室刷新event
 */
class ChatRoomRefreshEvent {
}

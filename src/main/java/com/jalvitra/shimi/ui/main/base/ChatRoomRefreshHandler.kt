/*
 * Turns a chat-room refresh message, which carries no data, into two EventBus posts: one to
 * refresh the room and one to refresh user info.
 */
package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.events.ChatRoomRefreshEvent
import com.jalvitra.shimi.comn.bean.events.ChatRoomRefreshUserInfo
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import org.greenrobot.eventbus.EventBus

/**
 * 刷新聊天室
 */
class ChatRoomRefreshHandler : MessageProcessor.ChatRoomRefreshListener {
    override fun onMessage(data: VoidResult) {
        EventBus.getDefault().post(ChatRoomRefreshEvent())
        EventBus.getDefault().post(ChatRoomRefreshUserInfo())
    }
}

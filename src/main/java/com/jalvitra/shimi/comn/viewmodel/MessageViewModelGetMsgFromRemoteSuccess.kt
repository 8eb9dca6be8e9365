/*
 * Parses messages fetched from the server and posts them to chatRoomMessages, wrapped with a true
 * flag.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.events.ChatRoomMessageBean
import io.rong.imlib.model.Message

/**
 * 从远程获得消息成功
 */
internal fun MessageViewModelGetMsgFromRemoteSuccess(model: MessageViewModel, list: List<Message>?) {
    if (!list.isNullOrEmpty()) {
        val parseMessage = model.parseChatMessage(list)
        // A null parse result posts nothing.
        parseMessage?.let {
            model.chatRoomMessages.postValue(
                ChatRoomMessageBean(parseMessage, true)
            )
        }
    }
}

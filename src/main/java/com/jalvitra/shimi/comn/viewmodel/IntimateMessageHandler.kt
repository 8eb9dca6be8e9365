/*
 * Handles intimacy updates by finding the user in data.userIds who is not the session user. When
 * the message carries tips, it binds that user's id to the message's IM user id. Each tip is then
 * inserted as an unread, incoming private message in that user's conversation.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.IntimateBean
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.manager.UserIdMapper
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.utils.UserSession
import io.rong.imlib.model.Conversation
import java.util.HashMap

class IntimateMessageHandler : MessageProcessor.IntimateProcessor {

    override fun handleIntimate(data: IntimateBean) {
        val map= HashMap<String,Any>()
        // When several ids differ from the session user, later ones overwrite earlier ones, so the
        // last such id and the level end up in the map.
        for (userId in data.userIds) {
            if (userId != UserSession.getUserId()) {
                map["friendId"]=userId
                map["intimateLevel"]=data.intimateLevel
            }
        }
        if (data.tips.isNotEmpty()){
            // Keeps the last id that differs from the session user; if every id equals the session
            // user, otherId stays 0.
            var otherId = 0L
            for (userId in data.userIds) {
                if (userId != UserSession.getUserId()) {
                    otherId = userId
                }
            }
            UserIdMapper.bindUserId(otherId, data.imUserId)
            for (tip in data.tips) {
                // Target and sender ids are both the other user, and each tip's sentTime is read
                // separately, about one second ahead of the current clock.
                MessageManager.insertCommonMessage(
                    otherId.toString(),
                    otherId.toString(),
                    null,
                    Conversation.ConversationType.PRIVATE,
                    "IntimateAttention",
                    tip,
                    isUnread = true,
                    isOutgoing = false,
                    sentTime = System.currentTimeMillis()+1000
                )
            }
        }
    }
}

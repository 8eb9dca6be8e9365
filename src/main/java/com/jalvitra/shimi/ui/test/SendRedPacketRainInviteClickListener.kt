/*
 * Click handler that builds and sends a private RedPacketRainInvite message to a fixed user. It
 * pairs the current user with the target in a TotalUserInfo and binds the target's user ID to its
 * IM ID. MessageManager then builds the message around a RedPackageRainInviteBean payload and
 * sends it.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.beans.RedPackageRainInviteBean
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.manager.UserIdMapper
import com.jalvitra.shimi.comn.utils.ConversationConverter
import io.rong.imlib.model.Conversation

object SendRedPacketRainInviteClickListener {
    fun onClick(view: View) {
        val chatUser = ChatUser(526790320)
        val totalUserInfo = TotalUserInfo(ConversationConverter.getCurrentUser(), chatUser)
        UserIdMapper.bindUserId(chatUser.userId, chatUser.imUserId)

        // The target is given here as a string that matches the number passed to ChatUser above.
        // Changing one without the other would address a different user from the one in
        // totalUserInfo.
        val msg = MessageManager.buildMessage(
            "526790320",
            Conversation.ConversationType.PRIVATE,
            "RedPacketRainInvite",
            RedPackageRainInviteBean(
                "红包雨啊啊啊啊啊啊啊啊",
                "user/head/526790311/fd150336d16e479da0cee5e2ff20cafb.jpg",
                "来请你红包雨",
                "点击领取吧>"
            ),
            totalUserInfo
        )
        MessageManager.sendMessage(msg)
    }
}

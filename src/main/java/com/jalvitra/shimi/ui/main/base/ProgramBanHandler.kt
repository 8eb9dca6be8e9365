/*
 * Closes the player for a program ban by posting a BannedAndClosePlayer event that carries the
 * program id from the message.
 */
package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.bean.beans.OperatorMessageBean
import com.jalvitra.shimi.comn.bean.events.BannedAndClosePlayer
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import org.greenrobot.eventbus.EventBus

/**
 * 节目封禁，关闭播放器
 */
class ProgramBanHandler : MessageProcessor.ProgramBanListener {
    override fun onMessage(data: OperatorMessageBean) {
        // No toast is shown here, unlike the user ban handler.
        EventBus.getDefault().post(BannedAndClosePlayer(data.programId))
    }
}

/*
 * Handles a ban message by showing a toast and posting a close-player event on the default
 * EventBus.
 */
package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.bean.beans.OperatorMessageBean
import com.jalvitra.shimi.comn.bean.events.BannedAndClosePlayer
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * 封禁
 */
class BannedPlayerHandler : MessageProcessor.BannedPlayerListener {
    override fun onMessage(data: OperatorMessageBean) {
        ToastUtils.show("您已无法访问直播功能")
        // Unlike the program ban handler, no program id is passed.
        EventBus.getDefault().post(BannedAndClosePlayer())
    }
}

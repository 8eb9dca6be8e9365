/*
 * Shows a common top push through TopDialogManager unless its msgTime is more than two minutes
 * before now.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.message.TopPushCommonBean
import com.jalvitra.shimi.comn.manager.TopDialogManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor

class TopPushCommonHandler : MessageProcessor.TopPushCommonProcessor {
    override fun handleTopPush(data: TopPushCommonBean) {
        // msgTime is taken as epoch milliseconds: a message 150000 ms old is dropped, one 90000 ms
        // old is shown.
        if (System.currentTimeMillis() - data.msgTime > 120000L) {
            //过滤消息时间已经两分钟前的消息
            return
        }
        TopDialogManager.showCommonTopDialog(data)
    }
}

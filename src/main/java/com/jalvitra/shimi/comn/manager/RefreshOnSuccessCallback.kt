/*
 * For a delivered message, posts a send-message event. When the target is a PhoneCallLog with
 * needRefresh set, it also passes the message id to ChatUtils.addExceptionMessage. Null messages
 * and errors are ignored.
 */
package com.jalvitra.shimi.comn.manager

import com.jalvitra.shimi.comn.bean.message.PhoneCallLog
import com.jalvitra.shimi.comn.utils.ChatUtils
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class RefreshOnSuccessCallback(private val target: Any?) : RongIMClient.ResultCallback<Message>() {
    override fun onSuccess(message: Message?) {
        if (message != null) {
            MessageManager.postSendMessageEvent(message)
            if (target is PhoneCallLog && target.needRefresh) {
                ChatUtils.addExceptionMessage(message.messageId)
            }
        }
    }

    override fun onError(errorCode: RongIMClient.ErrorCode?) {}
}

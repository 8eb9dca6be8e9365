/*
 * Handles success the same way as RefreshOnSuccessCallback, posting the event and running the
 * PhoneCallLog exception-message step, but wraps an optional caller callback.
 */
package com.jalvitra.shimi.comn.manager

import com.jalvitra.shimi.comn.bean.message.PhoneCallLog
import com.jalvitra.shimi.comn.utils.ChatUtils
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class RefreshingResultCallback(
    private val target: Any?,
    private val callback: RongIMClient.ResultCallback<Message>?
) : RongIMClient.ResultCallback<Message>() {

    override fun onSuccess(message: Message?) {
        if (message != null) {
            MessageManager.postSendMessageEvent(message)
            if (target is PhoneCallLog && target.needRefresh) {
                ChatUtils.addExceptionMessage(message.messageId)
            }
            // Runs after the local handling. A null message reaches neither, while every error is
            // forwarded.
            callback?.onSuccess(message)
        }
    }

    override fun onError(code: RongIMClient.ErrorCode?) {
        callback?.onError(code)
    }
}

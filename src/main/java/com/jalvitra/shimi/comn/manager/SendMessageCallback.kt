/*
 * Adapts the send-message callback to one optional lambda that takes a status code and the
 * message.
 */
package com.jalvitra.shimi.comn.manager

import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

// The callback receives 1 when the message is attached, 2 on success and -1 on error
class SendMessageCallback(private val callback: ((what: Int, message: Message) -> Unit)?) :
    IRongCallback.ISendMessageCallback {
    override fun onAttached(message: Message?) {
        if (message != null) {
            callback?.invoke(1, message)
        }
    }

    override fun onSuccess(message: Message?) {
        if (message != null) {
            // Success and error both post the send-message event before invoking the lambda.
            // Attaching posts nothing, and a null message skips everything.
            MessageManager.postSendMessageEvent(message)
            callback?.invoke(2, message)
        }
    }

    override fun onError(message: Message?, code: RongIMClient.ErrorCode?) {
        if (message != null) {
            MessageManager.postSendMessageEvent(message)
            callback?.invoke(-1, message)
        }
    }
}

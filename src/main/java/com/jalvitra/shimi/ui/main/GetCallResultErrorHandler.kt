/*
 * On a failed call-result fetch, logs the error and deletes the message as the success path does.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.comn.utils.ChatUtils
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

internal suspend fun getCallResultErrorHandler(error: Throwable, message: Message) {
    error.printStackTrace()
    RongIMClient.getInstance().deleteMessages(intArrayOf(message.messageId), null)
    ChatUtils.removeExceptionMessage(message.messageId)
}

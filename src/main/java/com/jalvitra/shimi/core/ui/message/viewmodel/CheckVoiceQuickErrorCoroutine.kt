/*
 * Routes a failed quick-voice send: when the chat user matches currentUserId, the model's
 * handleSendError gets it with false; otherwise a fixed toast appears.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.utils.ToastUtils

private suspend fun checkVoiceQuickErrorCoroutine(
    it: ChatUser,
    model: PrivateConversationViewModel,
    throwable: Throwable
) {
    if (it.userId == model.currentUserId) {
        model.handleSendError(
            throwable,
            false
        )
    } else {
        ToastUtils.show("发送失败")
    }
}

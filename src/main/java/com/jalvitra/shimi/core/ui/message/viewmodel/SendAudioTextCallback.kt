/*
 * Takes the result of saving a voice transcription message and passes it into the view model.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.ext.parseMessage
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import com.jalvitra.shimi.comn.utils.UserSession

/** 语音转文字消息的发送结果回调 */
internal class SendAudioTextCallback(
    private val model: PrivateConversationViewModel,
    private val message: Message
) : RongIMClient.ResultCallback<Message>() {
    override fun onError(code: RongIMClient.ErrorCode?) {
        // The sender is set to the logged-in user before parsing, so the failed entry carries the
        // current user as its sender.
        message.senderUserId = UserSession.getUserId().toString()
        model.markSendFail(message.parseMessage(), "RONG_CLOUD")
    }

    override fun onSuccess(p0: Message) {
        // setValue is the synchronous LiveData update and must run on the main thread.
        model.chatMessageLiveData.setValue(p0.parseMessage())
    }
}

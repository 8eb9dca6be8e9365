package com.jalvitra.shimi.core.ui.message.viewmodel

import android.net.Uri
import com.jalvitra.shimi.comn.manager.msg.UriEventListener
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

class VoicePlaybackListener(
    private val message: Message,
    private val model: PrivateConversationViewModel
) : UriEventListener {

    override fun onUriStart(uri: Uri) {
        // postValue allows this callback on any thread; observers get the id later on the main
        // thread.
        model.listenStartLiveData.postValue(message.messageId)
    }

    override fun onUriStop(uri: Uri) {
        model.listenStopLiveData.postValue(message.messageId)
    }

    override fun onUriChange(uri: Uri) {
        message.receivedStatus?.setListened()
        // Without a receivedStatus, the elvis returns before anything is written back.
        RongIMClient.getInstance()
            .setMessageReceivedStatus(
                message.messageId,
                message.receivedStatus ?: return,
                null
            )
    }

}

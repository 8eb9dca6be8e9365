/*
 * On success, sets the preference flag and passes any non-empty conversation list to the view
 * model for invalid-conversation removal.
 */
package com.jalvitra.shimi.comn.viewmodel

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import com.jalvitra.shimi.comn.utils.SharedPrefs

class ConversationListCallback(private val key: String, private val viewModel: MessageViewModel) :
    RongIMClient.ResultCallback<List<Conversation>>() {
    override fun onSuccess(list: List<Conversation>?) {
        SharedPrefs.saveBoolean(key, true)
        if (!list.isNullOrEmpty()) {
            viewModel.removeInvalidConversation(list)
        }
    }

    /**
     * Errors are ignored, so the flag stays unset.
     */
    override fun onError(errorCode: RongIMClient.ErrorCode?) {}
}

/*
 * Sends the status to socialApi and stores it in the model's chatUpStatus only after unwrapRoot
 * returns.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.forms.ChatUpStatusForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

suspend fun updateChatUpStatusAction(model: MessageTabViewModel,status: String) {
    val socialApi = model.socialApi

    val raw = socialApi.updateChatUpStatus(ChatUpStatusForm(status))

    raw.unwrapRoot()

    model.chatUpStatus.value = status
}

/*
 * Asks socialApi to start an AI message for userId and passes the response to unwrapRoot,
 * discarding its value.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.forms.AIForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun PrivateConversationViewModel.aiStartInitMsgAction() {
    val response = socialApi.initAiMessage(AIForm(userId))
    response.unwrapRoot<VoidResult>()
}

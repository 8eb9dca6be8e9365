/*
 * Fetches AI-suggested replies for userId, sets aiReplyLoading to true once they arrive, then
 * passes the list to applyHelpReplies.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.forms.AIForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun PrivateConversationViewModel.helpAIReplyCoroutine() {
    val replies = socialApi.fetchAiHelpReplies(AIForm(userId)).unwrapRoot<List<String>>()
    aiReplyLoading.value = true
    applyHelpReplies(replies)
}

/*
 * Sends a quick reply built from familyId, targetId and text to the family API. It unwraps the
 * response and hands the result to the view model's handleReplyWelcome, which decides what the UI
 * does with it.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.GroupWelcomeBean
import com.jalvitra.shimi.comn.bean.forms.FamilyReplyForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

class QueryWelcomeAction(
    private val model: GroupConversationViewModel,
    private val familyId: Long,
    private val targetId: Long,
    private val text: String
) {
    suspend operator fun invoke() {
        val response =
            model.apiService().replyFamilyQuick(FamilyReplyForm(familyId, targetId, text))
                .unwrapRoot()
        model.handleReplyWelcome(response)
    }

}

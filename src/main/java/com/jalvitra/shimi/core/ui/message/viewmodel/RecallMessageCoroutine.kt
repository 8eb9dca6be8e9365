/*
 * Asks the social API to recall a family message; the unwrapped VoidResult is discarded and
 * nothing is returned.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.forms.GroupRecallMessageForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun GroupConversationViewModel.recallMessageCoroutine(
    targetId: String,
    op: String,
    msgTime: Long,
    cate: Long,
    msgSEQ: Long
) {
    // Arguments are positional: msgTime, cate and msgSEQ are all Long, so swapping them still
    // compiles.
    socialApi.recallFamilyMessage(
        GroupRecallMessageForm(
            targetId,
            op,
            msgTime,
            cate,
            msgSEQ
        )
    ).unwrapRoot<VoidResult>()
}

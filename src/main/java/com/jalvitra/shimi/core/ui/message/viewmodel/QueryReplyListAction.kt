/*
 * Fetches quick replies through socialApi, unwraps a FastReplyBean, publishes it to fastReply and
 * stores its replyNumLimit on the view model.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.FastReplyBean
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal class QueryReplyListAction(private val model: FastReplyListViewModel) {
    suspend operator fun invoke() {
        val fastReplyBean = model.socialApi.fetchQuickReplies()
            .unwrapRoot<FastReplyBean>()
        model.fastReply.value = fastReplyBean
        // Assigned after fastReply, so observers notified synchronously by that assignment still
        // read the previous limit.
        model.replyNumLimit = fastReplyBean.replyNumLimit
    }
}

/*
 * Fetches hot quick replies through the view model's socialApi, unwraps the response as a
 * FastReplyBean and publishes that bean's list to quickReplyList.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.FastReplyBean
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal class QueryHotReplyListAction(private val model: FastReplyListViewModel) {
    suspend operator fun invoke() {
        model.quickReplyList.value =
            model.socialApi.fetchHotQuickReplies().unwrapRoot<FastReplyBean>().list
    }
}

/*
 * Fetches one page of comments for postId and publishes it to commentList, advancing the paging
 * offset.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import com.jalvitra.shimi.comn.bean.forms.CommentListForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

suspend fun DynamicDetailViewModel.commentListLambda() {
    commentList.value = socialApi.fetchCommentList(
            CommentListForm(
                postId,
                page,
                pageSize
            )
        ).unwrapRoot().apply {
        // isPull is set before page grows, so it is true only for the first load; page then moves
        // forward by the items received, for example from 0 to 20.
        isPull = page == 0
        page += list.size
    }
}

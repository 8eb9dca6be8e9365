/*
 * Withdraws the current user's praise on a comment through postService, then updates that same
 * comment object and publishes it through activeComment.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import com.jalvitra.shimi.comn.bean.beans.DynamicComment
import com.jalvitra.shimi.comn.bean.forms.CommentIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import kotlin.math.max

suspend fun DynamicDetailViewModel.cancelPraiseCommentLambda(commentItem: DynamicComment) {
    val root = postService.cancelCommentPraise(CommentIdForm(commentItem.commentId))
    // Comes before any local change, so if unwrapRoot throws, the comment stays as it was.
    root.unwrapRoot()

    val result = commentItem.apply {
        hasPraise = false
        // Clamped at zero: a praiseNum of 0 stays 0 rather than becoming -1.
        praiseNum = max(0, praiseNum - 1)
    }
    activeComment.value = result

    finishUpdate(true)
}

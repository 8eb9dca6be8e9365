/*
 * Deletes a comment remotely, then publishes it as selectedComment and lowers the post's comment
 * count, sending the new count through likeCount.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import com.jalvitra.shimi.comn.bean.beans.DynamicComment
import com.jalvitra.shimi.comn.bean.forms.CommentIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import kotlin.math.max

suspend fun DynamicDetailViewModel.deleteCommentLambda(commentItem: DynamicComment) {
    val root = socialApi.deleteComment(CommentIdForm(commentItem.commentId))
    root.unwrapRoot()

    selectedComment.value = commentItem

    // The deleted comment takes its replies with it
    val likeCnt = max((detailInfo.value?.post?.commentNum ?: 0L) - (commentItem.secondComments.size + 1), 0L)
    // For example, commentNum 10 and a comment with 2 replies gives 10 - 3 = 7. A missing post
    // counts as 0, and the result never drops below 0.
    likeCount.value = likeCnt
    // Written back into the post as well, so a later post or delete starts from the reduced count.
    detailInfo.value?.post?.commentNum = likeCnt

    finishUpdate(true)
}

/*
 * Posts a comment, or a reply to replyTarget, then publishes the created comment, clears the reply
 * target, shows a toast and raises the post's comment count by one.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import com.jalvitra.shimi.comn.bean.forms.PostCommentForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.ToastUtils

suspend fun DynamicDetailViewModel.postCommentLambda(content: String) {
    val root = socialApi.postComment(
        PostCommentForm(
            postId,
            replyTarget?.commentId,
            content
        )
    )

    val result = root.unwrapRoot().apply {
        // A reply belongs to the thread of the top-level comment it answers
        if (replyTarget != null) {
            // A target whose firstCommentId is 0 is top-level, so its own commentId becomes the
            // thread id. Otherwise the target's thread id is inherited.
            firstCommentId = if (replyTarget?.firstCommentId == 0L) replyTarget?.commentId ?: 0L
            else replyTarget?.firstCommentId ?: 0L
        }
    }
    newComment.value = result
    // Reached only after a successful post, so a failure keeps the reply target.
    replyTarget = null

    ToastUtils.show("评论发表成功")

    // Counts up from the post's stored commentNum, for example 7 becomes 8. The value is written
    // back so a later delete subtracts from it.
    val likeCnt = (detailInfo.value?.post?.commentNum ?: 0L) + 1
    likeCount.value = likeCnt
    detailInfo.value?.post?.commentNum = likeCnt

    finishUpdate(true)
}

package com.jalvitra.shimi.core.ui.main.dynamic_square

import com.jalvitra.shimi.comn.bean.beans.DynamicComment
import com.jalvitra.shimi.comn.bean.forms.CommentIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

// Mutates the comment in place (hasPraise=true, praiseNum+1) and re-posts it to
// commentLiveData.
internal suspend fun DynamicDetailViewModel.praiseCommentBlock(comment: DynamicComment) {
  // Runs first, so a failed praise throws before the comment is changed or re-posted.
  postService.praiseComment(CommentIdForm(comment.commentId)).unwrapRoot()
  commentLiveData.value = comment.also {
    it.hasPraise = true
    it.praiseNum += 1
  }
}

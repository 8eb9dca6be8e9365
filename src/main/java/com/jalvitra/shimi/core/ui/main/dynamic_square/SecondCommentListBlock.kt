package com.jalvitra.shimi.core.ui.main.dynamic_square

import com.jalvitra.shimi.comn.bean.forms.SecondCommentList
import com.jalvitra.shimi.comn.ext.unwrapRoot

// Loads a page of replies to a comment into secondCommentsLiveData.
internal suspend fun DynamicDetailViewModel.secondCommentListBlock(commentId: Long, page: Int) {
  // this.commentId is the view model's own property; the parameter shadows it. Each page replaces
  // the previous value.
  secondCommentsLiveData.value =
    socialApi.fetchSecondComments(SecondCommentList(this.commentId, commentId, page))
      .unwrapRoot()
}

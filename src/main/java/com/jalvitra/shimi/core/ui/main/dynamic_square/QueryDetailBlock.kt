package com.jalvitra.shimi.core.ui.main.dynamic_square

import com.jalvitra.shimi.comn.bean.forms.PostDetailForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot

// Fetches the full post detail and posts it to both detailInfoLiveData and
// detailResultLiveData.
internal suspend fun DynamicDetailViewModel.queryDetailBlock(postId: Long) {
  val data = postService.getPostDetail(PostDetailForm(postId)).unwrapRoot(intArrayOf(501))
  // detailInfoLiveData is set first, so its value is already current when detailResultLiveData
  // observers run.
  detailInfoLiveData.value = data
  detailResultLiveData.value = data.toSuccessData()
}

package com.jalvitra.shimi.core.ui.main.dynamic_square

import com.jalvitra.shimi.comn.ext.toErrorData

// Logs the failure and posts it as an error result to detailResultLiveData.
internal suspend fun DynamicDetailViewModel.queryDetailErrorHandler(exception: Throwable) {
  exception.printStackTrace()
  // detailInfoLiveData is left unchanged, keeping whatever detail it held before.
  detailResultLiveData.value = exception.toErrorData()
}

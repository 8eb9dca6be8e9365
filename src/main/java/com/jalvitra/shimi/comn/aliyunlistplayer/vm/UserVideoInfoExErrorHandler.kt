package com.jalvitra.shimi.comn.aliyunlistplayer.vm

// Errors are ignored.
internal suspend fun PlayletPlayViewModel.userVideoInfoExtErrorHandler(t: Throwable) {
}

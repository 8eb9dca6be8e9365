package com.jalvitra.shimi.comn.aliyunlistplayer.vm

// 忽略错误
internal suspend fun PlayletPlayViewModel.refuseAwardErrorHandler(throwable: Throwable) {}

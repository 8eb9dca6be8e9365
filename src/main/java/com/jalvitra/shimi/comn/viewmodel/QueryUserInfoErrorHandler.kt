package com.jalvitra.shimi.comn.viewmodel

// 查询失败时不做处理
internal val queryUserInfoErrorHandler: suspend (Throwable) -> Unit = {}

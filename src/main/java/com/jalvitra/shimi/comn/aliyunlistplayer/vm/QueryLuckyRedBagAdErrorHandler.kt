package com.jalvitra.shimi.comn.aliyunlistplayer.vm

/**
 * Errors from the lucky red bag ad award request are ignored.
 **/
private suspend fun QueryLuckyRedBagAdErrorHandler(e: Throwable) {
}

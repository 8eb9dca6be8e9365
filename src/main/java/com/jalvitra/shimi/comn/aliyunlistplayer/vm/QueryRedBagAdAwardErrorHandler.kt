package com.jalvitra.shimi.comn.aliyunlistplayer.vm

/**
 * Errors from the red bag ad award request are ignored.
 **/
private suspend fun QueryRedBagAdAwardErrorHandler(e: Throwable) {
}

package com.jalvitra.shimi.comn.aliyunlistplayer.vm

/**
 * Errors from the unlock ad info request are ignored.
 **/
private suspend fun QuickGetUnlockAdInfoErrorHandler(e: Throwable) {
}

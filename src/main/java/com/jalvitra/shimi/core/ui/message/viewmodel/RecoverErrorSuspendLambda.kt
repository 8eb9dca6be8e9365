package com.jalvitra.shimi.core.ui.message.viewmodel

/**
 * 恢复好友关系失败时打印异常
 */
internal val recoverFriendError: suspend (Throwable) -> Unit = {
    it.printStackTrace()
}

package com.jalvitra.shimi.core.ui.message.viewmodel

/**
 * CP 邀请相关错误处理器
 *
 * 忽略错误，不做任何处理
 */
internal class CpInviteErrorHandler {

    /**
     * 处理错误
     *
     * @param e 异常对象
     */
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(e: Throwable) {
        // 忽略错误
    }
}

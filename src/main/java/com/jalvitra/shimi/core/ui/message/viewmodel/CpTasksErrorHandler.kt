/*
 * Suspending handler that accepts a Throwable and discards it without any action.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

/**
 * CP任务错误处理器
 *
 * 忽略CP任务加载时的错误
 */
internal class CpTasksErrorHandler {
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(e: Throwable) {
        // 忽略错误
    }
}

/*
 * Suspending handler that accepts a Throwable and discards it without any action.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

/**
 * CP动态错误处理器
 *
 * 忽略CP动态加载时的错误
 */
internal class CpMomentsErrorHandler {
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(e: Throwable) {
        // 忽略错误
    }
}

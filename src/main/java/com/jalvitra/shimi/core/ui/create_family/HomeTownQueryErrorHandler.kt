/*
 * Ignores home town query failures, so homeTown keeps its previous value.
 */
package com.jalvitra.shimi.core.ui.create_family

/**
 * 籍贯查询失败时的处理
 */
class HomeTownQueryErrorHandler {
    suspend operator fun invoke(e: Throwable) {
        // 失败时不做处理
    }
}

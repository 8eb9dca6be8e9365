/*
 * Handles errors from the busy request by ignoring every one.
 */
package com.jalvitra.shimi.comn.viewmodel

class BusyErrorHandler {
    // 忽略错误
    suspend operator fun invoke(error: Throwable) {
    }
}

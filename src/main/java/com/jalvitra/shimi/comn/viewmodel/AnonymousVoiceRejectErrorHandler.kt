/*
 * Error handler whose invoke ignores the throwable and does nothing.
 */
package com.jalvitra.shimi.comn.viewmodel

/**
 * 拒绝语音错误
 */
internal class AnonymousVoiceRejectErrorHandler {

    suspend operator fun invoke(throwable: Throwable) {
    }
}

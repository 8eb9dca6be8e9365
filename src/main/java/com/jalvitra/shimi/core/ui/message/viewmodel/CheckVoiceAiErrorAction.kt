/*
 * Error handler for AI voice sends that ignores every throwable.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

internal class CheckVoiceAiErrorAction : suspend (Throwable) -> Unit {
    override suspend fun invoke(t: Throwable) = Unit
}

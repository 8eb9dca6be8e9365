/*
 * Ignores the throwable and calls the optional done callback if one was given.
 */
package com.jalvitra.shimi.comn.viewmodel

internal class ServerListErrorHandler(
    private val onDone: (() -> Unit)?,
) {
    suspend operator fun invoke(throwable: Throwable) {
        onDone?.invoke()
    }
}

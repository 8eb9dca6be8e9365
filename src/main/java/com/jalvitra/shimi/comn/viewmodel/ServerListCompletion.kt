/*
 * When awaited, calls the optional done callback if one was given.
 */
package com.jalvitra.shimi.comn.viewmodel

internal class ServerListCompletion(
    private val onDone: (() -> Unit)?,
) {
    suspend operator fun invoke() {
        onDone?.invoke()
    }
}

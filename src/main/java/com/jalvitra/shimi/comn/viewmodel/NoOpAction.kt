/*
 * Callback that does nothing, used as CommonDialogMessageHandler's first dialog action.
 */
package com.jalvitra.shimi.comn.viewmodel

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}

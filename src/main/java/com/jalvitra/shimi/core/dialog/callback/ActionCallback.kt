/*
 * Contract for a dialog result with one confirm and one cancel callback.
 */
package com.jalvitra.shimi.core.dialog.callback

interface ActionCallback {
    fun onConfirm()
    fun onCancel()
}

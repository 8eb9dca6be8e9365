/*
 * The callback has one hook for a confirm outcome and one for a cancel outcome.
 */
package com.jalvitra.shimi.ui.theater.player.callback

interface PlayerCallback {
    fun onConfirm()
    fun onCancel()
}

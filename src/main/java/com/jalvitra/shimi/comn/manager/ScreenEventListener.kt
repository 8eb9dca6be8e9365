/*
 * Single-method callback taking an action string; ScreenActionManager.register accepts one per
 * context.
 */
package com.jalvitra.shimi.comn.manager

interface ScreenEventListener {
    fun onAction(action: String)
}

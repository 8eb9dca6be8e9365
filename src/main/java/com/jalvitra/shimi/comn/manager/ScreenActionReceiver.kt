package com.jalvitra.shimi.comn.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Hands screen on / off / unlock broadcasts to the listener; registers itself on creation.
 */
class ScreenActionReceiver(context: Context, private val listener: ScreenEventListener) : BroadcastReceiver() {
    init {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
        }
        context.registerReceiver(this, filter)
    }

    override fun onReceive(context: Context, intent: Intent) {
        intent.action?.let { listener.onAction(it) }
    }

    fun unregister(context: Context) {
        context.unregisterReceiver(this)
    }
}

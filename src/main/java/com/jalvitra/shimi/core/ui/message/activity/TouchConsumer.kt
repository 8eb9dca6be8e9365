/*
 * Touch listener that reports every event as handled, ignoring the view and the event.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.view.MotionEvent
import android.view.View

/** 触摸恒返回 true */
private object TouchConsumer : (View, MotionEvent) -> Boolean {
    override fun invoke(p1: View, p2: MotionEvent): Boolean = true
}

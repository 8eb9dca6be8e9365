/*
 * Touch callback that swallows input on whatever view it is attached to.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.view.MotionEvent
import android.view.View

/**
 * Touch listener lambda.
 */
internal object TouchConsumeListener : (View, MotionEvent) -> Boolean {
    override fun invoke(v: View, event: MotionEvent): Boolean {
        // Returning true reports every event as handled.
        return true
    }
}

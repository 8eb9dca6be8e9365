/*
 * Wraps a lambda as GestureOverlayView.OnGesturePerformedListener, forwarding the overlay and the
 * performed gesture to it each time a gesture is performed.
 */
package org.jetbrains.anko.sdk23.listeners

import android.gesture.Gesture
import android.gesture.GestureOverlayView

class GestureOverlayViewOnGesturePerformedListener(private val function: (GestureOverlayView?, Gesture?) -> Unit) : GestureOverlayView.OnGesturePerformedListener {
    override fun onGesturePerformed(overlay: GestureOverlayView?, gesture: Gesture?) {
        return function(overlay, gesture)
    }
}

/*
 * Wraps a lambda as TvView.OnUnhandledInputEventListener; each unhandled input event goes to the
 * lambda, whose Boolean is returned as it is.
 */
package org.jetbrains.anko.sdk23.listeners

import android.media.tv.TvView
import android.view.InputEvent

class TvViewOnUnhandledInputEventListener(private val function: (InputEvent?) -> Boolean) : TvView.OnUnhandledInputEventListener {
    override fun onUnhandledInputEvent(event: InputEvent?): Boolean {
        return function(event)
    }
}

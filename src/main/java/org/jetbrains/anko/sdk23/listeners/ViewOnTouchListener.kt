/*
 * Wraps a lambda as View.OnTouchListener; the view and the motion event are forwarded, and the
 * lambda's Boolean is returned.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.MotionEvent
import android.view.View

class ViewOnTouchListener(private val function: (View?, MotionEvent?) -> Boolean) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return function(view, event)
    }
}

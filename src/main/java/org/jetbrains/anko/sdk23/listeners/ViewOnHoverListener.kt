/*
 * Wraps a lambda as View.OnHoverListener, forwarding the view and the hover motion event and
 * returning the lambda's Boolean.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.MotionEvent
import android.view.View

class ViewOnHoverListener(private val function: (View?, MotionEvent?) -> Boolean) : View.OnHoverListener {
    override fun onHover(view: View?, event: MotionEvent?): Boolean {
        return function(view, event)
    }
}

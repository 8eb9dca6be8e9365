/*
 * Wraps a lambda as View.OnLayoutChangeListener; it receives the view, then the new left, top,
 * right and bottom, then the four old bounds, in that order.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.View

class ViewOnLayoutChangeListener(private val function: (View?, Int, Int, Int, Int, Int, Int, Int, Int) -> Unit) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        return function(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
    }
}

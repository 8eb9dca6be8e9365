/*
 * Wraps a lambda as View.OnScrollChangeListener, passing the view, the new scroll x and y, then
 * the previous scroll x and y.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.View

class ViewOnScrollChangeListener(private val function: (View?, Int, Int, Int, Int) -> Unit) : View.OnScrollChangeListener {
    override fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        return function(view, scrollX, scrollY, oldScrollX, oldScrollY)
    }
}

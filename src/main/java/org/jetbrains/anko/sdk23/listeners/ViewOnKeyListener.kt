/*
 * Wraps a lambda as View.OnKeyListener; the view, key code and key event pass through, and the
 * lambda's Boolean comes back.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.KeyEvent
import android.view.View

class ViewOnKeyListener(private val function: (View?, Int, KeyEvent?) -> Boolean) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return function(view, keyCode, event)
    }
}

/*
 * Wraps a lambda as View.OnFocusChangeListener, passing the view and whether it now has focus.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.View

class ViewOnFocusChangeListener(private val function: (View?, Boolean) -> Unit) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        return function(view, hasFocus)
    }
}

/*
 * Wraps a lambda as View.OnSystemUiVisibilityChangeListener; only the new visibility flags, as an
 * Int, reach the lambda, with no view.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.View

class ViewOnSystemUiVisibilityChangeListener(private val function: (Int) -> Unit) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        return function(visibility)
    }
}

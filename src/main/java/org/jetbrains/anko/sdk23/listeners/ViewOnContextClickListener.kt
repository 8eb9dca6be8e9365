/*
 * Wraps a lambda as View.OnContextClickListener; the lambda's Boolean is the handler's result.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.View

class ViewOnContextClickListener(private val function: (View?) -> Boolean) : View.OnContextClickListener {
    override fun onContextClick(view: View?): Boolean {
        return function(view)
    }
}

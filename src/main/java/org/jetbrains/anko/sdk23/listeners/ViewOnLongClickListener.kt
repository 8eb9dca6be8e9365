/*
 * Wraps a lambda as View.OnLongClickListener; the lambda's Boolean becomes the long-click result.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.View

class ViewOnLongClickListener(private val function: (View?) -> Boolean) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        return function(view)
    }
}

/*
 * Wraps a lambda as AdapterView.OnItemLongClickListener; the lambda receives the parent, view,
 * position and row id, and its Boolean becomes the long-click result.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.View
import android.widget.AdapterView

class AdapterViewOnItemLongClickListener(private val function: (AdapterView<*>?, View?, Int, Long) -> Boolean) : AdapterView.OnItemLongClickListener {
    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
        return function(parent, view, position, id)
    }
}

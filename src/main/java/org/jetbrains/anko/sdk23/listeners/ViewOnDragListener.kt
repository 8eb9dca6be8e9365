/*
 * Wraps a lambda as View.OnDragListener; the view and the drag event go in, and the lambda's
 * Boolean is returned.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.DragEvent
import android.view.View

class ViewOnDragListener(private val function: (View?, DragEvent?) -> Boolean) : View.OnDragListener {
    override fun onDrag(view: View?, event: DragEvent?): Boolean {
        return function(view, event)
    }
}

/*
 * Wraps a lambda as AdapterView.OnItemClickListener; each item click forwards the parent, clicked
 * view, position and row id unchanged to the lambda.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.View
import android.widget.AdapterView

class AdapterViewOnItemClickListener(private val function: (AdapterView<*>?, View?, Int, Long) -> Unit) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        return function(parent, view, position, id)
    }
}

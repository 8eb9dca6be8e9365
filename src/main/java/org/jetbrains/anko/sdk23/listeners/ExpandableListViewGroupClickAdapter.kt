/*
 * Adapts a lambda to ExpandableListView group clicks, returning its Boolean to the list; true
 * reports the click as handled, so the list skips its own handling.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.View
import android.widget.ExpandableListView

public class ExpandableListViewGroupClickAdapter(private val function: (ExpandableListView?, View?, Int, Long) -> Boolean) : ExpandableListView.OnGroupClickListener {
    override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
        return function.invoke(parent, v, groupPosition, id)
    }
}

/*
 * Calls a lambda with the group's position each time an ExpandableListView group collapses.
 */
package org.jetbrains.anko.sdk23.listeners

import android.widget.ExpandableListView

public class ExpandableListViewGroupCollapseAdapter(private val function: (Int) -> Unit) : ExpandableListView.OnGroupCollapseListener {
    override fun onGroupCollapse(groupPosition: Int) {
        function.invoke(groupPosition)
    }
}

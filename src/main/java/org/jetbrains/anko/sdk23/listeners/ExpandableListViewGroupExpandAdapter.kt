/*
 * Calls a lambda with the group's position each time an ExpandableListView group expands.
 */
package org.jetbrains.anko.sdk23.listeners

import android.widget.ExpandableListView

public class ExpandableListViewGroupExpandAdapter(private val function: (Int) -> Unit) : ExpandableListView.OnGroupExpandListener {
    override fun onGroupExpand(groupPosition: Int) {
        function.invoke(groupPosition)
    }
}

/*
 * Forwards ExpandableListView child clicks to a lambda with parent, view, positions and id; the
 * lambda's Boolean goes back to the list, where true marks the click handled.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.View
import android.widget.ExpandableListView

public class ExpandableListViewChildClickAdapter(private val function: (ExpandableListView?, View?, Int, Int, Long) -> Boolean) : ExpandableListView.OnChildClickListener {
    override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        return function.invoke(parent, v, groupPosition, childPosition, id)
    }
}

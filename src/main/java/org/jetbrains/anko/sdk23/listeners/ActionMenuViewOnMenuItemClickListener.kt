/*
 * Adapts a Kotlin lambda to ActionMenuView.OnMenuItemClickListener, passing each clicked menu item
 * through and returning the lambda's Boolean result.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.MenuItem
import android.widget.ActionMenuView

class ActionMenuViewOnMenuItemClickListener(private val function: (MenuItem?) -> Boolean) : ActionMenuView.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return function(item)
    }
}

/*
 * Wraps a Boolean lambda as a Toolbar menu-item click listener; true from the lambda reports the
 * click handled.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.MenuItem
import android.widget.Toolbar

public class ToolbarMenuItemClickAdapter(private val function: (MenuItem?) -> Boolean) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return function.invoke(item)
    }
}

/*
 * Wraps a lambda as View.OnCreateContextMenuListener, forwarding the menu being built, the source
 * view and its menu info, each of which may be null.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.ContextMenu
import android.view.View

class ViewOnCreateContextMenuListener(private val function: (ContextMenu?, View?, ContextMenu.ContextMenuInfo?) -> Unit) : View.OnCreateContextMenuListener {
    override fun onCreateContextMenu(menu: ContextMenu?, view: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        return function(menu, view, menuInfo)
    }
}

/*
 * Wraps a Boolean lambda as a SearchView close listener; true skips the view's default close
 * handling.
 */
package org.jetbrains.anko.sdk23.listeners

import android.widget.SearchView

public class SearchViewCloseAdapter(private val function: () -> Boolean) : SearchView.OnCloseListener {
    override fun onClose(): Boolean {
        return function.invoke()
    }
}

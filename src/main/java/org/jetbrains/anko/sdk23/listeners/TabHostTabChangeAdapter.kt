/*
 * Passes the newly selected tab's id, possibly null, to a lambda on each TabHost change.
 */
package org.jetbrains.anko.sdk23.listeners

import android.widget.TabHost

public class TabHostTabChangeAdapter(private val function: (String?) -> Unit) : TabHost.OnTabChangeListener {
    override fun onTabChanged(tabId: String?) {
        function.invoke(tabId)
    }
}

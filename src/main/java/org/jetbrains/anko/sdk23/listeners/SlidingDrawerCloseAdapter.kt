/*
 * Calls a no-argument lambda each time the SlidingDrawer finishes closing.
 */
package org.jetbrains.anko.sdk23.listeners

import android.widget.SlidingDrawer

public class SlidingDrawerCloseAdapter(private val function: () -> Unit) : SlidingDrawer.OnDrawerCloseListener {
    override fun onDrawerClosed() {
        function.invoke()
    }
}

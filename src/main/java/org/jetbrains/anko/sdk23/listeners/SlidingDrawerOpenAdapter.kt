/*
 * Calls a no-argument lambda each time the SlidingDrawer finishes opening.
 */
package org.jetbrains.anko.sdk23.listeners

import android.widget.SlidingDrawer

public class SlidingDrawerOpenAdapter(private val function: () -> Unit) : SlidingDrawer.OnDrawerOpenListener {
    override fun onDrawerOpened() {
        function.invoke()
    }
}

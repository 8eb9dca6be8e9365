/*
 * Accepts any View and ignores it, filling a (View) -> Unit slot.
 */
package com.jalvitra.shimi.core.widgets.live.pk

import android.view.View

private object NoOpViewActionTwo : (View) -> Unit {
    override fun invoke(p1: View) {}
}

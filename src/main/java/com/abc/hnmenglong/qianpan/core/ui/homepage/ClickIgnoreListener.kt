package com.abc.hnmenglong.qianpan.core.ui.homepage

import android.view.View

/**
 * Use where a click listener is required but the click should have no effect.
 */
object ClickIgnoreListener : (View) -> Unit {
    override fun invoke(view: View) { onViewClick(view) }

    // Does nothing with the click.
    fun onViewClick(view: View) {}
}

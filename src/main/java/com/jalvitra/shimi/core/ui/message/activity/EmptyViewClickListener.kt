package com.jalvitra.shimi.core.ui.message.activity

import android.view.View

/**
 * Every click passed here is a no-op, whatever the view.
 */
class EmptyViewClickListener : (View) -> Unit {
    override fun invoke(view: View) {
        // Clicks are intentionally ignored.
    }
}

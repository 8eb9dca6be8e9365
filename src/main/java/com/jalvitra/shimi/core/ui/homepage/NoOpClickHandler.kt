/*
 * Click handler that ignores the clicked view and does nothing.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.view.View

object NoOpClickHandler : (View) -> Unit {
    override fun invoke(view: View) {
    }
}

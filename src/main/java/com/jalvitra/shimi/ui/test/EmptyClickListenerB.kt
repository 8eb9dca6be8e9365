/*
 * Singleton click handler that ignores the clicked view and returns Unit.
 */
package com.jalvitra.shimi.ui.test

import android.view.View

object EmptyClickListenerB: Function1<View, Unit> {
    override fun invoke(carrier: View) = Unit
}

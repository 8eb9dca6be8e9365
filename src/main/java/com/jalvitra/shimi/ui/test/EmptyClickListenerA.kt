/*
 * Singleton click handler that accepts any view, does nothing and returns Unit.
 */
package com.jalvitra.shimi.ui.test

import android.view.View

object EmptyClickListenerA: Function1<View, Unit> {
    override fun invoke(carrier: View) = Unit
}

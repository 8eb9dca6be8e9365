/*
 * Singleton no-argument action that does nothing, for any place that needs a () -> Unit.
 */
package com.jalvitra.shimi.ui.test

object NoOpActionA: Function0<Unit> {
    override fun invoke() = Unit
}

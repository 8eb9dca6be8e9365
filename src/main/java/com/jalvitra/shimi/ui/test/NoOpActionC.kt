/*
 * Singleton empty callback that fits any () -> Unit slot and has no effect.
 */
package com.jalvitra.shimi.ui.test

object NoOpActionC: Function0<Unit> {
    override fun invoke() = Unit
}

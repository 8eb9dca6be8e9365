/*
 * Singleton action that takes no arguments and returns Unit without doing anything.
 */
package com.jalvitra.shimi.ui.test

object NoOpActionB: Function0<Unit> {
    override fun invoke() = Unit
}

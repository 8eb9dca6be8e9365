/*
 * Singleton no-op action that returns Unit immediately when invoked.
 */
package com.jalvitra.shimi.ui.test

object NoOpActionD: Function0<Unit> {
    override fun invoke() = Unit
}

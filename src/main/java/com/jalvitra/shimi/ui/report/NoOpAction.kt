/*
 * A function that does nothing, usable wherever a () -> Unit action is required.
 */
package com.jalvitra.shimi.ui.report

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}

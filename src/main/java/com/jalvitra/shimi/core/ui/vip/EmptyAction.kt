/*
 * A shared zero-argument callback that does nothing when invoked.
 */
package com.jalvitra.shimi.core.ui.vip

object EmptyAction : () -> Unit {

    override fun invoke() {
        // no op
    }
}

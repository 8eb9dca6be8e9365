/*
 * Shared no-argument callback that does nothing when invoked, for any Function0<Unit> slot.
 */
package com.abc.hnmenglong.qianpan.core.ui.vip

internal object EmptyAction : Function0<Unit> {
    override fun invoke() {
        // 空实现
    }
}

package com.jalvitra.shimi.core.ui.message.activity

/**
 * Empty keyboard listener (intentionally no-op).
 */
internal object KeyboardStateEmptyListener : (Boolean, Int) -> Unit {
    /**
     * Both visible and height are ignored; keyboard changes trigger nothing.
     */
    override fun invoke(visible: Boolean, height: Int) {
        // 空回调
    }
}

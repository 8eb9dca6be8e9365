/*
 * No-op function object; invoking it does nothing.
 */
package com.jalvitra.shimi.core.ui.message.activity

/**
 * 空实现。
 */
internal object EmptyAction : () -> Unit {
    override fun invoke() { /* 不处理 */ }
}

package com.jalvitra.shimi.core.ui.message.activity

/** onKeyboardChange 空 */
internal object EmptyKeyboardStateChange : (Boolean, Int) -> Unit { override fun invoke(p1: Boolean, p2: Int) {} }

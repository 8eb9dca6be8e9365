/*
 * Supplies the quit-stay dialog layout resource id when invoked; it keeps no state.
 */
package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.R

/**
 * 退出挽留弹窗布局 Provider
 */
object QuitStayLayoutProvider : () -> Int {
    override fun invoke(): Int = R.layout.dialog_quit_stay
}

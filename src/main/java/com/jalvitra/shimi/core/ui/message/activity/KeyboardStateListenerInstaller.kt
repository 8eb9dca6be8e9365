/*
 * Sets up a keyboard-state listener builder so keyboard changes go to EmptyKeyboardStateChange,
 * which ignores both arguments.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.effective.android.panel.interfaces.listener.OnKeyboardStateListenerBuilder

/** 注册键盘状态监听 */
private object KeyboardStateListenerInstaller : (OnKeyboardStateListenerBuilder) -> Unit {
    override fun invoke(builder: OnKeyboardStateListenerBuilder) {
        builder.onKeyboardChange(EmptyKeyboardStateChange)
    }
}

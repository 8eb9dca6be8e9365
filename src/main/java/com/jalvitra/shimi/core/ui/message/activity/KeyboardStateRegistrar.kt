/*
 * Registers a keyboard-change callback on the panel builder that ignores both visibility and
 * height.
 */
package com.jalvitra.shimi.core.ui.message.activity

/**
 * Keyboard state listener registration lambda.
 */
internal object KeyboardStateRegistrar : (com.effective.android.panel.interfaces.listener.OnKeyboardStateListenerBuilder) -> Unit {
    override fun invoke(builder: com.effective.android.panel.interfaces.listener.OnKeyboardStateListenerBuilder) {
        // The listener is a shared object, so every registration gets the same instance.
        builder.onKeyboardChange(KeyboardStateEmptyListener)
    }
}

// Replacement of PanelSwitchHelper's called members (com.effective.android.panel is served by no registry here).
package com.effective.android.panel.interfaces.listener

import android.view.View

interface OnEditFocusChangeListener {
    fun onFocusChange(view: View?, hasFocus: Boolean)
}

/** Collects the block given to PanelSwitchHelper.Builder.addEditTextFocusChangeListener. */
class OnEditFocusChangeListenerBuilder : OnEditFocusChangeListener {
    private var onFocusChange: ((view: View?, hasFocus: Boolean) -> Unit)? = null

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        onFocusChange?.invoke(view, hasFocus)
    }

    fun onFocusChange(onFocusChange: (view: View?, hasFocus: Boolean) -> Unit) {
        this.onFocusChange = onFocusChange
    }
}

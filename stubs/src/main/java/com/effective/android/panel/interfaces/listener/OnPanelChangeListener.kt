// Replacement of PanelSwitchHelper's called members (com.effective.android.panel is served by no registry here).
package com.effective.android.panel.interfaces.listener

import com.effective.android.panel.view.panel.IPanelView

interface OnPanelChangeListener {
    /** The keyboard is now showing. */
    fun onKeyboard()

    /** Neither the keyboard nor a panel is showing. */
    fun onNone()

    /** The given panel is now showing. */
    fun onPanel(panel: IPanelView?)

    fun onPanelSizeChange(
        panel: IPanelView?,
        portrait: Boolean,
        oldWidth: Int,
        oldHeight: Int,
        width: Int,
        height: Int,
    )
}

/** Collects the blocks given to PanelSwitchHelper.Builder.addPanelChangeListener. */
class OnPanelChangeListenerBuilder : OnPanelChangeListener {
    private var onKeyboard: (() -> Unit)? = null
    private var onNone: (() -> Unit)? = null
    private var onPanel: ((panel: IPanelView?) -> Unit)? = null
    private var onPanelSizeChange: ((panel: IPanelView?, portrait: Boolean, oldWidth: Int, oldHeight: Int, width: Int, height: Int) -> Unit)? = null

    override fun onKeyboard() {
        onKeyboard?.invoke()
    }

    override fun onNone() {
        onNone?.invoke()
    }

    override fun onPanel(panel: IPanelView?) {
        onPanel?.invoke(panel)
    }

    override fun onPanelSizeChange(panel: IPanelView?, portrait: Boolean, oldWidth: Int, oldHeight: Int, width: Int, height: Int) {
        onPanelSizeChange?.invoke(panel, portrait, oldWidth, oldHeight, width, height)
    }

    fun onKeyboard(onKeyboard: () -> Unit) {
        this.onKeyboard = onKeyboard
    }

    fun onNone(onNone: () -> Unit) {
        this.onNone = onNone
    }

    fun onPanel(onPanel: (panel: IPanelView?) -> Unit) {
        this.onPanel = onPanel
    }

    fun onPanelSizeChange(onPanelSizeChange: (panel: IPanelView?, portrait: Boolean, oldWidth: Int, oldHeight: Int, width: Int, height: Int) -> Unit) {
        this.onPanelSizeChange = onPanelSizeChange
    }
}

// Replacement of PanelSwitchHelper's called members (com.effective.android.panel is served by no registry here).
package com.effective.android.panel.interfaces.listener

import android.view.View

interface OnViewClickListener {
    /** Called for a click on the input or on a panel's trigger view, before the switch it causes. */
    fun onClickBefore(view: View?)
}

/** Collects the block given to PanelSwitchHelper.Builder.addViewClickListener. */
class OnViewClickListenerBuilder : OnViewClickListener {
    private var onClickBefore: ((view: View?) -> Unit)? = null

    override fun onClickBefore(view: View?) {
        onClickBefore?.invoke(view)
    }

    fun onClickBefore(onClickBefore: (view: View?) -> Unit) {
        this.onClickBefore = onClickBefore
    }
}

// Replacement of PanelSwitchHelper's called members (com.effective.android.panel is served by no registry here).
package com.effective.android.panel.view.panel

/** A panel that takes the keyboard's place; a click on its trigger view shows it. */
interface IPanelView {
    /** Id of the view whose click shows this panel. */
    fun getBindingTriggerViewId(): Int

    /** Whether a second click on the trigger view goes back to the keyboard. */
    fun isTriggerViewCanToggle(): Boolean

    fun isShowing(): Boolean
}

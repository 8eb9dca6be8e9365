// Replacement of PanelSwitchHelper's called members (com.effective.android.panel is served by no registry here).
package com.effective.android.panel.view.panel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/**
 * A FrameLayout panel. From XML it reads the app attributes panel_layout (inflated into it),
 * panel_trigger and panel_toggle; triggerViewId and isToggle can also be set in code.
 */
open class PanelView : FrameLayout, IPanelView {
    var triggerViewId: Int = View.NO_ID
    var isToggle: Boolean = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            triggerViewId = attrs.getAttributeResourceValue(APP_NS, "panel_trigger", View.NO_ID)
            isToggle = attrs.getAttributeBooleanValue(APP_NS, "panel_toggle", true)
            val layout = attrs.getAttributeResourceValue(APP_NS, "panel_layout", View.NO_ID)
            if (layout != View.NO_ID) LayoutInflater.from(context).inflate(layout, this, true)
        }
    }

    override fun getBindingTriggerViewId(): Int = triggerViewId

    override fun isTriggerViewCanToggle(): Boolean = isToggle

    override fun isShowing(): Boolean = isShown

    private companion object {
        const val APP_NS = "http://schemas.android.com/apk/res-auto"
    }
}

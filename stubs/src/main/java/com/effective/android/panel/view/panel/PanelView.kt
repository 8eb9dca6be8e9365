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
            triggerViewId = resourceAttr(attrs, "panel_trigger")
            isToggle = attrs.getAttributeBooleanValue(APP_NS, "panel_toggle", true)
            val layout = resourceAttr(attrs, "panel_layout")
            if (layout != View.NO_ID) LayoutInflater.from(context).inflate(layout, this, true)
        }
    }

    /** The app attribute [name]: a compiled layout may keep it under the app's own namespace, so it is found by name. */
    private fun resourceAttr(attrs: AttributeSet, name: String): Int =
        (0 until attrs.attributeCount).firstOrNull { attrs.getAttributeName(it) == name }
            ?.let { attrs.getAttributeResourceValue(it, View.NO_ID) } ?: View.NO_ID

    override fun getBindingTriggerViewId(): Int = triggerViewId

    override fun isTriggerViewCanToggle(): Boolean = isToggle

    override fun isShowing(): Boolean = isShown

    private companion object {
        const val APP_NS = "http://schemas.android.com/apk/res-auto"
    }
}

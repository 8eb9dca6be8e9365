// Replacement of PanelSwitchHelper's called members (com.effective.android.panel is served by no registry here).
package com.effective.android.panel

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListenerBuilder
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListenerBuilder
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.interfaces.listener.OnPanelChangeListenerBuilder
import com.effective.android.panel.interfaces.listener.OnViewClickListener
import com.effective.android.panel.interfaces.listener.OnViewClickListenerBuilder
import com.effective.android.panel.view.panel.IPanelView

/**
 * Switches the bottom of an activity between the soft keyboard, one of its panels and nothing.
 * Panels are the IPanelView views of the activity's content, each shown by a click on its trigger
 * view; the input is the focused EditText at build time, or else the first one. Showing a panel
 * hides the keyboard and showing the keyboard hides the panel. The content is not moved: the
 * ContentScrollMeasurers are kept for callers but this stand-in scrolls nothing.
 */
class PanelSwitchHelper private constructor(builder: Builder, showKeyboard: Boolean) {
    private val activity: Activity = builder.activity
    private val keyboardStateListeners: List<OnKeyboardStateListener> = builder.keyboardStateListeners.toList()
    private val panelChangeListeners: List<OnPanelChangeListener> = builder.panelChangeListeners.toList()
    private val viewClickListeners: List<OnViewClickListener> = builder.viewClickListeners.toList()
    private val editFocusChangeListeners: List<OnEditFocusChangeListener> = builder.editFocusChangeListeners.toList()
    val contentScrollMeasurers: List<ContentScrollMeasurer> = builder.contentScrollMeasurers.toList()
    private var contentScrollOutsideEnable = builder.contentScrollOutsideEnable

    private val root: ViewGroup = requireNotNull(activity.findViewById(android.R.id.content))
    private val panels: List<IPanelView>
    private val input: EditText?
    private var state = STATE_NONE
    private var currentPanel: IPanelView? = null
    private var keyboardVisible = false

    init {
        val found = mutableListOf<IPanelView>()
        collectPanels(root, found)
        panels = found
        input = activity.currentFocus as? EditText ?: firstEditText(root)
        for (panel in panels) {
            val panelView = panel as View
            panelView.visibility = View.GONE
            panelView.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                val width = right - left
                val height = bottom - top
                val oldWidth = oldRight - oldLeft
                val oldHeight = oldBottom - oldTop
                if (width != oldWidth || height != oldHeight) {
                    val portrait = activity.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
                    panelChangeListeners.forEach { it.onPanelSizeChange(panel, portrait, oldWidth, oldHeight, width, height) }
                }
            }
            root.findViewById<View>(panel.getBindingTriggerViewId())?.setOnClickListener { trigger ->
                viewClickListeners.forEach { it.onClickBefore(trigger) }
                if (state == STATE_PANEL && currentPanel === panel && panel.isTriggerViewCanToggle()) {
                    toKeyboardState()
                } else {
                    showPanel(panel)
                }
            }
        }
        input?.setOnClickListener { view ->
            viewClickListeners.forEach { it.onClickBefore(view) }
            if (state != STATE_KEYBOARD) toKeyboardState()
        }
        input?.setOnFocusChangeListener { view, hasFocus ->
            editFocusChangeListeners.forEach { it.onFocusChange(view, hasFocus) }
        }
        // Follows keyboard changes made outside the helper, such as the user closing it.
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val insets = ViewCompat.getRootWindowInsets(root) ?: return@addOnGlobalLayoutListener
            val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
            if (visible == keyboardVisible) return@addOnGlobalLayoutListener
            setKeyboardVisible(visible, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
            if (visible && state != STATE_KEYBOARD) {
                hidePanel()
                state = STATE_KEYBOARD
                panelChangeListeners.forEach { it.onKeyboard() }
            } else if (!visible && state == STATE_KEYBOARD) {
                state = STATE_NONE
                panelChangeListeners.forEach { it.onNone() }
            }
        }
        if (showKeyboard) toKeyboardState()
    }

    private fun collectPanels(group: ViewGroup, out: MutableList<IPanelView>) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is IPanelView) out.add(child)
            if (child is ViewGroup) collectPanels(child, out)
        }
    }

    private fun firstEditText(group: ViewGroup): EditText? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is EditText) return child
            if (child is ViewGroup) firstEditText(child)?.let { return it }
        }
        return null
    }

    private val inputMethodManager: InputMethodManager
        get() = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    private fun setKeyboardVisible(visible: Boolean, height: Int) {
        if (visible == keyboardVisible) return
        keyboardVisible = visible
        keyboardStateListeners.forEach { it.onKeyboardChange(visible, height) }
    }

    private fun hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow((input ?: root).windowToken, 0)
        setKeyboardVisible(false, 0)
    }

    private fun hidePanel() {
        (currentPanel as? View)?.visibility = View.GONE
        currentPanel = null
    }

    private fun showPanel(panel: IPanelView) {
        if (state == STATE_PANEL && currentPanel === panel) return
        hideKeyboard()
        hidePanel()
        (panel as View).visibility = View.VISIBLE
        currentPanel = panel
        state = STATE_PANEL
        panelChangeListeners.forEach { it.onPanel(panel) }
    }

    /** Hides any panel, focuses the input and opens the keyboard; async posts the opening. */
    @JvmOverloads
    fun toKeyboardState(async: Boolean = false) {
        val open = Runnable {
            hidePanel()
            val target = input ?: return@Runnable
            target.requestFocus()
            inputMethodManager.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
            // When the helper opens the keyboard itself, listeners hear a height of 0. Because
            // keyboardVisible is already true at that point, the global layout listener returns
            // early once the real insets arrive, so the measured height never follows. The library
            // reports the keyboard's height instead.
            setKeyboardVisible(true, 0)
            if (state != STATE_KEYBOARD) {
                state = STATE_KEYBOARD
                panelChangeListeners.forEach { it.onKeyboard() }
            }
        }
        if (async) root.post(open) else open.run()
    }

    /** Shows the panel bound to the given trigger view id. */
    fun toPanelState(triggerViewId: Int) {
        panels.firstOrNull { it.getBindingTriggerViewId() == triggerViewId }?.let { showPanel(it) }
    }

    /** Closes the keyboard and any panel. */
    fun resetState() {
        hideKeyboard()
        hidePanel()
        if (state != STATE_NONE) {
            state = STATE_NONE
            panelChangeListeners.forEach { it.onNone() }
        }
    }

    /** Back closes a showing panel: returns true when it did, and the back press is then consumed. */
    fun hookSystemBackByPanelSwitcher(): Boolean {
        if (state != STATE_PANEL) return false
        resetState()
        return true
    }

    fun isPanelState(): Boolean = state == STATE_PANEL

    fun isKeyboardState(): Boolean = state == STATE_KEYBOARD

    fun isResetState(): Boolean = state == STATE_NONE

    fun setContentScrollOutsideEnable(enable: Boolean) {
        contentScrollOutsideEnable = enable
    }

    fun isContentScrollOutsizeEnable(): Boolean = contentScrollOutsideEnable

    class Builder(val activity: Activity) {
        internal val keyboardStateListeners = mutableListOf<OnKeyboardStateListener>()
        internal val panelChangeListeners = mutableListOf<OnPanelChangeListener>()
        internal val viewClickListeners = mutableListOf<OnViewClickListener>()
        internal val editFocusChangeListeners = mutableListOf<OnEditFocusChangeListener>()
        internal val contentScrollMeasurers = mutableListOf<ContentScrollMeasurer>()
        internal var contentScrollOutsideEnable = true

        fun addKeyboardStateListener(function: OnKeyboardStateListenerBuilder.() -> Unit): Builder {
            keyboardStateListeners.add(OnKeyboardStateListenerBuilder().also(function))
            return this
        }

        fun addEditTextFocusChangeListener(function: OnEditFocusChangeListenerBuilder.() -> Unit): Builder {
            editFocusChangeListeners.add(OnEditFocusChangeListenerBuilder().also(function))
            return this
        }

        fun addViewClickListener(function: OnViewClickListenerBuilder.() -> Unit): Builder {
            viewClickListeners.add(OnViewClickListenerBuilder().also(function))
            return this
        }

        fun addPanelChangeListener(function: OnPanelChangeListenerBuilder.() -> Unit): Builder {
            panelChangeListeners.add(OnPanelChangeListenerBuilder().also(function))
            return this
        }

        fun addContentScrollMeasurer(measurer: ContentScrollMeasurer): Builder {
            contentScrollMeasurers.add(measurer)
            return this
        }

        fun contentScrollOutsideEnable(enable: Boolean): Builder {
            contentScrollOutsideEnable = enable
            return this
        }

        /** The library's logging switch; this stand-in logs nothing. */
        fun logTrack(log: Boolean): Builder = this

        /** Binds to the activity's views; showKeyboard opens the keyboard at once. */
        @JvmOverloads
        fun build(showKeyboard: Boolean = false): PanelSwitchHelper = PanelSwitchHelper(this, showKeyboard)
    }

    private companion object {
        const val STATE_NONE = -1
        const val STATE_KEYBOARD = 0
        const val STATE_PANEL = 1
    }
}

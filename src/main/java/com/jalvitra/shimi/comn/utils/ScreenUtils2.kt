package com.jalvitra.shimi.comn.utils

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.jalvitra.shimi.comn.init.CommonInit

/**
 * 屏幕尺寸与软键盘
 */
object ScreenUtils2 {

    val instance: ScreenUtils2
        get() = this

    /**
     * App window width in px.
     */
    fun getScreenWidth(): Int = CommonInit.instance.context.resources.displayMetrics.widthPixels

    /**
     * App window height in px, without the navigation bar.
     */
    fun getScreenHeight(): Int = CommonInit.instance.context.resources.displayMetrics.heightPixels

    /**
     * Full display height in px, system bars included.
     */
    @Suppress("DEPRECATION")
    fun getRealHeight(context: Context = CommonInit.instance.context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            ?: return getScreenHeight()
        val size = Point()
        wm.defaultDisplay.getRealSize(size)
        return size.y
    }

    /**
     * Navigation bar height from the system dimension, 0 when the device declares none.
     */
    fun getNavigationBarHeight(context: Context): Int {
        val res = context.resources
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /**
     * Measured width of a view that has not been laid out yet.
     */
    fun measureWidth(view: View): Int {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        return view.measuredWidth
    }

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val view = activity.currentFocus ?: activity.window.decorView
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    fun showSoftInput(view: View) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Guesses from the visible frame: more than a fifth of the screen covered at the bottom
     * counts as an open keyboard.
     */
    fun isSoftInputShowing(activity: Activity): Boolean {
        val decor = activity.window.decorView
        val rect = Rect()
        decor.getWindowVisibleDisplayFrame(rect)
        val covered = decor.rootView.height - rect.bottom
        return covered > decor.rootView.height / 5
    }
}

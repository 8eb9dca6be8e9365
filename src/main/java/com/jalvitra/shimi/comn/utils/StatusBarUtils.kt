package com.jalvitra.shimi.comn.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat
import com.jalvitra.shimi.comn.init.CommonInit

/**
 * 状态栏：高度、沉浸、颜色和图标深浅
 */
object StatusBarUtils {

    /**
     * Height in px from the system dimension; a null context falls back to the app context.
     */
    fun getStatusBarHeight(context: Context? = CommonInit.instance.context): Int {
        val res = (context ?: CommonInit.instance.context).resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /**
     * Makes the status bar transparent with the content laid out under it. darkText, when given,
     * also sets dark (true) or light (false) status bar icons.
     */
    @Suppress("DEPRECATION")
    fun setTransparent(activity: Activity, darkText: Boolean? = null) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val decor = window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        darkText?.let { setStatusBarMode(activity, it) }
    }

    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    /**
     * Dark status bar icons and text when darkText is true, light ones otherwise.
     */
    fun setStatusBarMode(activity: Activity, darkText: Boolean) {
        val window = activity.window
        WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = darkText
    }
}

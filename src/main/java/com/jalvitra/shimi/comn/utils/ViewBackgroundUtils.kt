package com.jalvitra.shimi.comn.utils

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider

/**
 * View 可见性判断与圆角裁剪
 */
object ViewBackgroundUtils {

    /**
     * True when the view is attached, shown up its parent chain, and at least partly on screen.
     */
    fun isViewVisible(view: View?): Boolean {
        if (view == null || !view.isAttachedToWindow || !view.isShown) return false
        return view.getLocalVisibleRect(Rect())
    }

    /**
     * Clips the view to a rounded rectangle whose radius is half the smaller of the two sizes,
     * so equal sizes give a circle.
     */
    fun applyRadius(view: View, width: Int, height: Int) {
        val radius = minOf(width, height) / 2f
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = true
    }
}

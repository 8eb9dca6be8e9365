package com.jalvitra.shimi.comn.helper

import android.content.res.Resources

/**
 * dp / px 换算与圆角数组
 */
object DimenHelper {

    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    /**
     * dp to px, rounded to the nearest pixel.
     */
    fun dp2px(dp: Number): Int = (dp.toFloat() * density + 0.5f).toInt()

    fun dpToPxFloat(dp: Number): Float = dp.toFloat() * density

    fun px2dp(px: Number): Int = (px.toFloat() / density + 0.5f).toInt()

    /**
     * Corner radii in dp, in the order top-left, top-right, bottom-left, bottom-right, as the
     * 8-value px array GradientDrawable takes (its own order is tl, tr, br, bl).
     */
    fun cornerRadii(topLeft: Int, topRight: Int, bottomLeft: Int, bottomRight: Int): FloatArray {
        val tl = dpToPxFloat(topLeft)
        val tr = dpToPxFloat(topRight)
        val bl = dpToPxFloat(bottomLeft)
        val br = dpToPxFloat(bottomRight)
        return floatArrayOf(tl, tl, tr, tr, br, br, bl, bl)
    }
}

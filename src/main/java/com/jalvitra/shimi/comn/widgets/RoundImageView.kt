/*
 * Clips the image's drawing to an outline that RoundOutlineProvider builds from the current
 * radius.
 */
package com.jalvitra.shimi.comn.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.jalvitra.shimi.comn.ext.dpToPxFloat

/**
 * 圆角图片：按 radius（px，默认 4dp）裁成圆角矩形。
 */
class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    var radius: Float = dpToPxFloat(4)
        set(value) {
            field = value
            // A new provider plus invalidateOutline makes the view recompute its outline for the
            // new radius.
            outlineProvider = RoundOutlineProvider(value)
            invalidateOutline()
        }

    init {
        outlineProvider = RoundOutlineProvider(radius)
        clipToOutline = true
    }
}

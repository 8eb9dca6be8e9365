// Replacement of SVGAPlayer's called members (com.opensource.svgaplayer is served by no registry here).
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** The drawable an SVGAImageView plays. This stand-in draws nothing. */
open class SVGADrawable @JvmOverloads constructor(
    val videoItem: SVGAVideoEntity,
    val dynamicItem: SVGADynamicEntity = SVGADynamicEntity(),
) : Drawable() {
    /** Whether the drawable shows nothing, as after a stop that clears. */
    var cleared: Boolean = true

    var currentFrame: Int = 0
        internal set

    override fun draw(canvas: Canvas) {}

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSPARENT
}

// Replacement of SVGAPlayer's called members (com.opensource.svgaplayer is served by no registry here).
package com.opensource.svgaplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Plays an SVGADrawable. This stand-in shows nothing: a started animation with a finite loop
 * count ends at once, calling the callback's onFinished as a finished animation does; with
 * loops 0 (endless, the default) it stays animating until stopped.
 */
open class SVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ImageView(context, attrs, defStyleAttr) {

    /** Times to play; 0 plays endlessly. */
    var loops: Int = 0

    /** Whether a finished or stopped animation leaves the view empty. */
    var clearsAfterStop: Boolean = true

    var callback: SVGACallback? = null

    var isAnimating: Boolean = false
        private set

    private val finish = Runnable {
        isAnimating = false
        (drawable as? SVGADrawable)?.cleared = clearsAfterStop
        callback?.onFinished()
    }

    fun setVideoItem(videoItem: SVGAVideoEntity?) {
        setVideoItem(videoItem, SVGADynamicEntity())
    }

    fun setVideoItem(videoItem: SVGAVideoEntity?, dynamicItem: SVGADynamicEntity?) {
        if (videoItem == null) {
            setImageDrawable(null)
            return
        }
        setImageDrawable(SVGADrawable(videoItem, dynamicItem ?: SVGADynamicEntity()).also { it.cleared = clearsAfterStop })
    }

    fun startAnimation() {
        val drawable = drawable as? SVGADrawable ?: return
        removeCallbacks(finish)
        drawable.cleared = false
        isAnimating = true
        if (loops > 0) post(finish)
    }

    fun pauseAnimation() {
        stopAnimation(false)
        callback?.onPause()
    }

    fun stopAnimation() {
        stopAnimation(clearsAfterStop)
    }

    fun stopAnimation(clear: Boolean) {
        removeCallbacks(finish)
        isAnimating = false
        (drawable as? SVGADrawable)?.cleared = clear
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation(clearsAfterStop)
    }
}

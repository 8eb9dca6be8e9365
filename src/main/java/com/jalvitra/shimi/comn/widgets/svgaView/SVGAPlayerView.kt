/*
 * Sets both playback properties in init, so they hold for views made in code or from XML. Callers
 * may still change them afterwards.
 */
package com.jalvitra.shimi.comn.widgets.svgaView

import android.content.Context
import android.util.AttributeSet
import com.opensource.svgaplayer.SVGAImageView

/**
 * SVGA 播放控件：setVideoItem 或 setImageDrawable(SvgaDrawable) 后 startAnimation 播放，
 * 默认只播一次，播完清空。
 */
class SVGAPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SVGAImageView(context, attrs) {

    init {
        loops = 1
        clearsAfterStop = true
    }
}

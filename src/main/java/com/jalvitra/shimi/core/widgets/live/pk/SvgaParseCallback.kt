/*
 * Once parsing completes, it hands the parsed entity to the player view and starts playback. A
 * parse error is ignored and nothing plays.
 */
package com.jalvitra.shimi.core.widgets.live.pk

import com.jalvitra.shimi.comn.widgets.svgaView.SVGAPlayerView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

private class SvgaParseCallback(
    private val view: SVGAPlayerView
) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        view.setVideoItem(videoItem)
        view.startAnimation()
    }

    override fun onError() {}
}

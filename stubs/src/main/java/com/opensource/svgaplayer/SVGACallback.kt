// Replacement of SVGAPlayer's called members (com.opensource.svgaplayer is served by no registry here).
package com.opensource.svgaplayer

interface SVGACallback {
    fun onPause()

    fun onFinished()

    fun onRepeat()

    fun onStep(frame: Int, percentage: Double)
}

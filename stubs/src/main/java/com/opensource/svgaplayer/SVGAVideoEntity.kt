// Replacement of SVGAPlayer's called members (com.opensource.svgaplayer is served by no registry here).
package com.opensource.svgaplayer

/** A parsed animation. This stand-in parses nothing, so an entity has no frames. */
class SVGAVideoEntity internal constructor() {
    /** Frames per second. */
    var FPS: Int = 20
        internal set

    var frames: Int = 0
        internal set
}

// Replacement of SVGAPlayer's called members (com.opensource.svgaplayer is served by no registry here).
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.net.URL

/**
 * Loads animations from assets or URLs. This stand-in reads nothing: every decode completes, on
 * the main thread, with an empty SVGAVideoEntity.
 */
class SVGAParser(context: Context?) {
    private var context: Context? = context?.applicationContext

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)

        fun onError()
    }

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun decodeFromAssets(name: String, callback: ParseCompletion?) {
        complete(callback)
    }

    /** Returns a cancel action, as the library does for its download. */
    fun decodeFromURL(url: URL, callback: ParseCompletion?): (() -> Unit)? {
        var cancelled = false
        mainHandler.post { if (!cancelled) callback?.onComplete(SVGAVideoEntity()) }
        return { cancelled = true }
    }

    private fun complete(callback: ParseCompletion?) {
        mainHandler.post { callback?.onComplete(SVGAVideoEntity()) }
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())
        private val shared = SVGAParser(null)

        fun shareParser(): SVGAParser = shared
    }
}

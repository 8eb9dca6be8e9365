/*
 * Lifecycle hooks that MediaPlayerManager calls as its player prepares, pauses, resumes and stops.
 */
package com.jalvitra.shimi.comn.manager.audio2

interface PlaybackControl {
    fun prepare()
    fun start()
    fun stop()
    fun pause()
    fun resume()
}

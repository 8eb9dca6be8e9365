/*
 * Wraps a lambda as MediaPlayer.OnCompletionListener; the lambda receives the player when playback
 * completes.
 */
package org.jetbrains.anko.sdk23.listeners

import android.media.MediaPlayer

class MediaPlayerOnCompletionListener(private val function: (MediaPlayer?) -> Unit) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer?) {
        return function(player)
    }
}

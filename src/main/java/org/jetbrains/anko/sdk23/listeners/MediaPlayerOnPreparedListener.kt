/*
 * Wraps a lambda as MediaPlayer.OnPreparedListener; the lambda receives the player once it reports
 * being prepared.
 */
package org.jetbrains.anko.sdk23.listeners

import android.media.MediaPlayer

class MediaPlayerOnPreparedListener(private val function: (MediaPlayer?) -> Unit) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer?) {
        return function(player)
    }
}

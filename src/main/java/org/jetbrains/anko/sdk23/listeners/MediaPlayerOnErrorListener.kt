/*
 * Wraps a lambda as MediaPlayer.OnErrorListener, passing the player and the what and extra codes,
 * and returning the lambda's Boolean.
 */
package org.jetbrains.anko.sdk23.listeners

import android.media.MediaPlayer

class MediaPlayerOnErrorListener(private val function: (MediaPlayer?, Int, Int) -> Boolean) : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        return function(player, what, extra)
    }
}

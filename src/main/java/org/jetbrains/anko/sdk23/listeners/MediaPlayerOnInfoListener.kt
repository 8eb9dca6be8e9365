/*
 * Wraps a lambda as MediaPlayer.OnInfoListener, passing the player and the what and extra codes,
 * and returning the lambda's Boolean unchanged.
 */
package org.jetbrains.anko.sdk23.listeners

import android.media.MediaPlayer

class MediaPlayerOnInfoListener(private val function: (MediaPlayer?, Int, Int) -> Boolean) : MediaPlayer.OnInfoListener {
    override fun onInfo(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        return function(player, what, extra)
    }
}

/*
 * Receives MediaPlayerManager events: periodic position in milliseconds, buffering percent, seek
 * completion, completion and errors.
 */
package com.jalvitra.shimi.comn.manager.audio2

import android.media.MediaPlayer

interface PlayerListener {

    fun onPosition(position: Int)

    fun onBufferingUpdate(mp: MediaPlayer?, percent: Int)

    fun onSeekComplete(mp: MediaPlayer?)
    fun onCompletion(mp: MediaPlayer?) //播放完了 用户也要监听

    fun onError(mp: MediaPlayer?, what: Int, extra: Int)
}

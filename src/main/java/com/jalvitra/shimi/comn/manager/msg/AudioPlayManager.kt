package com.jalvitra.shimi.comn.manager.msg

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import com.jalvitra.shimi.comn.ext.log

/**
 * Plays voice messages, one at a time. The listener of the played uri hears onUriChange when its
 * uri becomes the current one, onUriStart when sound starts and onUriStop when playback ends,
 * fails or is stopped, also by a newer startPlay.
 */
class AudioPlayManager private constructor() {

    private var player: MediaPlayer? = null
    private var playingUri: Uri? = null
    private var listener: UriEventListener? = null

    fun startPlay(context: Context, uri: Uri, listener: UriEventListener?) {
        stop()
        this.playingUri = uri
        this.listener = listener
        listener?.onUriChange(uri)
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            mediaPlayer.setOnPreparedListener {
                if (player !== it) return@setOnPreparedListener
                it.start()
                listener?.onUriStart(uri)
            }
            mediaPlayer.setOnCompletionListener { finish(it) }
            mediaPlayer.setOnErrorListener { mp, what, extra ->
                log("语音播放出错 what=$what extra=$extra")
                finish(mp)
                true
            }
            mediaPlayer.setDataSource(context.applicationContext, uri)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            finish(mediaPlayer)
        }
    }

    fun isPlaying(): Boolean = player != null

    /**
     * Stops the current voice, if any, and tells its listener.
     */
    fun stop() {
        player?.let { finish(it) }
    }

    private fun finish(mp: MediaPlayer) {
        if (player !== mp) return
        val uri = playingUri
        val current = listener
        player = null
        playingUri = null
        listener = null
        try {
            mp.stop()
        } catch (e: IllegalStateException) {
            // Not started yet.
        }
        mp.release()
        if (uri != null) current?.onUriStop(uri)
    }

    companion object {
        private val sInstance by lazy { AudioPlayManager() }

        fun getInstance(): AudioPlayManager = sInstance
    }
}

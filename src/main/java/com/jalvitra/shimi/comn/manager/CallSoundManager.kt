package com.jalvitra.shimi.comn.manager

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.LogUtils

/**
 * Looping sounds of calls: the ringtone with vibration while a call waits to be answered, and a
 * tone while matching. The app ships no sound files, so the device's default ringtone and
 * notification sound are used. The ringer mode is respected: nothing plays in silent mode and
 * only vibration in vibrate mode.
 */
object CallSoundManager {

    private val logger = LogUtils.getLogger("CallSoundManager")

    // on, off, on, off ... in milliseconds, repeated from index 0
    private val VIBRATE_PATTERN = longArrayOf(0, 1000, 1000)

    private var player: MediaPlayer? = null
    private var vibrating = false

    private val context: Context get() = CommonInit.instance.context

    /** Ringtone and vibration of an incoming or outgoing call. */
    fun playCallSound() {
        stopSound()
        val mode = ringerMode()
        if (mode == AudioManager.RINGER_MODE_NORMAL) {
            playLoop(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
        }
        if (mode != AudioManager.RINGER_MODE_SILENT) {
            startVibration()
        }
    }

    /** Tone played while waiting for a match; no vibration. */
    fun playMatchSound() {
        stopSound()
        if (ringerMode() == AudioManager.RINGER_MODE_NORMAL) {
            playLoop(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        }
    }

    /** Stops the sound and the vibration. */
    fun stopSound() {
        stopRing()
        stopVibration()
    }

    fun stopRing() {
        val current = player ?: return
        player = null
        try {
            if (current.isPlaying) current.stop()
        } catch (e: IllegalStateException) {
            // not prepared yet
        }
        current.release()
    }

    fun stopVibration() {
        if (!vibrating) return
        vibrating = false
        vibrator()?.cancel()
    }

    /** Stops everything; the next play starts from scratch. */
    fun release() {
        stopSound()
    }

    private fun playLoop(uri: Uri?) {
        if (uri == null) return
        try {
            val mediaPlayer = MediaPlayer()
            player = mediaPlayer
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            mediaPlayer.setDataSource(context, uri)
            mediaPlayer.isLooping = true
            mediaPlayer.setOnPreparedListener {
                // A stop may come before preparation ends; only the current player starts.
                if (player === it) it.start()
            }
            mediaPlayer.setOnErrorListener { mp, what, extra ->
                logger.info("铃声播放出错 what=$what extra=$extra")
                if (player === mp) stopRing()
                true
            }
            player = mediaPlayer
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            LogUtils.error("铃声播放失败", e)
            stopRing()
        }
    }

    @Suppress("DEPRECATION")
    private fun startVibration() {
        val vibrator = vibrator() ?: return
        if (!vibrator.hasVibrator()) return
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(VIBRATE_PATTERN, 0))
            } else {
                vibrator.vibrate(VIBRATE_PATTERN, 0)
            }
            vibrating = true
        } catch (e: Exception) {
            LogUtils.error("震动失败", e)
        }
    }

    private fun ringerMode(): Int {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        return audioManager?.ringerMode ?: AudioManager.RINGER_MODE_NORMAL
    }

    @Suppress("DEPRECATION")
    private fun vibrator(): Vibrator? = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
}

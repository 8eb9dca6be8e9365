/*
 * Vibrates once for the given milliseconds, and does nothing when the service is missing or the
 * device has no vibrator.
 */
package com.jalvitra.shimi.comn.utils.device

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * 震动
 */
object VibrateHelper {

    @Suppress("DEPRECATION")
    fun vibrate(millis: Long, context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (!vibrator.hasVibrator()) return
        try {
            // From API 26, uses a one-shot effect at default amplitude. Older versions use the
            // duration call. Exceptions are printed, not thrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(millis)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

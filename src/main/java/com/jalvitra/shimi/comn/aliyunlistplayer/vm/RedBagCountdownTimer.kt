/*
 * Runs a countdown with one-second ticks for a watch-video red bag, writing a 0-to-1 progress
 * fraction and the remaining milliseconds into PlayletPlayViewModel. On finish it forces progress
 * to 1, stops the countdown and requests new bubble data using the stored bubble's video and
 * episode.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import android.os.CountDownTimer
import com.jalvitra.shimi.comn.manager.ViewModelManager

/**
 * 观看视频红包倒计时
 *
 * @param millisInFuture 总时间
 */
class RedBagCountdownTimer(
    private val millisInFuture: Long,
    private val totalSeconds: Int?,
    private val model: PlayletPlayViewModel
) : CountDownTimer(
    millisInFuture, 1000
) {

    override fun onTick(millisUntilFinished: Long) {
        // Progress is elapsed time over total time: with 30 total seconds and 12000 ms left, (30 -
        // 12) / 30 = 0.6. A null totalSeconds skips progress, but the remaining time is still
        // updated.
        val progress = totalSeconds?.minus(millisUntilFinished / 1000f)?.toFloat()?.div(totalSeconds)
        progress?.also { model.countdownLiveData().value = it }
        model.updateCountdown(millisUntilFinished)
    }

    override fun onFinish() {
        model.updateCountdown(0)
        model.countdownLiveData().value = 1f
        model.stopRedBagCountdown()
        // A new bubble request is made only when a bubble has already been stored.
        ViewModelManager.banNiViewModel.redBagBubbleLiveData().value?.also {
            model.getRedBagBubbleInfo(it.videoId, it.episode)
        }
    }
}

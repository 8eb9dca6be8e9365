/*
 * Reports the listening progress of one audio to the server through AudioService. reportStart
 * sends the audio id and duration and keeps the returned bean, whose playLogId goes with every
 * later playing, end and stop report. A report sent before that start request finishes carries a
 * null playLogId. startTimer sends mCurrentPlayTime on a fixed period, so callers must keep that
 * field updated while playback runs. Each report runs as its own coroutine in viewModelScope.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.ListenReportBean
import com.jalvitra.shimi.comn.bean.forms.ListenPlayReportForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.AudioService
import java.util.Timer
import kotlin.concurrent.schedule
import kotlinx.coroutines.launch

class PlayListenReportVM : BaseViewModel() {

    /**
     * Set only when reportStart's request succeeds, and null until then.
     */
    var reportStartResult: ListenReportBean? = null
    var currentAudioId = 0  //当前播放的音频id
    var currentPlayDuration: Long = 0  //当前播的音频持续时间
    private var dispose: Timer? = null  //定时器
    var mCurrentPlayTime: Long = 0 //当前播放时间
    private var mDelayTime: Long = 1000 * 10 // 每 10 秒上报一次

    private val service by lazy { ApiClient.createService(AudioService::class.java) }

    fun startTimer() {
        // Cancelling first keeps at most one Timer reporting; without it, a second startTimer call
        // would leave the first timer still firing.
        stopTimer()
        dispose = Timer().apply {
            // 定时上报当前播放时间
            schedule(mDelayTime, mDelayTime) {
                // This runs on the Timer's own thread and reads mCurrentPlayTime at each tick, so
                // it sends the last value assigned, not the value at startTimer.
                reportPlay(mCurrentPlayTime)
            }
        }
    }

    fun stopTimer() {
        dispose?.cancel()
        // Clearing the field makes a repeated stopTimer do nothing, and startTimer builds a new
        // Timer because a cancelled one cannot schedule again.
        dispose = null
    }

    fun reportStart() {
        viewModelScope.launch {
            requestForViewModel(
                {
                    // Only this request keeps the service's reply; the other reports ignore
                    // theirs.
                    reportStartResult = service.reportPlayStart(
                        ListenPlayReportForm(
                            currentAudioId,
                            duration = currentPlayDuration
                        )
                    ).unwrapRoot()
                }
            );
        }
    }


    fun reportPlay(playDuration: Long) {
        viewModelScope.launch {
            requestForViewModel(
                {
                    service.reportPlaying(
                        ListenPlayReportForm(
                            currentAudioId,
                            reportStartResult?.playLogId,
                            duration = playDuration
                        )
                    )
                }
            );
        }
    }

    fun reportPlayEnd(playDuration: Long) {
        viewModelScope.launch {
            requestForViewModel(
                {
                    service.reportPlayEnd(
                        ListenPlayReportForm(
                            currentAudioId,
                            reportStartResult?.playLogId,
                            duration = playDuration
                        )
                    )
                }
            );
        }
    }

    /**
     * Builds the same form as reportPlayEnd; only the service endpoint differs.
     */
    fun reportPlayStop(playDuration: Long) {
        viewModelScope.launch {
            requestForViewModel(
                {
                    service.reportPlayStop(
                        ListenPlayReportForm(
                            currentAudioId,
                            reportStartResult?.playLogId,
                            duration = playDuration
                        )
                    )
                }
            );
        }
    }

}

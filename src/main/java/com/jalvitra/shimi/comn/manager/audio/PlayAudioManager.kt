/*
 * Plays audio from one URL at a time through a single AliPlayer, which is created on the first
 * startPlay. startPlay resolves the URL and prepares the player with autoplay. The player's
 * callbacks then feed private handlers that update the shared isPlaying, duration and position
 * fields, forward events to the optional listener and drive the listen report view model. On state
 * 7 a timer prepares the current URL again, after a delay that grows by 2 seconds per retry;
 * stopPlay and clear reset it. clear calls stopPlay before dropping the listener, while detach
 * drops only the listener and leaves playback running.
 */
package com.jalvitra.shimi.comn.manager.audio

import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.nativeclass.PlayerConfig
import com.aliyun.player.source.UrlSource
import com.jalvitra.shimi.comn.bean.beans.ListenBean
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.FileCacheUtils
import com.jalvitra.shimi.comn.utils.LogUtils
import com.jalvitra.shimi.comn.viewmodel.PlayListenReportVM
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.logging.Logger

//音频播放管理-单例
object PlayAudioManager {
    private val logger: Logger = LogUtils.getLogger("PlayAudioManager")

    /**
     * Fetched once when the object is first used; the handlers report start, loop end and play end
     * through it.
     */
    val reportViewModel: PlayListenReportVM = ViewModelManager.getPlayListenReportVM()

    /**
     * Stays null until the first startPlay calls createPlayer, and only this object assigns it.
     */
    var player: AliPlayer? = null
        private set
    var listener: PlayStateListener? = null

    /**
     * Holds the resolved URL, with empty meaning nothing is loaded. startPlay uses it to skip
     * repeats, and resumePlayer and stopPlay use it as a guard.
     */
    var currentUrl = ""
    private var seekPosition: Long = 0

    /**
     * Duration is read in onPrepared, and position follows the player's CurrentPosition info
     * events.
     */
    var duration: Long = 0
    var position: Long = 0

    var isPlaying = false
    private var logEnabled = true

    /**
     * Seconds to wait before a retry: 2 at first, then 4, 6 and so on, since each retry adds 2.
     */
    private var timerDelaySeconds = 2L
    private var timerDisposable: Disposable? = null

    private fun pausePlayer() {
        player?.pause()
    }

    /**
     * An empty URL is ignored. With autoPlay false, prepare runs with whatever isAutoPlay the
     * player already has.
     */
    private fun prepareSource(url: String, autoPlay: Boolean) {
        if (url.isNotEmpty()) {
            val urlSource = UrlSource()
            urlSource.uri = url
            player?.setDataSource(urlSource)
            if (autoPlay) {
                player?.isAutoPlay = true
                player?.prepare()
            } else {
                player?.prepare()
            }
        }
    }

    private fun resumePlayer() {
        if (logEnabled) {
            LogUtils.log(" 恢复播放resume")
        }
        if (currentUrl.isNotEmpty()) {
            player?.start()
        }
    }

    /**
     * Assigns the same bean back so that observers of listenBeanData are told of the change;
     * nothing happens when no bean is set.
     */
    private fun setListenPlaying(play: Boolean) {
        val value: ListenBean? = ViewModelManager.banNiViewModel.listenBeanData.value
        value?.let {
            it.isPlay = play
            ViewModelManager.banNiViewModel.listenBeanData.value = it
        }
    }

    private fun clearListenBean() {
        ViewModelManager.banNiViewModel.listenBeanData.value = null
    }

    private fun createPlayer() {
        logger.info("PlayerLine 创建播放器")
        player = AliPlayerFactory.createAliPlayer(CommonInit.instance.context)
        player?.isMute = false
        player?.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
        // Looping is on by default; startPlay overrides it with its loop argument on every call.
        player?.setLoop(true)

        player?.setOnCompletionListener { onPlayCompleted() }
        player?.setOnErrorListener { onPlayError(it) }
        player?.setOnPreparedListener { onPrepared() }
        player?.setOnRenderingStartListener { onRenderingStart() }
        player?.setOnInfoListener { onPlayerInfo(it) }
        player?.setOnStateChangedListener { onStateChanged(it) }

        player?.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL

        // If the player returns no config, the method stops here and the cache settings below are
        // never applied.
        val config: PlayerConfig = player?.config ?: return
        config.apply {
            mNetworkTimeout = 2000
            mNetworkRetryCount = 100
            mPositionTimerIntervalMs = 300
            mClearFrameWhenStop = true
            mMaxDelayTime = 3000
            // Video is disabled because only audio is played.
            mDisableVideo = true
            mStartBufferDuration = 50
        }
        player?.setConfig(config)

        // Disk cache of up to 3600 seconds of media and 1500 MB, kept under the app cache path in
        // an "aliPlayer" folder; mkdir creates only that last folder.
        player?.setCacheConfig(CacheConfig().also {
            it.mEnable = true
            it.mMaxDurationS = 3600
            val sdDir = File(FileCacheUtils.getCachePath(CommonInit.instance.context), "aliPlayer")
            if (!sdDir.exists()) {
                sdDir.mkdir()
            }
            it.mDir = sdDir.path
            it.mMaxSizeMB = 1500
        })
    }

    private fun onPlayCompleted() {
        logger.info("播放完成事件 $currentUrl")
        isPlaying = false
        listener?.onPlayCompleted(currentUrl)
    }

    private fun onPlayError(it: ErrorInfo) {
        isPlaying = false
        if (logEnabled) {
            logger.info(" 出错事件 =${it.code}")
        }
    }

    private fun onPrepared() {
        if (logEnabled) {
            logger.info(" 准备成功事件")
        }
        duration = player?.duration ?: 0
        listener?.onPrepared(currentUrl, player?.duration ?: 0)
    }

    private fun onRenderingStart() {
        isPlaying = true
        if (logEnabled) {
            logger.info(" 首帧渲染显示事件")
        }
        reportViewModel.reportStart()
        listener?.onFirstFrame(currentUrl)
    }

    private fun onPlayerInfo(it: InfoBean) {
        if (it.code == InfoCode.AutoPlayStart) {
            if (logEnabled) {
                logger.info(" 自动播放回调")
            }
        }
        if (it.code == InfoCode.CurrentPosition) {
            listener?.onPositionChanged(currentUrl, it.extraValue)
            position = it.extraValue
            reportViewModel.mCurrentPlayTime = position
        }
        //循环播放，播放完成后，调用一下上报
        if (it.code == InfoCode.LoopingStart) {
            reportViewModel.reportPlayEnd(duration)
            reportViewModel.reportStart()
        }
    }

    private fun onStateChanged(it: Int) {
        if (logEnabled) {
            logger.info(" 播放器状态改变事件 it = $it")
        }
        listener?.onStateChanged(currentUrl, it)
        // Only state 3 (started) counts as playing; every other state counts as not playing.
        isPlaying = it == 3
        // 出错后延时重新加载，每次重试延时递增
        if (it == 7) {
            // Disposes the previous timer so that only one retry is ever pending.
            timerDisposable?.dispose()
            timerDisposable = Observable.timer(timerDelaySeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onRetryTimer(it) }, { onRetryError(it) })
        }
        // State 6 clears the shared listen bean and reports the end using the duration read at
        // prepare.
        if (it == 6) {
            clearListenBean()
            reportViewModel.reportPlayEnd(duration)
        }
    }

    private fun onRetryTimer(it: Long) {
        // The delay grows before the next retry is scheduled, so the first retry waits 2 s and the
        // next one 4 s.
        timerDelaySeconds += 2
        prepareSource(currentUrl, true)
    }

    private fun onRetryError(it: Throwable) {
        it.printStackTrace()
    }

    fun mute() {
        player?.isMute = true

    }

    fun unmute() {
        player?.isMute = false
    }

    /**
     * Returns false and does nothing when the resolved URL matches the current one; calling it
     * twice with the same URL does not restart playback.
     */
    fun startPlay(url: String, loop: Boolean = true): Boolean {
        logger.info("startPlay url=$url ")
        val finalUrl = UrlHelper.resolveUrl(url)
        if (currentUrl.isNotEmpty() && currentUrl == finalUrl) {
            logger.info("已经存在 不再重复播放")
            return false
        }
        if (player == null) {
            createPlayer()
        }
        player?.isLoop = loop
        // An empty resolved URL stops the player, yet currentUrl still becomes empty and the
        // method returns true.
        if (finalUrl.isEmpty()) {
            player?.stop()
        } else {
            prepareSource(finalUrl, true)
        }
        ViewModelManager.getPlayListenReportVM().startTimer()
        currentUrl = finalUrl
        return true
    }

    fun stopPlay() {
        ViewModelManager.getPlayListenReportVM().stopTimer()
        logger.info("stopPlay url=$currentUrl")
        // Runs only when a URL is loaded: it stops the player, notifies the listener, empties
        // currentUrl and the bean, then reports the stop at the last known position.
        currentUrl.let {
            if (it.isNotEmpty()) {
                player?.stop()
                listener?.onPlayStopped(it)
                currentUrl = ""
                clearListenBean()
                reportViewModel.reportPlayStop(position)
            }
        }
        timerDelaySeconds = 2
    }

    /**
     * The choice rests on isPlaying, which the state and rendering callbacks keep up to date.
     */
    fun togglePlayPause() {
        if (isPlaying) {
            pausePlayer()
            setListenPlaying(false)
        } else {
            resumePlayer()
            setListenPlaying(true)
        }
    }

    fun clear() {
        logger.info("clear")
        // stopPlay runs first, so the listener still gets onPlayStopped before it is set to null
        // below.
        stopPlay()
        listener?.onCleared(currentUrl)
        // Cancels any pending retry so that it cannot prepare the player again after clear.
        timerDisposable?.dispose()
        listener = null
        timerDelaySeconds = 2
        duration = 0
        position = 0
        isPlaying = false
        seekPosition = 0
    }

    fun detach() {
        logger.info("detach")
        listener = null
    }

    /**
     * Each callback receives the value of currentUrl at the moment the event fired.
     */
    interface PlayStateListener {
        fun onPrepared(url: String, duration: Long)
        fun onCleared(url: String)
        fun onStateChanged(url: String, state: Int)
        fun onPositionChanged(url: String, position: Long)

        fun onPlayStarted(url: String)
        fun onPlayStopped(url: String)
        fun onFirstFrame(url: String)
        fun onPlayCompleted(url: String)
    }
}

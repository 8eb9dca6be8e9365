/*
 * Plays one audio source at a time from a local file, a raw resource, an asset or a network URL. A
 * network URL is first downloaded through the shared fetch instance, and the finished file is
 * played. Each play call records the source, stops and releases any current player, and then
 * prepares a new MediaPlayer. That player's prepared callback starts playback and schedules
 * repeating position reports on a Handler. The playing flag gates those reports and decides
 * whether a finished download still gets played, while PlayerListener receives playback events and
 * PlaybackControl receives lifecycle notifications.
 */
package com.jalvitra.shimi.comn.manager.audio2

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.helper.DownloadManager
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2core.DownloadBlock
import java.io.File
import java.io.IOException

/**
 * 统一管理播放
 * 使用文件 raw assets 网络文件
 *
 */
class MediaPlayerManager(private var context: Context? = null) {

    /**
     * Source kinds stored in musicType and matched by prepare; msgStop is the message code that
     * makes the handler cancel progressTask.
     */
    companion object {
        const val typeFile = 1
        const val typeRaw = 2
        const val typeAssets = 3
        const val typeNet = 4

        const val msgStop = 100
    }

    //播放类型
    var musicType = -1
        /**
         * Set only by playFile and playNet; it stays -1 until one of them runs, and prepare
         * matches no branch for -1.
         */
        private set
    /**
     * Told prepare, start and resume when a player becomes prepared, and pause, resume and stop
     * alongside the player's own calls.
     */
    private var playbackControl: PlaybackControl? = null

    fun setPlaybackControl(playbackControl: PlaybackControl?) {
        this.playbackControl = playbackControl
    }

    //播放间隔时间
    private var progressInterval = 500

    /**
     * Milliseconds between position reports; a new value applies from the next time progressTask
     * is posted.
     */
    fun setProgressInterval(progressInterval: Int) {
        this.progressInterval = progressInterval
    }

    /**
     * Null after stop until the next createPlayer, which is why every public method checks it
     * first.
     */
    var player: MediaPlayer? = null
        private set

    private var lock: Any = Any()

    //播放状态
    private var playing = false
    /**
     * Reflects the requested state rather than the player's: prepare and resume set it before the
     * player actually starts, and pause and stop clear it.
     */
    val isPlaying get() = playing

    /**
     * URL of the latest playNet call; download callbacks for any other URL are ignored.
     */
    private var netPath: String? = null
    //本地
    private var file: File? = null

    /**
     * createPlayer passes rawResId to MediaPlayer.create for typeRaw, and prepare's asset branch
     * opens assetsName.
     */
    private var rawResId: Int = 0
    private var assetsName: String? = null

    /**
     * Applied to each new player in createPlayer and to the current one by setLooping.
     */
    private var looping = false
    val isLooping get() = looping

    fun getCurrentPosition(): Int {
        return if (player == null) 0 else player!!.currentPosition
    }

    //时长
    private var duration: Int = 0
    /**
     * The cached value is zeroed by stop, so once stop has run this returns 0.
     */
    fun getDuration(): Int = if (player == null) duration else player!!.duration

    /**
     * The single lazy instance is added in init and removed in destroy.
     */
    private val downloadListener by lazy {
        object : AbstractFetchListener() {
            //下载完成 仍是当前网络地址时播放
            override fun onCompleted(download: Download) {
                log("onCompleted=" + download.file
                            + " listener=" + hashCode())
                try {
                    // If playNet switched to URL B before URL A finished, A's completion lands
                    // here and is dropped.
                    if (download.file.isEmpty() || download.url != netPath) return

                    val file = File(download.file)
                    log("开始播放 isPlaying=${isPlaying} file exit=${file.exists()}")
                    // A pause or stop during the download clears isPlaying, so the file is not
                    // played.
                    if (isPlaying && file.exists()) {
                        createPlayer()
                        log("开始播放 id= ${player?.audioSessionId}")
                        player!!.setDataSource(file.absolutePath)
                        player!!.prepare()
                    } else {
                        log("已被销毁 不再播放")
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    // Errors from setDataSource or prepare are reported with what and extra both
                    // -1, and then the player is released.
                    playerListener?.onError(player, -1, -1)
                    stop()
                } finally {
                }
            }

            override fun onError(
                download: Download,
                error: Error,
                throwable: Throwable?
            ) {
                log("onError=$error")
                // Failed downloads for earlier URLs are not reported.
                if (download.url != netPath) return

                playerListener?.onError(player, -1, -1)
            }

            override fun onStarted(
                download: Download,
                downloadBlocks: List<DownloadBlock>,
                totalBlocks: Int
            ) {
                log("onStarted totalBlocks=$totalBlocks")
            }

            override fun onDownloadBlockUpdated(
                download: Download,
                downloadBlock: DownloadBlock,
                totalBlocks: Int
            ) {
                log("onDownloadBlockUpdated downloadBlock=$downloadBlock  totalBlocks=$totalBlocks")
            }

            override fun onProgress(
                download: Download,
                etaInMilliSeconds: Long,
                downloadedBytesPerSecond: Long
            ) {
                log("onProgress 进度=${download.progress}" +
                            " etaInMilliSeconds=${etaInMilliSeconds}" +
                            " downloadedBytesPerSecond=${downloadedBytesPerSecond}")
            }

            //下载暂停
            override fun onPaused(download: Download) {
                log("onPaused")
            }

            //下载恢复
            override fun onResumed(download: Download) {
                log("onResumed")
            }

        }
    }

    /**
     * Runs for every message: it reports the position once more and, for msgStop, removes any
     * queued progressTask; returning false lets the Handler's own handleMessage run as well.
     */
    private val handler: Handler by lazy {
        Handler(Handler.Callback {
            //保证正在播放的时候才回调 定时器正常播放
            if (playerListener != null && player != null && isPlaying) {
                playerListener?.onPosition(player!!.currentPosition)
            }
            if (it!!.what == msgStop) handler.removeCallbacks(progressTask)
            false
        })
    }
    /**
     * Reposts itself every progressInterval ms until removed, reporting only while a player exists
     * and isPlaying is true; with the default of 500 that gives two reports per second.
     */
    private val progressTask = object : Runnable {
        override fun run() {
            if (playerListener != null && player != null && isPlaying) {
                playerListener?.onPosition(player!!.currentPosition)
            }
            handler.postDelayed(this, progressInterval.toLong())
        }
    }

    //监听
    private var playerListener: PlayerListener? = null

    fun setPlayerListener(playerListener: PlayerListener?) {
        this.playerListener = playerListener
    }


    /**
     * If the fetch instance is already closed, nothing is registered, and network sources download
     * without ever being played.
     */
    init {
        DownloadManager.fileFetch.apply {
            if (!isClosed) {
                addListener(downloadListener)
            }
        }
    }

    /**
     * Sets playing first so that a download finishing later is still played. File and asset
     * sources prepare synchronously here, and their prepared callback starts playback. For network
     * sources this only starts the download, and playback begins in onCompleted.
     */
    private fun prepare() {
        playing = true
        try {
            when (musicType) {
                typeFile -> {
                    createPlayer()
                    player!!.setDataSource(file!!.absolutePath)
                    player!!.prepare()
                }
                typeRaw -> {
                    createPlayer()
                }
                typeAssets -> {
                    createPlayer()
                    // openFd throws for an asset it cannot open as a descriptor, and the catch
                    // below then stops playback.
                    val mFileDescriptor = context!!.assets.openFd(assetsName!!)
                    player!!.setDataSource(
                        mFileDescriptor.fileDescriptor,
                        mFileDescriptor.startOffset,
                        mFileDescriptor.length
                    )
                    player!!.prepare()
                }
                typeNet -> {
                    if (netPath != null) DownloadManager.startAudioDownload(netPath!!)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            stop()
        } finally {
        }
        log("start musicType = $musicType id=${player?.audioSessionId}")
    }

    //设置播放路径
    fun playFile(file: File?,looping : Boolean = false) {
        // The lock orders playFile against playNet only; no other method takes it.
        synchronized(lock) {
            log("setFilePlay = " + file?.path)
            this.file = file
            this.looping = looping
            musicType = typeFile
            // Releases the previous player before a new one is made; it also clears playing, which
            // prepare sets again.
            stop()

            prepare()
        }
    }

    fun playNet(netPath: String?, looping : Boolean = false) {
        synchronized(lock) {
            log("setNetPath = $netPath")
            this.netPath = netPath
            this.looping = looping
            musicType = typeNet
            stop()

            prepare()
        }
    }

    /**
     * Assigns a new instance without releasing the old one; both play methods call stop before
     * reaching here.
     */
    fun createPlayer() {
        this.player = if (musicType == typeRaw) {
            MediaPlayer.create(context, rawResId)
        } else {
            MediaPlayer()
        }
        player!!.let { it ->
            //准备完成 开始播放 准备完成可以开始播放了 但是有可能是暂停
            it.setOnPreparedListener {
                log("setOnPreparedListener mp=${it.audioSessionId}")
                it.start()

                // Position reports start only once the player is prepared and started.
                handler.postDelayed(progressTask, progressInterval.toLong())
                duration = it.duration
                // PlaybackControl receives prepare, start and resume in that order.
                playbackControl?.prepare()
                playbackControl?.start()
                playbackControl?.resume()
            }
            it.setOnErrorListener(object : MediaPlayer.OnErrorListener{
                override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
                    log("onError mp=${mp.audioSessionId} what=$what extra=$extra")
                    playerListener?.onError(mp, what, extra)
                    // Returning false makes MediaPlayer also call the completion listener, whose
                    // stop then finds player null and only clears the flags.
                    if(player != null) stop()
                    handler.removeCallbacks(progressTask)
                    return false
                }

            })
            it.setOnBufferingUpdateListener { mp, percent ->
                log("setOnBufferingUpdateListener mp=${mp.audioSessionId} percent=$percent")
                playerListener?.onBufferingUpdate(mp, percent)
            }
            it.setOnSeekCompleteListener {
                log("setOnSeekCompleteListener mp=${it.audioSessionId}")
                playerListener?.onSeekComplete(it)
            }
            it.setOnCompletionListener {
                //播放完了之后 应该停止还是继续播放
                log("播放完了 id=${it?.hashCode()}")
                // The player is released before onCompletion is called, so the listener receives
                // an already released instance; MediaPlayer does not report completion while
                // looping is set.
                stop()
                //播放完成需要通知其他人
                playerListener?.onCompletion(it)
            }
            it.setLooping(looping)
        }
    }

    /**
     * Removes the task before posting it so that progressTask is never queued twice.
     */
    fun resume() {
        if (player != null) {
            playing = true
            handler.removeCallbacks(progressTask)
            handler.postDelayed(progressTask, progressInterval.toLong())
            playbackControl?.resume()
            player!!.start()
        }
    }

    /**
     * Clears playing and removes the task even when no player exists.
     */
    fun pause() {
        playing = false
        handler.removeCallbacks(progressTask)
        if (player != null) {
            player!!.pause()
            playbackControl?.pause()
        }
    }

    /**
     * Clearing playing stops position reports at once, and msgStop, handled later on the handler,
     * removes the task that is still queued.
     */
    fun stop() {
        playing = false
        duration = 0

        if (player != null) {
            val message = Message()
            message.what = msgStop
            handler.sendMessage(message)
            // The player is stopped, reset and released in that order. A failing stop call is
            // logged and the rest still runs; if a later call throws, the exception is logged and
            // player keeps its reference.
            try {
                log("stop id=${player?.audioSessionId}")
                try {
                    player!!.stop()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
                player!!.reset()
                playbackControl?.stop()
                player!!.release()
                player = null
                log("stop id=${player?.audioSessionId}")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Completion of the seek is reported through onSeekComplete.
     */
    fun seekTo(msec: Int) {
        if (player != null) {
            player!!.seekTo(msec)
        }
    }

    /**
     * The stored value is also applied to players created later.
     */
    fun setLooping(mLooping: Boolean) {
        looping = mLooping
        if (player != null) {
            player!!.isLooping = mLooping
        }
    }

    fun hasPlayer(): Boolean {
        return player != null
    }

    fun setScreenOn(screen: Boolean) {
        if (player != null) {
            player!!.setScreenOnWhilePlaying(screen)
        }
    }

    fun setVolume(leftVolume: Float, rightVolume: Float) {
        if (player != null) {
            player!!.setVolume(leftVolume, rightVolume)
        }
    }

    /**
     * Affects only the current player; the mode is not kept for later players.
     */
    fun setWakeMode(context: Context?, mode: Int) {
        if (player != null) {
            player!!.setWakeMode(context, mode)
        }
    }

    /**
     * After this, download completions no longer reach this instance.
     */
    fun destroy() {
        stop()
        DownloadManager.fileFetch.apply {
            if (!isClosed) {
                removeListener(downloadListener)
            }
        }
    }
}

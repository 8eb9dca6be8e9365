/*
 * Plays video through one shared AliPlayer whose single inflated player view, holding a
 * TextureView, is moved into whichever list container is playing, keyed by URL. startPlay resets
 * older containers, re-parents that view into the new container and prepares the source, letting
 * it start on its own only when the container is visible. Player events show or hide each
 * container's cover and play icon through findCachedView and are passed on to the PlayerCallback.
 * State 7 schedules a retry whose delay grows on each attempt, and stopPlay and reset cancel it
 * and restore the delay.
 */
package com.jalvitra.shimi.comn.manager.audio

import android.graphics.SurfaceTexture
import android.util.LruCache
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.IdRes
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.UrlSource
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.FileCacheUtils
import com.jalvitra.shimi.comn.utils.LogUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 视频播放管理类 只需要一个播放器就可以了
 */
object VideoPlayerManager {

    /**
     * The one shared player, created on demand by startPlay; reset and stopPlay stop it but keep
     * the instance.
     */
    private var player: AliPlayer? = null
    private var playerListener: PlayerCallback? = null

    private val LOG = LogUtils.getLogger("VideoPlayerManager")

    /**
     * Pending retry timer from state 7; it is disposed before rescheduling and in stopPlay and
     * reset, so at most one retry is pending.
     */
    private var timerDisposable: Disposable? = null

    /**
     * URL to container holding the player view; startPlay empties it before adding, so right after
     * startPlay it has exactly one entry.
     */
    private val playContainers = HashMap<String, ViewGroup>()
    /**
     * An empty string means nothing is playing; the cover helpers and callbacks all look up the
     * container under this key.
     */
    private var currentUrl: String = ""

    // 是否开启logger调试
    private var logEnabled = true


    /**
     * Retry delay in seconds: 2 for the first retry, then 4, 6 and so on; stopPlay and reset set
     * it back to 2.
     */
    private var delaySeconds = 2L
    /**
     * An empty URL is ignored; both branches call prepare, and autoStart only decides whether
     * playback begins by itself once prepared.
     */
    private fun prepareSource(url: String, autoStart: Boolean = true) {

        if (url.isNotEmpty()) {
            val source = UrlSource()
            source.uri = url
            player?.setDataSource(source)
            if (autoStart) {
                player?.isAutoPlay = true
                player?.prepare()
            } else {
                player?.isAutoPlay = false
                player?.prepare()
            }

        }
    }

    private fun showCover() {

        // Does nothing when no container is registered under currentUrl.
        val playContainer = playContainers[currentUrl] ?: return
        val imgCover = findCachedView<View>(playContainer, R.id.anchorPicture)
        LOG.info("Player 显示封面")
        imgCover?.setVisible()

        val imgPlay = findCachedView<ImageView>(playContainer, R.id.iv_play)
        imgPlay?.setVisible()
    }

    /**
     * 在指定容器中播放url 开始播放返回true
     */
    fun startPlay(
        url: String,
        view: ViewGroup,
        loop: Boolean = true,
        jumpDuplicates: Boolean = true
    ):Boolean {


        // Returns false with nothing changed when the URL is already current, or when
        // jumpDuplicates is set and the previous container is still on screen.
        LOG.info("startPlay url=${url} show=${view.isShown}")
        if (currentUrl == url){

            LOG.info("已经存在 不再重复播放")
            return false
        }
        // A visible earlier playback wins; once its container is scrolled off or hidden, the new
        // URL takes over.
        if (jumpDuplicates && currentUrl.isNotEmpty()) {
            val lastContainer = playContainers[currentUrl]
            if (lastContainer != null && lastContainer.isShown){
                LOG.info("已经存在可见的播放 ---" + currentUrl)
                return false
            }
        }

        // Every leftover container gets its cover shown again and is dropped, so only the new
        // entry remains.
        if (playContainers.isNotEmpty()) {
            val iterator = playContainers.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()

                val imgCover = findCachedView<View>(next.value, R.id.anchorPicture)
                LOG.info("如果此时playMap里面还有没复原的 这里主动复原" + next.key)
                imgCover?.setVisible()

                iterator.remove()
            }
        }

        playContainers[url] = view

        // The player is created before its view is attached, so it exists when the TextureView's
        // surface becomes available and can receive it.
        if (player == null) {
            createPlayer()
        }

        player?.isLoop = loop
        // A view can have only one parent, and addView would throw while the shared view is still
        // attached elsewhere, so it is detached first.
        getPlayerViewContainer().parent?.let {
            (it as ViewGroup).removeView(getPlayerViewContainer())
        }
        // Marks the container as holding the player; removePlay and stopPlay set the tag back to
        // null.
        view.tag = 1
        // Index 0 puts the video beneath the container's other children, such as the cover and
        // play icon.
        view.addView(getPlayerViewContainer(), 0, ViewGroup.LayoutParams(-1, -1))

        // An empty URL stops playback but still registers the container and returns true.
        if (url.isEmpty()) {
            player?.stop()
        } else {
            // A hidden container is prepared paused, so it does not start playing out of sight.
            if (view.isShown){

                prepareSource(url, true)
            }
            else{

                prepareSource(url, false)
            }

        }

        // Set only after the source is prepared; callbacks read this field to find the container.
        currentUrl = url
        return true
    }


    private fun createPlayer() {

        LOG.info("PlayerLine 创建播放器")
        player = AliPlayerFactory.createAliPlayer(CommonInit.instance.context)


        player?.apply {
            //开启静音
            setMute(true)

            scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL
            isLoop = true
            setOnCompletionListener { onCompletionEvent()  }
            setOnErrorListener { onError(it)   }
            setOnPreparedListener { onPrepared() }
            setOnVideoSizeChangedListener { width, height -> onVideoSizeChanged(width, height)  }
            setOnRenderingStartListener { onRenderingStart()  }
            setOnInfoListener { onInfo(it)  }
            setOnStateChangedListener { onStateChanged(it) }
            scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL

            // If the player has no config, the return also skips the cache setup below.
            config?.let {
                it.mNetworkTimeout = 2000
                it.mNetworkRetryCount = 100
                it.mClearFrameWhenStop = true
                it.mMaxDelayTime = 3000
                it.mStartBufferDuration = 50
                config = it
            } ?: return

            // 配置播放本地缓存
            val cacheConfig = CacheConfig()
            // 开启缓存功能
            cacheConfig.mEnable = true
            // 能够缓存的单个文件最大时长
            cacheConfig.mMaxDurationS = (60 * 60).toLong()
            // 缓存目录的位置
            val file = File(
                FileCacheUtils.getCachePath(CommonInit.instance.context),
                "aliPlayer"
            )
            // The cache folder sits under the app's cache path and is created on first player
            // creation.
            if (!file.exists()) file.mkdir()
            cacheConfig.mDir = file.path;
            // 缓存大小上限
            cacheConfig.mMaxSizeMB = 1500
            setCacheConfig(cacheConfig)
        }

    }

    private fun onCompletionEvent() {

        LOG.info("播放完成事件 ${currentUrl}")
        // The listener is notified before the cover is shown again.
        playerListener?.onPlayComplete(currentUrl, playContainers[currentUrl])
        showCover()
    }

    private fun onError(it: ErrorInfo?) {
        if (logEnabled)
            LOG.info(" 出错事件 =${it?.code}")
    }

    private fun onPrepared() {
        if (logEnabled)
            LOG.info(" 准备成功事件")
    }

    private fun onVideoSizeChanged(width: Int, height: Int) {
        if (logEnabled)
            LOG.info(" 视频分辨率变化回调")
        // Redraws so the new video size is applied with SCALE_ASPECT_FILL.
        player?.redraw()
    }

    private fun onRenderingStart() {

        if (logEnabled)
            LOG.info(" 首帧渲染显示事件")
        // The cover stays up until the first frame is drawn, so no blank frame shows before the
        // video.
        hideCover()
        playerListener?.onFirstFrame(currentUrl, playContainers[currentUrl])
    }

    private fun onInfo(it: InfoBean?) {
        if (it?.code == InfoCode.AutoPlayStart) {
            if (logEnabled)
                LOG.info(" 自动播放回调")
        }
    }

    private fun onStateChanged(it: Int) {
        if (logEnabled)
            LOG.info(" 播放器状态改变事件 it = $it")

        // State 1 brings the cover back, state 7 schedules a retry, and every other state is only
        // logged.
        when (it) {
            1 -> {
                showCover()
            }

            7 -> {

                timerDisposable?.dispose()
                // Fires once after delaySeconds on the main thread; for example, the first state 7
                // waits 2 s and the next waits 4 s.
                timerDisposable = Observable.timer(delaySeconds, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::onDelayTimeout, ::logError)
            }

            else -> {}

        }

    }

    private fun onDelayTimeout(aLong: Long) {
        delaySeconds += 2;
        // Prepares currentUrl again to autoplay; if currentUrl has been cleared, prepareSource
        // does nothing.
        prepareSource(currentUrl, true)

    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }



    /**
     * Unlike stopPlay, this keeps the player running and the player view attached, and leaves the
     * timer and delay as they are.
     */
    fun removePlay() {

        LOG.info("removePlay url=${currentUrl} map=$playContainers")
        if (currentUrl.isNotEmpty()) {
            showCover()
            val playContainer = playContainers.remove(currentUrl)
            playContainer?.tag = null
            playerListener?.onPlayRemoved(currentUrl, playContainer)
            currentUrl = ""
        }
    }


    /**
     * Changes the key used by the cover helpers and callbacks without touching the container map.
     */
    fun setCurrentUrl(url: String) {
        currentUrl = url;
    }

    fun setPlayerListener(listener: PlayerCallback?) {

        playerListener = listener
    }

    fun mute() {

        player?.isMute = true
    }
    fun unmute() {

        player?.isMute = false
    }
    // 停止播放器的时候
    fun stopPlay() {

        LOG.info("stopPlay url=${currentUrl} map=$playContainers")
        // Cancelled even when nothing is current, so no retry restarts a stopped player.
        timerDisposable?.dispose()
        if (currentUrl.isNotEmpty()) {
            showCover()
            val playContainer = playContainers.remove(currentUrl)
            playContainer?.tag = null
            player?.stop()
            playerListener?.onPlayRemoved(currentUrl, playContainer)
            // 将视频界面从当前的界面移除
            getPlayerViewContainer().parent?.let {
                (it as ViewGroup).removeView(getPlayerViewContainer())
            }
            currentUrl = ""
        }
        delaySeconds = 2L;
    }

    /**
     * Clears the map without showing covers again, empties the view cache and drops the listener;
     * the player and its attached view are kept.
     */
    fun reset() {

        LOG.info("reset")
        currentUrl = ""
        playContainers.clear()
        viewCache.evictAll()
        player?.stop()
        timerDisposable?.dispose()
        playerListener = null
        delaySeconds = 2L;
    }

    fun getCurrentUrl() = currentUrl
    fun getPlayerListener() = playerListener


    /**
     * Inflated once without a parent; the same view is reused for every container.
     */
    private val playerViewContainerLazy =
        lazy {
            LayoutInflater.from(CommonInit.instance.context)
                .inflate(R.layout.layout_player_view, null)
        }

    private fun getPlayerViewContainer() = playerViewContainerLazy.value

    private fun hideCover() {
        val playContainer = playContainers[currentUrl] ?: return
        val imgCover = findCachedView<View>(playContainer, R.id.anchorPicture)
        // The isShown check skips setGone when the cover is already hidden or off screen.
        if (imgCover != null && imgCover.isShown) {

            imgCover.setGone()
        }
        val imgPlay = findCachedView<ImageView>(playContainer, R.id.iv_play)
        imgPlay?.setGone()
    }

    // 按容器缓存 findViewById 的结果
    private val viewCache =
        LruCache<View, SparseArray<View>>(100)

    /**
     * Looks in the container's cached array first and calls findViewById only on a miss; an id
     * that is not found is stored as null, which reads back as a miss, so it is looked up again on
     * every call.
     */
    fun <T : View> findCachedView(container: View?, @IdRes id: Int): T? {
        if (container == null) return null
        var item = viewCache[container]
        if (item == null) {
            item = SparseArray()
            viewCache.put(container, item)
        }
        var v = item[id]
        if (v == null) {
            v = container.findViewById<T>(id)
            item.put(id, v)
        }
        return v as? T
    }

    private val textureViewLazy = lazy {
        playerViewContainerLazy.value.findViewById<TextureView>(R.id.mTextureView)
    }

    private fun getTextureView() = textureViewLazy.value

    /**
     * Runs on first access to the object, so the player layout is inflated at once and the
     * listener is in place before any container shows it.
     */
    init {
        getTextureView().surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            private var attachedSurface: Surface? = null
            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                // The new Surface is handed to the player before the previous one is released, so
                // the player never holds a released surface.
                val playerSurface = Surface(surface)
                player?.setSurface(playerSurface)
                attachedSurface?.release()
                attachedSurface = playerSurface
                player?.redraw()
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                player?.redraw()
            }

            // Clears the player's surface before releasing it; returning true lets the TextureView
            // release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                player?.setSurface(null)
                attachedSurface?.release()
                attachedSurface = null
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }

    }

    /**
     * Every method receives the URL and its container, which can be null if no container is
     * registered for that URL.
     */
    interface PlayerCallback {
        fun onFirstFrame(url: String, playContainer: ViewGroup?)

        fun onPlayComplete(url: String, playContainer: ViewGroup?)
        fun onPlayRemoved(currentUrl: String, playContainer: ViewGroup?)

    }

}

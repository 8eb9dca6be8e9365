/*
 * Plays a short-drama series as a vertical episode list and reports playback, favorites, watch
 * records and interstitial ads around it. The intent's Playlet becomes currentPlaylet, and
 * startPlayback requests video info, which sets episode, unlock and VIP state and calls
 * fetchVideoList. STS token results give the player credentials and, unless flagged as a refresh,
 * request the episode list, which onVideoListChanged loads into the player and copies into
 * PlayerViewManager. Player callbacks arrive through weakly held listeners and drive titles, play
 * reports, lock checks and ad checks. The STS timer and both countdown timers are disposed in
 * onDestroy.
 */
package com.jalvitra.shimi.ui.theater.player

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.player.source.StsInfo
import com.blankj.utilcode.util.BarUtils
import com.cicada.player.utils.Logger
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.aliyunlistplayer.NetWatchdog
import com.jalvitra.shimi.comn.aliyunlistplayer.view.AliyunListPlayerView
import com.jalvitra.shimi.comn.aliyunlistplayer.vm.AliVideoListModel
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.FavoriteResult
import com.jalvitra.shimi.comn.bean.beans.Playlet
import com.jalvitra.shimi.comn.bean.beans.StsTokenBean
import com.jalvitra.shimi.comn.bean.beans.VideoDetailBean
import com.jalvitra.shimi.comn.bean.beans.VideoInfoBean
import com.jalvitra.shimi.comn.bean.beans.VideoInfoExBean
import com.jalvitra.shimi.comn.bean.beans.VipBtnInfo
import com.jalvitra.shimi.comn.bean.events.ResumeHomePlay
import com.jalvitra.shimi.comn.bean.forms.PlayletEndForm
import com.jalvitra.shimi.comn.bean.forms.PlayletStartForm
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.interfaces.routerservice.AdInsertListener
import com.jalvitra.shimi.comn.interfaces.routerservice.InterstitialAdInfo
import com.jalvitra.shimi.comn.manager.ADConfigManager
import com.jalvitra.shimi.comn.manager.AppConfigManager
import com.jalvitra.shimi.comn.manager.PlayerViewManager
import com.jalvitra.shimi.comn.manager.audio.PlayAudioManager
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.ui.theater.dialog.VideoEndDialog
import com.jalvitra.shimi.ui.theater.dialog.VideoEndListener
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLTextView
import com.noober.background.view.BLView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import com.jalvitra.shimi.comn.utils.ChatUtils

@Route(path = "/app/activity/AliPlay")
class AliyunListPlayerActivity : BasePlayletActivity() {

    private val viewModel: AliVideoListModel by viewModels()
    /**
     * Created in initListener4 and started or stopped in onStart and onStop, so it only watches
     * the network while the activity is visible.
     */
    private var netWatchdog: NetWatchdog? = null //网络链接

    /**
     * Created in initView and added full-screen under the status bar; every player call uses a
     * safe call, so calls made before it exists do nothing.
     */
    var playerView: AliyunListPlayerView? = null

    /**
     * Copied from the latest video info; checkInterstitialAdShow compares the ad price against a
     * different threshold for VIP and non-VIP users.
     */
    var isVip: Boolean = false
    var isSwich = false
    /**
     * Set in onStop and cleared in onResume, so ads are preloaded again only after the page has
     * actually been stopped, not after a plain pause.
     */
    private var onBackground = false
    /**
     * Set when an episode is held for unlocking (playOrUnlockEpisode, onEpisodeLocked) and passed
     * to the player in onResume so a blocked episode is not resumed.
     */
    var isBlock = false;// 是否被屏蔽
    /**
     * One-shot flag: showUnlockVipDialog sets it before reloading, setData receives it, and
     * onVideoListChanged clears it afterwards.
     */
    var needBlock = false;
    /**
     * Copied from video info; when true, every page change preloads reward and interstitial ads.
     */
    var mSwitchPreload = false;
    /**
     * Maps a list position to the random id that was registered with the player for that episode;
     * handed to the player as its correlation table.
     */
    val mSparseArray = SparseArray<String>()
    /**
     * Maps a mediaId to the random id registered for it; insertion order is kept, and the map is
     * shared with the player and PlayerViewManager.
     */
    var correlationMap: MutableMap<String, String> = LinkedHashMap()

    private var loadingMore = false;
    /**
     * Position of the last episode in the most recent list, or -1 after a pull-to-refresh.
     */
    private var lastVideoIndex = -1
    /**
     * Makes the pre-end ad warning in checkAdBeforeEnd fire once per episode; onPlaySuccess clears
     * it for the next episode.
     */
    private var checkOne = false
    /**
     * Base time for the interstitial interval; set when the page opens and reset each time an ad
     * is actually shown.
     */
    var startTime: Long = 0
    /**
     * Countdown shown before an ad; a new countdown disposes the running one.
     */
    private var ttlDisposable: Disposable? = null
    /**
     * Countdown shown in the VIP button subtitle, replaced on each VIP info update.
     */
    private var vipTtlDisposable: Disposable? = null

    //插屏广告是否显示中
    private var interstitialAdShowing = false

    // STS 刷新计时器
    var disposable: Disposable? = null

    /**
     * Refresh period in seconds computed in onStsTokenLoaded; startStsTime only schedules a timer
     * when it is positive.
     */
    var stsTime: Long = 0;

    companion object {
        /**
         * Opens the player with the series passed as the "Playlet" extra, which initView and
         * onNewIntent read back.
         */
        fun start(act: Activity, video: Playlet) {
            act.startActivity<AliyunListPlayerActivity>("Playlet" to video)
        }
    }

    /**
     * Wires the header and bottom bar buttons; the favorite button toggles the favorite state,
     * whose result comes back through onFavoriteChanged.
     */
    override fun initEvents(rootView: View) {
        super.initEvents(rootView)

        findViewById<FrameLayout>(R.id.fl_reward).clickHandler { }

        findViewById<TextView>(R.id.tv_episode).clickHandler { showEpisodeDialog() }

        findViewById<ImageView>(R.id.iv_back).clickHandler {
            onBackPressed()
        }

        findViewById<LinearLayout>(R.id.ll_love).clickHandler {
            // A missing video id is sent as 0.
            appViewModel.toggleFavorite(currentPlaylet?.videoId?.toLong() ?: 0L, "Video")
        }

        findViewById<BLConstraintLayout>(R.id.ll_vip_free).clickHandler {

            // VIP users who can renew only record the renewal event here; VIP users who cannot
            // renew open the draw page (empty URL when no config); others get the VIP purchase
            // dialog.
            if (playletPlayViewModel.videoInfoLiveData.value?.isVip == true) {
                if (playletPlayViewModel.videoInfoExLiveData.value?.canRenewalVip == true) {
                    //续费
                    trackEvent("VipGuideBuyBtn")

                } else {
                    trackEvent("VipDrawBtn")
                    WebActivity.start(this, AppConfigManager.appConfig?.vipDrawUrl ?: "")
                }
            } else {
                //去开通vip
                showVipDialog("EpisodeBottom")
            }
        }
    }

    /**
     * Each observer forwards one LiveData into a handler; all are tied to this activity's
     * lifecycle, so no results are handled after destruction.
     */
    override fun initViewModel() {
        super.initViewModel()
        playletPlayViewModel.videoInfoLiveData.observe(this) { bean ->
            onVideoInfoLoaded(bean)

        }
        playletPlayViewModel.videoInfoExLiveData.observe(this) { bean ->
            onVideoInfoExLoaded(bean)
        }
        viewModel.videoListData.observe(this) { list ->
            onVideoListChanged(list)
        }
        viewModel.stsTokenData.observe(this) { bean ->
            onStsTokenLoaded(bean)
        }

        viewModel.playletData.observe(this) {
            showVideoEndDialog(it)
        }

        playletPlayViewModel.playLogIdData.observe(this) { it ->
            onPlayLogIdChanged(it)
        }

        appViewModel.favoriteResultLiveData.observe(this) { data ->
            onFavoriteChanged(data)
        }
    }

    /**
     * Builds the page from the intent's Playlet; without one the activity finishes before any
     * player is created, so later code can rely on currentPlaylet being set.
     */
    public override fun initView(rootView: View, savedInstanceState: Bundle?) {
        BarUtils.setStatusBarLightMode(this, false)

        // Set before super.initView and cleared in onDestroy, bracketing the whole life of this
        // page.
        NavigationHelper.switchOn = true

        super.initView(rootView, savedInstanceState)
        // Marks the shared player as inactive while this page owns playback; onDestroy may turn it
        // back on.
        appViewModel.setPlayerActive(false)

        // 释放声音频道资源
        PlayAudioManager.clear()
        
        // 接收参数并保存
        var video = intent.getParcelableExtra<Parcelable>("Playlet") as? Playlet
        if (video == null) {
            finish()
            return
        }
        setCurrentPlaylet(video)

        // 创建布局
        playerView = AliyunListPlayerView(this);

        // 将布局添加到容器中
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        );
        // Both the player and the top gradient view are pushed below the status bar by its height,
        // because the status bar is not reserved by the layout here.
        params.topMargin = StatusBarUtils.getStatusBarHeight(this)
        (findViewById<BLView>(R.id.v_top_alpha).layoutParams as? ConstraintLayout.LayoutParams)?.topMargin =
            StatusBarUtils.getStatusBarHeight(this)


        findViewById<FrameLayout>(R.id.fl_container).addView(playerView, params)

        // The player needs the series before startPlayback's results arrive, since setData and
        // startPlay read it.
        playerView?.currentPlaylet = currentPlaylet

        findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE

        // 加载视频详情
        startPlayback(false)
        updateLikeStatus(currentPlaylet?.isLike ?: false)
        initListener4()

        // Starts the interstitial load early so the first ad check can show one without waiting.
        ADConfigManager.preloadInsertAd()
        // 记录观看开始
        startTime = System.currentTimeMillis()
    }

    /**
     * Saves the current episode as a watch record, stores the series and player state in
     * PlayerViewManager, and reactivates the shared player only when both credentials and an
     * episode list are there to resume with.
     */
    override fun onDestroy() {
        currentPlaylet?.let {
            val video = VideoDetailBean()
            video.cover = it.cover
            video.videoName = it.videoName
            // An empty video id is left unset, because toLong would throw on it.
            if (it.videoId.isNotEmpty()) {
                video.videoId = it.videoId.toLong()
            }
            video.lastWatchEpisode = it.current
            video.materialType = it.materialType
            video.totalEpisode = it.totalEpisode
            appViewModel.saveWatchRecord(video)
        }
        // 释放播放器
        playerView?.release()
        // 保存当前的tab 是否连播等参数
        PlayerViewManager.playlet = currentPlaylet
        if (PlayerViewManager.stsInfo != null && PlayerViewManager.videoDetails.isNotEmpty()) {
            appViewModel.setPlayerActive(true)
        }
        super.onDestroy()
        NavigationHelper.switchOn = false
        cancelStsTimer()
        // Tells the home page it may resume its own playback now that this page is closing.
        EventBus.getDefault().post(ResumeHomePlay())

        // The quit-page key passes the price checks in checkInterstitialAdShow, but the episode,
        // interval and unlock checks still apply.
        checkInterstitialAdShow(0, key = "QUITE_PAGE")

        ttlDisposable?.dispose()
        vipTtlDisposable?.dispose()
    }

    // 处理切换新的播放列表
    override fun onNewIntent(intent: Intent?) {
        // When the new intent carries no Playlet, the current series is simply reloaded.
        super.onNewIntent(intent)
        (intent?.getParcelableExtra<Parcelable>("Playlet") as? Playlet)?.let {
            setCurrentPlaylet(it)
            playerView?.currentPlaylet = it
        }
        // Reloads video info for the new or current series, which rebuilds the episode list
        // through the observers.
        startPlayback(false)
    }

    override fun onPause() {
        super.onPause()
        // Both onPause and onStop put the player in background mode; onResume is the only place
        // that brings it back.
        playerView?.setOnBackground(true)
    }

    override fun onResume() {
        super.onResume()
        logger.info("onResume playerView=${playerView}")
        if (onBackground) {
            ADConfigManager.preloadAllAds()
            onBackground = false
        }
        // Passes the lock flag and the ad resume flag so the player stays paused while an episode
        // is locked or an interstitial is open.
        playerView?.setOnBackground(false, isBlock, mNeedResumePlay)
    }

    override fun onStart() {
        super.onStart()
        netWatchdog?.startWatch()
    }

    override fun onStop() {
        super.onStop()
        playerView?.setOnBackground(true)
        onBackground = true
        netWatchdog?.stopWatch()
    }

    override fun getCurrentIndex(): Int {
        // Episode numbers are 1-based; with no series the first episode is reported.
        return currentPlaylet?.current ?: 1
    }

    override fun showUnlockVipDialog() {
        // Clears the lock and forces the next list update to send needBlock, then reloads video
        // info so the unlock state is refreshed.
        isBlock = false
        needBlock = true
        startPlayback(false)
    }

    // 播放下一个视频
    fun onPlayNext() {
        // When an interstitial is shown, moving to the next episode waits for the ad's close
        // callback instead of happening here.
        val intervalWatching = checkInterstitialAdShow(0, "CHECK_PLAY")
        if (!intervalWatching) {
            logger.info("没有满足插屏广告 直接播放下一集")
            playerView?.smoothToNext()
        }
    }


    override fun pausePlayer() {
        playerView?.pausePlay()
    }

    override fun playIndex(next: Int, fullIndex: Int) {
        // Episodes up to unlockIndex play directly. Later ones go through the lock check with the
        // full index; current stays on the playing episode until one is unlocked.
        if (next <= unlockIndex) {
            // current is 1-based, so next is used as is and the player restarts with the updated
            // series.
            currentPlaylet?.current = next
            playerView?.startPlay(currentPlaylet)
        } else {
            playOrUnlockEpisode(fullIndex)
        }

        // Reaching the last unlocked episode, when it is also the reward-ad episode, preloads ads
        // so the unlock ad can start at once.
        if (next == unlockIndex && currentPlaylet.motivationEpisode == next) {
            ADConfigManager.preloadAllAds()
        }
    }

    override fun resumePlayer() {
        playerView?.resumePlay()
    }

    override fun sendLoveRequest() {
        // Only ever adds a favorite; an already liked series is left as is.
        if (!(currentPlaylet.isLike)) {
            appViewModel.toggleFavorite(currentPlaylet.videoId?.toLong() ?: 0L, "Video")
        }
    }

    // 加载视频信息与扩展信息
    private fun startPlayback(autoSwitch: Boolean = false) {
        // autoSwitch true makes onVideoInfoLoaded start from episode 1 instead of the last watched
        // one.
        playletPlayViewModel.requestVideoInfo(currentPlaylet?.videoId ?: "", "BianFeng", autoSwitch)
        playletPlayViewModel.requestVideoInfoEx()
        // Titles update right away from the current series and again once the list changes pages.
        updateTitles()
    }


    //renderingStart
    /*
    * 切换了tab之后 更新当前集数
    * */
    private fun onBlock(index: Int) {
        // Player indexes are 0-based; index 4 becomes episode 5.
        currentPlaylet?.current = index + 1;

        updateTitles()
    }

    //pageRelease
    private fun onPlayDuration(index: Int, duration: Long) {
        // Reports only when a play log id exists and the view model's id matches the one stored on
        // currentPlaylet; clearing it afterwards stops onCompletion or a second release from
        // reporting the same play again.
        if (playlet.playLogId.isNotEmpty() && playletPlayViewModel.playLogId == currentPlaylet?.playLogId) {
            val param = PlayletEndForm().apply {
                this.videoPlatform = "BianFeng"
                this.videoId = currentPlaylet.videoId
                this.current = index + 1
                this.playLogId = playletPlayViewModel.playLogId
                // The player's duration is passed through as given, unlike onCompletion, which
                // divides elapsed milliseconds by 1000.
                this.playDuration = duration.toInt()
                this.materialType = "Video"
            }

            playletPlayViewModel.playStop(param)
            playletPlayViewModel.resetPlayLogId("")
        }
    }

    /**
     * Handles both the first token and timer refreshes: credentials are updated in the player and
     * PlayerViewManager each time, and the refresh timer is rescheduled from the new expiration.
     */
    private fun onStsTokenLoaded(stsTokenBean: StsTokenBean?) {
        // A null token leaves the player without credentials and no episode list is requested.
        if (stsTokenBean == null) return
        if (playerView != null) {
            val stsInfo = StsInfo().apply {
                accessKeyId = stsTokenBean.accessKeyId
                securityToken = stsTokenBean.securityToken
                accessKeySecret = stsTokenBean.accessKeySecret
            }
            playerView?.setStsInfo(stsInfo)
            PlayerViewManager.stsInfo = stsInfo

            // startStsTime uses seconds left until the refresh point, 120 s before expiration when
            // time allows. An expiration 3600 s ahead gives a 3480 s refresh period. An expired
            // token gives a value ≤ 0, and no timer starts.
            val secondsLeft = stsTokenBean.expiration.toLong() - System.currentTimeMillis() / 1000
            stsTime = if (secondsLeft > 120) secondsLeft - 120 else secondsLeft
            // Restarting cancels the previous timer, so only one refresh schedule runs at a time.
            startStsTime()

            // 拿到stsToken后开始请求列表，同时开启定时刷新
            if (!stsTokenBean.refresh) {
                // Requests all episodes in one page, sized to totalEpisode or 500 when unknown;
                // refresh tokens skip this so the playing list is not rebuilt.
                viewModel.fetchEpisodes(
                    currentPlaylet,
                    isALiPlayLet = true,
                    page = 1,
                    pageSize = currentPlaylet?.totalEpisode ?: 500
                )
            }
        }
    }

    /**
     * Registers each episode with the player under a fresh random id, stores those ids by position
     * and by mediaId, and mirrors the list and pairs into PlayerViewManager for later reuse.
     */
    private fun onVideoListChanged(videoDetails: List<VideoDetailBean>?) {
        if (playerView != null && videoDetails != null) {
            // The shared lists are cleared first so they hold only this list.
            PlayerViewManager.videoDetails.clear()
            PlayerViewManager.idRandomPairs.clear()
            PlayerViewManager.videoDetails.addAll(videoDetails)

            videoDetails.forEachIndexed { index, value ->
                // 检查是否是最后一个元素
                if (index == videoDetails.size - 1) {
                    lastVideoIndex = index
                }
                // A fresh id per episode on every update; the player, both maps and
                // PlayerViewManager get the same id for that episode.
                val uuid = UUID.randomUUID().toString()
                playerView?.addVideo(value.mediaId, uuid)
                mSparseArray.put(index, uuid)
                correlationMap[value.mediaId] = uuid

                PlayerViewManager.idRandomPairs.add(mutableMapOf("id" to value.mediaId, "random" to uuid))
            }

            // 调用 setData 方法，并传递新的 videoDetails 列表
            playerView?.setData(
                videoDetails,
                currentPlaylet,
                needBlock,
                blockIndex
            )

            // setData above receives the value from the previous update; this one applies on the
            // next. With totalEpisode 30 and 20 stored ids it becomes the last position, 19; once
            // all 30 are stored it is the list size.
            blockIndex = if (mSparseArray.size() < (currentPlaylet?.totalEpisode ?: 0)) {
                videoDetails.size - 1
            } else {
                videoDetails.size
            }
            // 设置当前的correlationTableArray
            playerView?.correlationTable = mSparseArray
            playerView?.correlationMap = correlationMap

            // A resume from the watch record seeks once to the saved position, then the flag is
            // cleared so later list updates do not seek again.
            if (currentPlaylet?.continuePlay == true) {
                currentPlaylet?.let {
                    playerView?.seekTo(it.playProcess)
                }
                currentPlaylet?.continuePlay = false
            }
            PlayerViewManager.correlationMap = correlationMap
        }

        // Runs even when no list arrived; needBlock is cleared after it so a VIP unlock only
        // affects one update.
        playerView?.onDataUpdated()

        // 重置 needBlock 标志
        needBlock = false

        // 判断红包气泡逻辑
        judgeRedRewardBubbleLogic(currentPlaylet.videoId.toInt(), currentPlaylet.current)
    }

    var blockIndex = 0
    /**
     * Page index is 0-based; index 0 is episode 1.
     */
    private fun onPageSelected2(index: Int) {
        if (mSwitchPreload) {//开启预加载
            ADConfigManager.preloadAllAds()
            ADConfigManager.preloadInsertAd()
        }

        currentPlaylet?.current = index + 1;
        updateTitles()
    }

    //跳转指定剧集
    private fun switchEpisode(current: Int) {
        playOrUnlockEpisode(current)
    }


    private fun playNextEpisode() {
        // current is 1-based, so this asks for the episode after the one showing.
        playOrUnlockEpisode(currentPlaylet.current + 1)
    }

    /**
     * Episodes at or beyond vipEpisode open the reward dialog; earlier ones pause, mark the page
     * as blocked and go through unlockCurrent. With vipEpisode 20, episode 19 goes to
     * unlockCurrent and episode 20 to the dialog.
     */
    private fun playOrUnlockEpisode(currentNext: Int) {
        if (currentNext >= currentPlaylet.vipEpisode) {
            onEpisodeLocked()

        } else {
            playerView?.pausePlay()

            isBlock = true

            unlockCurrent(currentNext)
        }
    }

    //播放完成时上报本集观看记录
    @SuppressLint("LongLogTag")
    private fun onCompletion(currentIndex: Int) {
        val currentTimeMillis = System.currentTimeMillis()
        // 播放结束调用
        Log.i("AliyunListPlayerActivity", "onDPVideoCompletion: 1111播放下一集 ${currentIndex}")
        // Same report guard as onPlayDuration; the duration is elapsed time since onPlaySuccess,
        // so 45 000 ms since start reports 45.
        if (playlet.playLogId.isNotEmpty() && playletPlayViewModel.playLogId == currentPlaylet?.playLogId) {
            val param = PlayletEndForm().apply {
                this.videoPlatform = "BianFeng"
                this.videoId = currentPlaylet.videoId
                this.current = currentIndex + 1
                this.playLogId = playletPlayViewModel.playLogId
                this.playDuration =
                    ((currentTimeMillis - playletPlayViewModel.playStartTime) / 1000).toInt()
                this.materialType = "Video"
            }

            playletPlayViewModel.playEnd(param)
            playletPlayViewModel.resetPlayLogId("")
        }
    }

    private fun onFavoriteChanged(data: ReactiveData<*>) {
        if (data.isSuccess) {
            // A successful result is expected to carry a FavoriteResult; ids are compared as
            // strings because the series keeps its id as a String.
            val item = data.requireT() as FavoriteResult
            if (item.videoId.toString() == currentPlaylet?.videoId) {
                updateLikeStatus(item.favorite)
            }
        }
    }

    /**
     * Copies unlock and VIP limits onto currentPlaylet before the list is requested, so list
     * handling and lock checks see them. A null result changes nothing.
     */
    private fun onVideoInfoLoaded(videoInfo: VideoInfoBean?) {
        if (videoInfo != null) {
            isVip = videoInfo.isVip
            unlockIndex = videoInfo.unlockEpisode
            adUnlockTotal = videoInfo.adUnlockTotal
            if (videoInfo.autoSwitch) {
                // 自动切换
                currentPlaylet.current = 1
            } else {
                // Without autoSwitch the server's last watched episode becomes current, so
                // playback resumes where the user left off.
                currentPlaylet.current = videoInfo.lastWatchEpisode
            }
            currentPlaylet.totalEpisode = videoInfo.totalEpisode
            currentPlaylet.vipEpisode = videoInfo.vipEpisode
            currentPlaylet.motivationEpisode = videoInfo.motivationEpisode
            // Runs before unlockEpisode is copied, so it sees the previous unlockEpisode value.
            saveEpisodeData()
            currentPlaylet.unlockEpisode = videoInfo.unlockEpisode
            // false marks a normal load; the STS timer uses true.
            viewModel.fetchVideoList(false);

            mSwitchPreload = videoInfo.switchPreload
        }
    }

    private fun onVideoInfoExLoaded(videoInfoEx: VideoInfoExBean?) {
        videoInfoEx?.let {
            updateVipStatus(it.btnInfo)
            if (it.canRenewalVip) {
                if (it.renewalAutoPop) {
                }
            }
        }
    }

    /**
     * Each listener holds the activity through a WeakReference, so the watchdog and player do not
     * keep a finished activity alive.
     */
    private fun initListener4() {
        // 封装了检查网络状态相关的类
        netWatchdog = NetWatchdog(this)
        netWatchdog?.setNetChangeListener(MyNetChangeListener(this))
        // 网络连接成功回调
        netWatchdog?.setNetConnectedListener(MyNetConnectedListener(this))

        playerView?.setOnRefreshDataListener(MyOnRefreshListener(this))

        playerView?.setOnPlayLetListener(MyOnPlayLetListener(this))
    }

    private fun onPrepare(index: Int) {
        logger.info("onPrepare ${index}")
        // Event value is videoId and 1-based episode, joined by #.
        trackEvent("PlayStart", "${currentPlaylet.videoId}#${index + 1}")
    }

    /**
     * Marks the real start of an episode: resets the pre-end ad check, records the episode length
     * and start time, and reports the start with the duration in seconds.
     */
    private fun onPlaySuccess(index: Int, duration: Int) {
        trackEvent("PlaySuccess", "${currentPlaylet.videoId}#${index + 1}")
        checkOne = false
        // Holds the episode's length, which checkAdBeforeEnd measures progress against.
        lastBlockAdIndex = duration.toInt()

        playletPlayViewModel.playStartTime = System.currentTimeMillis()
        val param = PlayletStartForm().apply {
            val currentPlaylet = currentPlaylet
            val itemNum = (index + 1)
            // lastIndex is the 1-based episode the ad checks use.
            lastIndex = itemNum
            this.current = itemNum
            this.totalDuration = (duration / 1000).toInt()
            this.videoPlatform = "BianFeng"
            this.videoId = currentPlaylet.videoId
            this.materialType = "Video"
        }

        playletPlayViewModel.playStart(param)

        // The short delay lets playback begin before the ad check; isYNDuration makes the ad close
        // resume this episode, and the check skips episode 1.
        lifecycleScope.launch {

            delay(200);
            val intervalWatching = checkInterstitialAdShow(0, key = "CHECK_PLAY", isYNDuration = true)
            if (intervalWatching) {
                playerView?.pausePlay()
            }
        }
    }

    private fun onRefreshList() {
        // A pull-to-refresh clears load-more state and forgets the last position.
        loadingMore = false

        lastVideoIndex = -1

        onRefreshDone()
    }

    private fun onLoadMore2() {
        loadingMore = true
    }

    private fun onRefreshDone() {
    }

    /**
     * Called when the last episode finishes; the playletData observer opens the end dialog with
     * the next series.
     */
    private fun loadVideoDetail() {
        viewModel.loadDetail(currentPlaylet?.videoId)
    }

    private fun checkAdBeforeEnd(index: Int) {
        // Fires once per episode when the value from the player comes within 5500 of the stored
        // length; with length 60 000 and progress 55 000 the gap is 5000, so the check runs 5000
        // ms ahead and starts the countdown instead of the ad.
        if (lastBlockAdIndex - index <= 5500 && !checkOne) {
            checkInterstitialAdShow(5000, key = "CHECK_PLAY")
            checkOne = true
        }
    }

    // 插屏广告的逻辑
    private fun checkInterstitialAdShow(
        fromCheckType: Int,
        key: String,
        isYNDuration: Boolean = false,
    ): Boolean {
        val cPrice = ADConfigManager.getAdRevenue()
        val config = ADConfigManager.adConfig
        // fromCheckType shifts the interval forward; e.g. 55 s since startTime with 5000 gives 60
        // 000 ms.
        val duration = System.currentTimeMillis() + fromCheckType - startTime

        logger.info("checkInterstitialAdShow isVip=${isVip} cPrice=${cPrice} lastIndex=${lastIndex} unlockIndex=${unlockIndex} lastBlockAdIndex=${lastBlockAdIndex} totalEpisode =${currentPlaylet.totalEpisode} duration=${duration} config=${config}" + "isInterstitialAdShow=${interstitialAdShowing}")

        //没满足条件的时候不显示插屏
        if ((isYNDuration && lastIndex <= 1) || lastIndex >= currentPlaylet.totalEpisode) {
            // Skipped on the last episode, and on episode 1 for the check right after playback
            // starts.
            return false
        }

        // For free episodes an ad needs: ads enabled, more than insertSecond seconds since the
        // last ad (insertSecond 60 needs duration over 60 000 ms), and a price above the VIP or
        // non-VIP floor, with non-VIP users also needing enough ad unlocks. The quit key passes
        // the price check.
        if (lastIndex < unlockIndex) {
            if (config.openInsertAd) {
                if (duration > config.insertSecond * 1000 && lastIndex != lastBlockAdIndex) {
                    if (isVip && config.vipInsertEcpm < cPrice ||
                        !isVip && adUnlockTotal >= config.insertShowThreshold && config.insertEcpm < cPrice ||
                        key == "QUITE_PAGE"
                    ) {
                        if (fromCheckType == 0) {//如果不是延迟前调用的就播放广告
                            // The interval restarts when an ad is started, even if one is already
                            // open.
                            startTime = System.currentTimeMillis()

                            if (interstitialAdShowing) {
                                logger.info("如果已经有插屏广告展示了 就不再展示")
                                return true
                            }

                            logger.info("开始展示插屏广告")

                            // The ad is shown on whatever activity is on top, which can differ
                            // from this one during onDestroy.
                            val activity = CommonInit.instance.currentActivity ?: return false

                            ADConfigManager.showInsertAd(activity, key, object : AdInsertListener {
                                override fun onLoaded() {
                                    // 广告加载完成
                                }

                                override fun onShow() {
                                    // While an ad is open onResume does not resume playback;
                                    // onClosed turns it back on.
                                    mNeedResumePlay = false
                                    interstitialAdShowing = true
                                    // 广告展示

                                }

                                override fun onAdClick() {
                                    // 广告点击
                                }

                                override fun onClosed(info: InterstitialAdInfo) {
                                    // 广告关闭
                                    mNeedResumePlay = true
                                    interstitialAdShowing = false
                                    // Checks made at playback start resume the same episode;
                                    // checks before moving on advance to the next episode, which
                                    // onPlayNext left to this callback.
                                    if (isYNDuration) {
                                        playerView?.resumePlay()
                                    } else {
                                        playerView?.smoothToNext()
                                    }
                                }

                                override fun onError() {
                                    // 广告加载失败
                                }
                            })

                            return true
                        } else {
                            logger.info("触发倒计时提示 5秒后将进入广告展示")
                            startAdNoticeCountdown("秒后将展示广告")
                        }
                    }
                }
            }
        } else {
            // On episodes at or beyond unlockIndex only the early check starts a countdown, and no
            // ad is shown here.
            if (fromCheckType > 0) {
                logger.info("触发倒计时提示 5秒后需解锁剧集")
                startAdNoticeCountdown("秒后将展示广告")
            }
        }
        return false
    }

    //最后的广告检测启动倒计时显示广告
    private fun startAdNoticeCountdown(tips: String) {
        if (ttlDisposable != null && !ttlDisposable!!.isDisposed) {
            ttlDisposable?.dispose()
        }

        // Emits 1 to 6, one per second starting at once, mapped to 5 down to 0, so the notice
        // counts from 5 to 0 and then hides when the sequence completes.
        ttlDisposable = Observable.intervalRange(1, 6, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map { time -> 6 - time }
            .subscribe({ t ->
                findViewById<BLTextView>(R.id.tv_into_ad_notice).setVisible()
                findViewById<BLTextView>(R.id.tv_into_ad_notice).text =
                    t.toString() + tips
            }, { error ->
                error.printStackTrace()
            }, {
                findViewById<BLTextView>(R.id.tv_into_ad_notice).setGone()
            })
    }

    // 标题
    private fun updateTitles() {
        // Reads currentPlaylet once so all labels show the same episode.
        val currentPlaylet = currentPlaylet
        val current = currentPlaylet.current

        findViewById<TextView>(R.id.tv_let_name).text = " 全剧${currentPlaylet.totalEpisode}集 已完结"
        findViewById<TextView>(R.id.tv_name).text = currentPlaylet.videoName

        findViewById<TextView>(R.id.tv_title).text = "第${current}集"
        if (currentPlaylet.finishStatus == "Finish") {
            findViewById<TextView>(R.id.tv_episode).text = "第${current}集"
        } else {
            findViewById<TextView>(R.id.tv_episode).text = "第${current}集"
        }
    }

    private fun onPlayLogIdChanged(data: String) {
        // Stored so the end and stop reports can check that the view model's log id still matches
        // this series.
        currentPlaylet?.playLogId = data
    }

    private fun onEpisodeLocked() {
        // Sets the lock before pausing so onResume will not restart this episode while the dialog
        // is shown.
        isBlock = true
        // 暂停播放
        currentPlaylet
        playerView?.pausePlay()

        showBagRewardDialog()
    }

    /**
     * Shows the end dialog for the next series; when its countdown ends the page switches to that
     * series from episode 1, and back closes the page.
     */
    private fun showVideoEndDialog(playlet: Playlet) {
        val dialog = VideoEndDialog.newInstance(playlet)

        dialog.show(supportFragmentManager, "VideoEndDialog")

        // 监听事件
        dialog.listener = object : VideoEndListener {
            override fun onCountdownFinished() {
                // Same switch steps as onNewIntent, but with autoSwitch true.
                setCurrentPlaylet(playlet)
                playerView?.currentPlaylet = playlet
                startPlayback(true)
            }

            //点击 返回按钮 事件
            override fun onBackClicked() {
                finish()
            }
        }
    }

    // 开始STS时间任务
    private fun startStsTime() {
        // 取消当前的STS定时器
        cancelStsTimer()

        // 设置当前的定时刷新任务
        if (stsTime > 0) {
            // The first tick comes after stsTime seconds and then every stsTime seconds, each
            // asking for a refreshed list with new credentials; e.g. 3480 s between requests.
            disposable =
                Observable.interval(stsTime, stsTime, TimeUnit.SECONDS)
                    .throttleLast(stsTime, TimeUnit.SECONDS)
                    .subscribe(
                        { n ->
                            viewModel.fetchVideoList(true)
                        },
                        { e ->
                            e.printStackTrace()
                        }
                    )
        }
    }

    // 取消STS定时器
    private fun cancelStsTimer() {
        // Nulling the field makes a second cancel do nothing.
        if (disposable != null) {
            disposable?.dispose()
            disposable = null
        }
    }

    /**
     * A liked series hides the favorite button, since sendLoveRequest and this page only add
     * favorites.
     */
    private fun updateLikeStatus(isLike: Boolean) {
        if (isLike) {
            currentPlaylet?.let {
                it.isLike = true
            }
            findViewById<LinearLayout>(R.id.ll_love).setGone()
        } else {
            findViewById<LinearLayout>(R.id.ll_love).setVisible()
        }
    }

    // 更新底部会员按钮及其倒计时
    private fun updateVipStatus(info: VipBtnInfo?) {
        // No button info hides the VIP button and stops its countdown.
        if (info == null) {
            findViewById<BLConstraintLayout>(R.id.ll_vip_free).visibility = View.GONE
            if (vipTtlDisposable != null && !vipTtlDisposable!!.isDisposed) {
                vipTtlDisposable?.dispose()
            }
            return
        }
        findViewById<BLConstraintLayout>(R.id.ll_vip_free).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_vip_free_title).text = info.title
        // Title and subtitle share the same text color from the server.
        findViewById<TextView>(R.id.tv_vip_free_title).textColor = ChatUtils.parseColorSafe(info.textColor)
        findViewById<TextView>(R.id.tv_vip_free_subtitle).text = info.subTitle
        findViewById<TextView>(R.id.tv_vip_free_subtitle).textColor = ChatUtils.parseColorSafe(info.textColor)
        findViewById<SimpleDraweeView>(R.id.iv_vip_free).loadScaledImage(info.iconUrl, 24f, 24f)
        ImageLoader2.loadImage(
            findViewById<SimpleDraweeView>(R.id.iv_vip_free_bg),
            info.backgroundUrl,
            dp2px(40)
        )
        // Any earlier countdown is stopped before a new one starts, so only one updates the
        // subtitle.
        if (vipTtlDisposable != null && !vipTtlDisposable!!.isDisposed) {
            vipTtlDisposable?.dispose()
        }

        val second = info.second
        if (second != null && second > 0L) {
            // Emits 0 to second, mapped to second down to 0, so with second = 3 the subtitle shows
            // 3, 2, 1, 0 as formatted durations.
            vipTtlDisposable = Observable.intervalRange(0, second + 1, 0, 1, TimeUnit.SECONDS)
                .map { time -> second - time }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    findViewById<TextView>(R.id.tv_vip_free_subtitle).text =
                        TimeFormatter.formatDuration(t).toString()
                }, { error ->
                    error.printStackTrace()
                }, {
                })
        }
    }

    // 无网络
    private fun showNoNetworkTip() {
        ToastUtils.show("无网络")
    }

    private fun on4GToWifi() {
        // 4G 到 WIFI的切换
    }

    private fun onNetDisconnected() {
    }

    private fun onNetUnConnected() {
        // wifi 到 4G的切换
    }

    /**
     * Forwards watchdog changes to the activity only while it is still reachable; callbacks after
     * collection are dropped.
     */
    private class MyNetChangeListener(activity: AliyunListPlayerActivity) : NetWatchdog.NetChangeListener {
        private val activityRef = WeakReference(activity)
        override fun onConnected() {
            activityRef.get()?.onNetUnConnected()
        }

        override fun onWifiConnected() {
            activityRef.get()?.on4GToWifi()
        }

        override fun onDisconnected() {
            activityRef.get()?.onNetDisconnected()
        }
    }

    /**
     * Reconnect and disconnect events; disconnect shows a no-network toast.
     */
    private class MyNetConnectedListener(activity: AliyunListPlayerActivity) : NetWatchdog.NetConnectedListener {
        private val activityRef = WeakReference(activity)
        override fun onNetworkConnected(isFirstConnect: Boolean) {
            if (activityRef.get() != null) {
                activityRef.get()!!.onReNetConnected(isFirstConnect)
            }
        }

        override fun onNetworkDisconnected() {
            if (activityRef.get() != null) {
                activityRef.get()!!.showNoNetworkTip()
            }
        }
    }

    /**
     * Routes player callbacks to the activity: preparation starts the play report, playback start
     * only records an event, rendering start and page selection update the episode number, page
     * release and completion send end reports, and the final episode triggers loading the next
     * series.
     */
    private class MyOnPlayLetListener(activity: AliyunListPlayerActivity) : AliyunListPlayerView.PlayListener {
        private val activityRef = WeakReference(activity)
        override fun onBatchSelected(list: java.util.ArrayList<Int>) {}
        override fun onSmoothToNext() {
            activityRef.get()?.onPlayNext()  // 处理下一集逻辑
        }

        override fun onRenderingStart(fullIndex: Int) {
            activityRef.get()?.onBlock(fullIndex)
        }

        override fun onPageRelease(index: Int, playDuration: Long) {
            activityRef.get()?.onPlayDuration(index, playDuration)
        }

        override fun onResume2() {
            activityRef.get()?.resumePlayer()
        }

        override fun onPlayRestart() {
            activityRef.get()?.playNextEpisode()  // 播放下一集
        }

        override fun onPrepared(index: Int, duration: Int) {
            activityRef.get()?.onPlaySuccess(index, duration)
        }

        override fun onPlayStart(index: Int) {
            activityRef.get()?.onPrepare(index)  // 播放开始回调
        }

        override fun onPlayCompleted(index: Int) {
            activityRef.get()?.onCompletion(index)
        }

        override fun onAllFinished() {
            activityRef.get()?.loadVideoDetail()
        }

        override fun onPause2() {
            activityRef.get()?.pausePlayer()
        }

        override fun onStop2() {}

        override fun onProgressUpdate(index: Int) {
            activityRef.get()?.checkAdBeforeEnd(index)
        }

        override fun onError(fullIndex: Int) {
            activityRef.get()?.onError(fullIndex)
        }

        override fun onPageSelected(fullIndex: Int) {
            activityRef.get()?.onPageSelected2(fullIndex)
        }

        override fun onLoadMore() {}
    }

    /**
     * Pull-to-refresh and load-more events from the player, forwarded while the activity exists.
     */
    private class MyOnRefreshListener(activity: AliyunListPlayerActivity) : AliyunListPlayerView.RefreshListener {
        private val activityRef = WeakReference(activity)
        override fun onLoadMore() {
            activityRef.get()?.onLoadMore2()  // 调用主类方法
        }

        override fun onRefresh() {
            activityRef.get()?.onRefreshList()  // 调用主类方法
        }
    }
    
    /**
     * Records the failed episode and requests the list again, which ends in fresh credentials and
     * episodes through the observers.
     */
    private fun onError(index: Int) {
        trackEvent("PlayError", "${currentPlaylet.videoId}#${index + 1}")

        viewModel.fetchVideoList(false)
    }

    private fun onReNetConnected(isFirstConnect: Boolean) {
        // 无网络切网络回调
    }

    private fun onSdkLog(logLevel: Logger.LogLevel, tag: String) {
    }

    private fun showDebugToast(text: String) {
    }

}

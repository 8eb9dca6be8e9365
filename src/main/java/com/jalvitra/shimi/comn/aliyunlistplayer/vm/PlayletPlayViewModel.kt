package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.AdAward
import com.jalvitra.shimi.comn.bean.beans.PlayletEpispdeBean
import com.jalvitra.shimi.comn.bean.beans.QianPlayInfo
import com.jalvitra.shimi.comn.bean.beans.UnlockAdBean
import com.jalvitra.shimi.comn.bean.beans.VipGuideBuyBean
import com.jalvitra.shimi.comn.bean.beans.WatchVideoRewardDetailBean
import com.jalvitra.shimi.comn.bean.forms.OrderNoForm
import com.jalvitra.shimi.comn.bean.forms.PlayletEndForm
import com.jalvitra.shimi.comn.bean.forms.PlayletStartForm
import com.jalvitra.shimi.comn.bean.forms.RedBagRewardForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.launch
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.locator.di
import com.jalvitra.shimi.comn.net.services.VideoService

class PlayletPlayViewModel : BaseViewModel() {

    internal val service = di<VideoService>()

    val playStateLiveData by lazy { MutableLiveData<Int>() }
    val adAwardLiveData by lazy { MutableLiveData<AdAward?>() }
    val vipGuideBuyLiveData by lazy { MutableLiveData<VipGuideBuyBean>() }
    val watchRewardLiveData by lazy { MutableLiveData<WatchVideoRewardDetailBean>() }
    val showUnlockSingleDialogLiveData by lazy { MutableLiveData<UnlockAdBean>() }
    val showLimitAccess by lazy { MutableLiveData<Boolean>() }

    /** Unlock result of an episode (ad or gold); bean.videoId names the episode it answers. */
    val videoUnlockLiveData by lazy { VideoUnlockLiveDataProvider() }
    val videoInfoLiveData by lazy { mutableVideoInfoLiveDataFactory() }
    val videoInfoExLiveData by lazy { mutableVideoInfoExLiveDataFactory() }

    /** Sound to play after a red bag ad award (multiple receive). */
    val redBagAudioUrl by lazy { mutableStringLiveDataFactoryB() }

    /** Page titles of the episode picker, one per 30 episodes. */
    val episodeNames by lazy { mutableStringListLiveDataFactory() }

    /** The watch-video red bag now shown; null once dismissed. */
    val redBagLiveData by lazy { mutableWatchRewardDetailLiveDataFactory() }

    /** The red bag whose reward was received last. */
    val receivedRewardLiveData by lazy { mutableWatchRewardDetailLiveDataFactory() }

    /** True while the red bag countdown runs. */
    val redBagCountingLiveData by lazy { mutableBooleanLiveDataFactory() }

    /** Seconds left in the red bag countdown. */
    val redBagRemainLiveData by lazy { mutableIntegerLiveDataFactory() }

    private val countdownProgress by lazy { mutableFloatLiveDataFactory() }
    private val audioUrl by lazy { mutableStringLiveDataFactoryA() }
    private val episodeList by lazy { EpisodeListLiveDataProvider() }
    private val currentEpisode by lazy { mutableIntegerLiveDataFactory() }

    private var redBagTimer: RedBagCountdownTimer? = null

    /** Countdown progress of the red bag, 0f to 1f. */
    fun countdownLiveData(): MutableLiveData<Float> = countdownProgress

    /** Sound to play after a red bag reward was received. */
    fun audioUrlLiveData(): MutableLiveData<String> = audioUrl

    /** Episode lists of the picker, keyed by page index (30 episodes a page). */
    fun episodeListMap(): MutableLiveData<Map<Int, List<PlayletEpispdeBean>>> = episodeList

    /** 1-based number of the episode being played; 0 before any start. */
    fun currentEpisodeIndex(): Int = currentEpisode.value ?: 0

    /**
     * 剧集链接，key: 剧集
     */
    private val playInfoMap = mutableMapOf<String, QianPlayInfo>()

    /**
     * 当前正在播放的播放日志
     */
    var playLogId: String? = null

    var currentPlayState = 0

    /** The play log id of each successful start, for the page to stamp on its drama. */
    val playLogIdData by lazy { MutableLiveData<String>() }

    /** When the current episode started playing, in milliseconds. */
    var playStartTime: Long = 0

    fun resetPlayLogId(id: String) {
        playLogId = id
    }

    /** Loads the user's record of this drama (unlocked and last watched episodes). */
    fun requestVideoInfo(videoId: String, type: String, autoSwitch: Boolean) {
        launch {
            onRequest { userVideoInfoCoroutine(videoId, type, autoSwitch) }
            onError { userVideoInfoErrorHandler(it) }
        }
    }

    fun requestVideoInfoEx() {
        launch {
            onRequest { userVideoInfoExtCoroutine() }
            onError { userVideoInfoExtErrorHandler(it) }
        }
    }

    /** Unlocks an episode (ad watched); the answer reaches videoUnlockLiveData. */
    fun unlockEpisode(episodeId: Int) {
        launch {
            onRequest { unlockAdInfoCoroutine(episodeId) }
            onError { unlockAdInfoErrorHandler(it) }
        }
    }

    /**
     * 提交剧集开始播放请求
     */
    fun playStart(form: PlayletStartForm) {
        currentEpisode.value = form.current
        launch {
            onRequest {
                val resp = service.startPlayback(form).unwrapRoot()
                // Each successful start replaces the log id, so only the latest playback is
                // tracked.
                playLogId = resp.playLogId
                playLogIdData.value = resp.playLogId
                playStateLiveData.value = currentPlayState
                resp.playInfo?.let {
                    // Keyed by episode number as text; a later start for the same episode
                    // overwrites the entry.
                    playInfoMap[it.episode.toString()] = it
                }

                ViewModelManager.banNiViewModel.redBagBubbleLiveData().value = resp.redPacketBubble
            }
            // Start failures are ignored; playLogId keeps its earlier value.
            onError {
            }
        }
    }

    /**
     * 提交结束播放请求
     */
    fun playEnd(form: PlayletEndForm) {
        launch {
            onRequest {
                service.endPlayback(form).unwrapRoot()
            }
            onError {
            }
        }
    }

    /**
     * 提交剧集结束播放请求
     */
    fun playStop(form: PlayletEndForm) {
        launch {
            onRequest {
                service.stopPlayback(form).unwrapRoot()
            }
            onError {
            }
        }
    }

    /**
     * 查询广告奖励：有来源订单号时在已有奖励上累加金豆，否则直接替换
     */
    fun queryAdAward(form: OrderNoForm) {
        launch {
            onRequest {
                service.getAdAward(form).unwrapRoot().let {
                    val sourceOrderNoSize = form.sourceOrderNo.length
                    if (sourceOrderNoSize > 0) {
                        val oldAwardBean = adAwardLiveData.value
                        // Adds the held and the new award beans, counting a missing one as 0; e.g.
                        // 30 held plus 20 returned gives 50.
                        val finalAward = (oldAwardBean?.detail?.awardBeans ?: 0) + (it.detail?.awardBeans ?: 0)
                        // The held bean is changed in place and set again so observers fire; its
                        // other fields are kept, and with no held award the value becomes null.
                        adAwardLiveData.value = oldAwardBean?.also {
                            it.detail?.awardBeans = finalAward
                        }
                    } else {
                        adAwardLiveData.value = it
                    }
                }
            }
            onError {
                // Any failure clears the award, so observers receive null.
                adAwardLiveData.value = null
            }
        }
    }

    fun queryLuckyRedBagAdAward(form: OrderNoForm, bean: WatchVideoRewardDetailBean) {
        launch {
            onRequest {
                service.getAdAward(form).unwrapRoot()
                // The given bean is emitted only after the award request succeeds; the response
                // itself is not read.
                watchRewardLiveData.value = bean
            }
            onError {
            }
        }
    }

    /**
     * Starts the red bag countdown of millisInFuture; a running one is cancelled first.
     */
    fun startRedBagCountdown(millisInFuture: Long, totalSeconds: Int?) {
        redBagTimer?.cancel()
        redBagTimer = RedBagCountdownTimer(millisInFuture, totalSeconds, this).also { it.start() }
        redBagCountingLiveData.value = true
    }

    fun stopRedBagCountdown() {
        redBagTimer?.cancel()
        redBagTimer = null
        redBagCountingLiveData.value = false
    }

    fun updateCountdown(millisUntilFinished: Long) {
        redBagRemainLiveData.value = (millisUntilFinished / 1000).toInt()
    }

    /** Loads the red bag bubble of this episode into the shared banNiViewModel. */
    fun getRedBagBubbleInfo(videoId: String, episode: Int) {
        launch {
            onRequest {
                val bubble = service.getRedBagBubble(RedBagRewardForm(videoId, episode, null)).unwrapRoot()
                ViewModelManager.banNiViewModel.redBagBubbleLiveData().value = bubble
            }
            onError {
            }
        }
    }

    fun dismissRedBag() {
        stopRedBagCountdown()
        redBagLiveData.value = null
    }

    fun markRewardReceived(videoInfo: WatchVideoRewardDetailBean) {
        receivedRewardLiveData.value = videoInfo
    }

    /** The red bag is taken: it is dismissed and marked received. */
    fun handleRedBagReward(redBagInfo: WatchVideoRewardDetailBean) {
        dismissRedBag()
        markRewardReceived(redBagInfo)
    }

    /** Posts the current play state again so observers refresh. */
    fun refreshPlayletState() {
        playStateLiveData.value = currentPlayState
    }

    override fun onCleared() {
        redBagTimer?.cancel()
        super.onCleared()
    }
}

package com.jalvitra.shimi.comn.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.bean.beans.DownLoadRedPacketPopInfo
import com.jalvitra.shimi.comn.bean.beans.DynamicChangeResult
import com.jalvitra.shimi.comn.bean.beans.FavoriteResult
import com.jalvitra.shimi.comn.bean.beans.HomeHeadLineMessageBean
import com.jalvitra.shimi.comn.bean.beans.ListenBean
import com.jalvitra.shimi.comn.bean.beans.ListenListDetailBean
import com.jalvitra.shimi.comn.bean.beans.RedBagBubbleBean
import com.jalvitra.shimi.comn.bean.beans.UserInfoChangeResult
import com.jalvitra.shimi.comn.bean.beans.VideoDetailBean
import com.jalvitra.shimi.comn.commonviewmodel.BaseApplicationViewModel
import com.jalvitra.shimi.comn.ext.requestForApp
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.helper.DownloadManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.net.services.AppConfigApi
import com.jalvitra.shimi.comn.net.services.AppService
import com.jalvitra.shimi.comn.net.services.HomeService
import com.jalvitra.shimi.comn.net.services.PostService
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.SharedPrefs
import com.jalvitra.shimi.comn.utils.LogUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.utils.device.DeviceIdUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 拔你: the app-wide view model that ViewModelManager holds for the whole process. It carries the
 * start-up checks (app start, domain and CDN lists, OAID), the change streams every list listens
 * to (user info, posts, favorites), headlines, invites, and the generic IM pop-ups.
 *
 * ViewModelManager builds it while ApiClient may still be building Retrofit, so every service is
 * created lazily, on first use.
 */
class BanNiViewModel(application: Application) : BaseApplicationViewModel(application) {

    val appService: AppService by lazy(ServiceProvider)
    val socialApi: SocialApi by lazy(SocialServiceLocator)
    val postService: PostService by lazy(NetServiceProvider)
    val homeService: HomeService by lazy(HomeServiceLocator)
    val appConfigApi: AppConfigApi by lazy(AppConfigServiceLocator)

    // ---------------------------------------------------------------- change streams

    /** Follow state or profile of one user changed (success), or a follow request failed (error). */
    val userInfoChange: MutableLiveData<ReactiveData<UserInfoChangeResult>> by lazy(::UserInfoChangeLiveData)

    /** A post was praised, unpraised, deleted or its comment count changed. */
    val dynamicChangeData: MutableLiveData<DynamicChangeResult> by lazy(DynamicChangeLiveDataFactory)

    /** Result of toggleFavorite; the followed-drama list reloads on success. */
    val favoriteResultLiveData: MutableLiveData<ReactiveData<FavoriteResult>> by lazy(FavoriteResultLiveDataFactory)

    /** Home headlines; fetched ones have isPushed false. */
    val headLineData: MutableLiveData<List<HomeHeadLineMessageBean>> by lazy(::HomeHeadlineLiveData)

    val downloadRedPacketMsgPopLiveData: MutableLiveData<DownLoadRedPacketPopInfo> by lazy(RedPacketPopLiveData.instance)

    private val redBagBubble: MutableLiveData<RedBagBubbleBean?> by lazy(RedBagLiveDataFactory)

    /** The red bag bubble of the drama player, shared by every player screen. */
    fun redBagBubbleLiveData(): MutableLiveData<RedBagBubbleBean?> = redBagBubble

    /** The audio now playing, for the floating listen card; null removes the card. */
    val listenBeanData: MutableLiveData<ListenBean> by lazy(::ListenLiveData)

    /** Whether the floating listen card may show. */
    val listenFloatShow: MutableLiveData<Boolean> by lazy(::SwitchLiveData)

    /** The last audio left with its remaining seconds, to resume from. */
    val listenDetailData: MutableLiveData<ListenListDetailBean> by lazy(::ListenDetailLiveData)

    /** The drama last left in the player, with its episode, for "continue watching". */
    val watchRecordData: MutableLiveData<VideoDetailBean> by lazy(::VideoDetailLiveData)

    /** True while a drama player can be kept in the floating theater window. */
    val playerActiveData: MutableLiveData<Boolean> by lazy(::FlagLiveData)

    /** Whether the find page offers the theater: nothing in the app turns it off (its screen opens unconditionally). */
    fun isTheaterEnabled(): Boolean = true

    /** One-shot per process: the next chat page load may show the quick reply tip. */
    var quickReplyTipsPending = true

    // ---------------------------------------------------------------- start-up state

    // set and cleared by AppStartCheck
    var appStartChecking = false

    // set by checkAddressList, cleared by DomainEnableAction or when the list runs out
    @Volatile
    var isDomainChecking = false

    // a CDN candidate is being downloaded
    @Volatile
    private var cdnDownloading = false

    init {
        // IM pop-ups that don't belong to a screen, and the banner of a received private message
        MessageProcessor.register(this, ChatParseMessageHandler())
        MessageProcessor.register(this, CommonToastHandler())
        MessageProcessor.register(this, CommonDialogMessageHandler())
        MessageProcessor.register(this, CommonImgPopMessageHandler())
        MessageProcessor.register(this, TopPushCommonHandler())
        MessageProcessor.register(this, IntimateMessageHandler())
    }

    private fun launchRequest(
        request: suspend () -> Unit,
        error: (suspend (Throwable) -> Unit)? = null,
        final: (suspend () -> Unit)? = null,
    ): Job = viewModelScope.launch {
        requestForApp(request, error, final)
    }

    // ---------------------------------------------------------------- start-up

    /**
     * Cold start (WelcomeActivity): reports the app start, refreshes the domain and CDN lists and
     * checks them, reports the OAID once, and loads the headlines.
     */
    fun load() {
        viewModelScope.launch(block = AppStartCheck(null, this))
        fetchServerList {
            checkAddressList()
            checkCdnList()
        }
        reportOaid()
        loadHeadLines()
    }

    /**
     * The login page: the app start is reported again after a short wait, which gives the device
     * id time to be created on a first run.
     */
    fun initialize() {
        quickReplyTipsPending = true
        viewModelScope.launch(block = AppStartCheck(START_CHECK_DELAY, this))
    }

    /** The user opened the user or privacy agreement from the login page. */
    fun onAgreementAccepted() {
        launchRequest({ appService.clickUpload().unwrapRoot<Any?>() })
    }

    /**
     * Any request that failed in the network layer: the saved domain list is checked again, once
     * at a time. A working domain is only stored (EnableUrl); the base url is not changed here.
     */
    fun onRequestFailed() {
        viewModelScope.launch { checkAddressList() }
    }

    private fun fetchServerList(onDone: (() -> Unit)?) {
        launchRequest({ ServerListRequest(this, onDone)() }, { ServerListErrorHandler(onDone)(it) })
    }

    private fun savedList(key: String): MutableList<String> =
        SharedPrefs.loadString(key, "").split(",").map { it.trim() }.filter { it.isNotEmpty() }.toMutableList()

    private fun checkAddressList() {
        val urls = savedList("AddressList")
        if (isDomainChecking || urls.isEmpty()) return
        isDomainChecking = true
        checkDomains(urls)
    }

    /**
     * Checks the first url of urls: DomainEnableAction stores it when its host resolves, else
     * DomainRetryAction drops it and checks the rest.
     */
    fun checkDomains(urls: MutableList<String>) {
        val url = urls.firstOrNull()
        if (url == null) {
            isDomainChecking = false
            return
        }
        viewModelScope.launch {
            val usable = withContext(Dispatchers.IO, AnalyseDomain(url))
            if (usable) {
                DomainEnableAction(url, this@BanNiViewModel)()
            } else {
                DomainRetryAction(url, urls, this@BanNiViewModel)()
            }
        }
    }

    private fun checkCdnList() {
        val domains = savedList("CDNAddressList")
        if (cdnDownloading || domains.isEmpty()) return
        cdnDownloading = true
        checkNextCdn(this, domains)
    }

    private fun reportOaid() {
        if (UserSession.isOaidReported()) return
        val oaid = DeviceIdUtils.getOaid()
        if (oaid.isEmpty()) return
        launchRequest({ OaidReportRequest(this, oaid)() }, final = { OaidReportDone()() })
    }

    /**
     * An OAID reader ([source] names it) has just stored the device's OAID: it is reported now
     * unless it was reported before.
     */
    fun onOaidObtained(source: String) {
        LogUtils.log("OAID obtained from $source")
        reportOaid()
    }

    // ---------------------------------------------------------------- headlines

    fun loadHeadLines() {
        launchRequest({ HeadLineLoader(this)() })
    }

    // ---------------------------------------------------------------- users and posts

    fun follow(userId: Long) {
        launchRequest({ FollowRequest(this, userId)() }, { FollowErrorHandler(this)(it) })
    }

    fun unfollow(userId: Long) {
        launchRequest(UnfollowCallback(this, userId), UnfollowErrorHandler(this))
    }

    fun praisePost(postId: Long) {
        launchRequest(PraiseCallback(this, postId), PraiseErrorHandler())
    }

    fun cancelPraise(postId: Long) {
        launchRequest(CancelPraise(this, postId), CancelPraiseError())
    }

    fun deletePost(postId: Long) {
        launchRequest({ DeletePostAction(this, postId)() }, { DeletePostErrorHandler(it) })
    }

    /** Adds or removes a drama from the followed list; favoriteType is the server's action. */
    fun toggleFavorite(videoId: Long, favoriteType: String) {
        launchRequest(ChangeFavorite(this, videoId, favoriteType), { FavoriteErrorHandler(this)(it) })
    }

    // ---------------------------------------------------------------- dramas

    fun saveWatchRecord(video: VideoDetailBean) {
        watchRecordData.value = video
    }

    fun setPlayerActive(active: Boolean) {
        playerActiveData.value = active
    }

    // ---------------------------------------------------------------- listen

    fun showListenFloat(show: Boolean) {
        listenFloatShow.value = show
    }

    fun saveListenProgress(detail: ListenListDetailBean?) {
        detail ?: return
        listenDetailData.value = detail
    }

    // ---------------------------------------------------------------- IM

    /**
     * Invites userId (to a game, a family...) and sends the invite card over IM. inviteType is the
     * server's type, e.g. "Game" or "JoinFamily".
     */
    fun sendInviteMessage(userId: Long, inviteType: String, extra: String = "") {
        launchRequest({ InviteSendCoroutine(this, userId, inviteType, extra)() }, { InviteErrorHandler()(it) })
    }

    /** Inserts tpl as a local system message in the private chat with userId. */
    fun sendTplMessage(userId: Long, tpl: TplBean) {
        launchRequest(SimulateMessageCallback(this, userId, tpl))
    }

    /** Like sendTplMessage for tpl.friendId, two seconds later. */
    fun sendTplMessageDelayed(tpl: TplBean) {
        viewModelScope.launch { DelayedTplSendAction(this@BanNiViewModel, tpl)() }
    }

    companion object {
        private const val START_CHECK_DELAY = 2000L

        // path of the check file on each CDN domain; it holds {"code":200}
        private const val CDN_CHECK_FILE = "config/app/cdn_check.json"

        /**
         * Downloads the check file from the first of candidates; CdnDownloadListener stores the
         * domain on success, and both it and CdnDownloadFailure come back here with the rest.
         */
        internal fun checkNextCdn(model: BanNiViewModel, candidates: List<String>) {
            val domain = candidates.firstOrNull()
            if (domain == null) {
                setDownloadingState(model, false)
                return
            }
            val rest = candidates.drop(1)
            DownloadManager.startCdnDownload(
                domain.trimEnd('/') + "/" + CDN_CHECK_FILE,
                CdnDownloadListener(domain, model, rest),
                CdnDownloadFailure(domain, model, rest)
            )
        }

        internal fun setDownloadingState(model: BanNiViewModel, downloading: Boolean) {
            model.cdnDownloading = downloading
        }
    }
}

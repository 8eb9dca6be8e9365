/*
 * Runs the launch splash: it drops a duplicate launcher instance, waits for privacy consent if
 * needed, then prepares session state, may show a random cached image ad with a countdown, and
 * finally routes to the main page, a push target or login. Consent either exists already, so
 * checkGo runs at once, or arrives through the regState LiveData, which first initialises app
 * services. checkGo schedules realStart through startActivityAuto; a shown ad cancels that job and
 * schedules a new one when its countdown ends. The hasJump flag is shared by the ad click,
 * realStart and startActivityAuto so only the first navigation takes effect.
 */
package com.jalvitra.shimi.ui.welcome

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.binaryresource.FileBinaryResource
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppWakeUpAdapter
import com.fm.openinstall.model.AppData
import com.jalvitra.shimi.R
import com.jalvitra.shimi.app.AppInitializer
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.bean.beans.RoomBanner
import com.jalvitra.shimi.comn.bean.beans.ShareConfig
import com.jalvitra.shimi.comn.bean.table.LocalMusic
import com.jalvitra.shimi.comn.constant.JumpTypeConstants
import com.jalvitra.shimi.comn.constant.MediaTypeConstants
import com.jalvitra.shimi.comn.database.HuanQueDatabase
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.helper.ChannelInfo
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.viewmodel.AnonymousVoiceViewModel
import com.jalvitra.shimi.comn.viewmodel.PhoneCallViewModel
import com.jalvitra.shimi.login.OneKeyLoginManager
import com.jalvitra.shimi.viewmodel.PersonalInformationProtectionViewModel
import com.veldalin.platform_push.receiver.PushReceiver
import com.tencent.bugly.crashreport.CrashReport
import io.rong.imlib.RongIMClient
import java.io.File
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 欢迎页/启动页，负责闪屏广告展示与启动跳转。
 */
@Route(path = "/app/activity/WelcomeActivity")
class WelcomeActivity : BaseActivity() {
    private val viewModel: WelcomeViewModel by viewModels()
    /**
     * Becomes true once this screen has navigated away; startActivityAuto checks it so no second
     * route starts.
     */
    private var hasJump = false

    private val mPersonalInformationProtectionViewModel: PersonalInformationProtectionViewModel by viewModels()

    override fun isNeedStatusSelf(): Boolean = true

    override fun getLayoutId(): Int = R.layout.act_welcome

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        logger.info("isTaskRoot=$isTaskRoot Category=${intent.categories} action=${intent.action}")
        // When another activity sits below this one and it was launched as the launcher MAIN
        // entry, this instance finishes before any view model or navigation work.
        if (!isTaskRoot) {
            intent?.action?.let {
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && it == Intent.ACTION_MAIN) {
                    finish()
                    return
                }
            }
        }
        // Observers are attached before either branch so banner results and consent callbacks from
        // the dialog are received.
        initViewModel()
        // With consent stored, start after 50 ms; otherwise the protection dialog is shown and the
        // flow resumes in onRegStateChanged.
        if (UserSession.isWelcomePrivacyShown()) {
            checkGo(50L)
        } else {
            PersonalInformationProtectionFragment.create("WelcomeActivity")
                .show(supportFragmentManager, "PersonalInformationProtectionFragment")
        }
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        // ValueAnimator calls onAnimationEnd after cancel, so tapping the countdown skips the rest
        // of the ad and starts navigation at once.
        findViewById<TextView>(R.id.tv_count_down).clickHandler {
            countAnimator?.cancel()
        }
        // An ad tap navigates only for a registered user with a non-empty touchType; home and
        // banner both open the main page, any other type passes touchType and touchValue on.
        findViewById<RelativeLayout>(R.id.rl).clickHandler { _ ->
            val obj = bean ?: return@clickHandler
            if (obj.touchType.isEmpty()) {
                return@clickHandler
            }
            if (UserSession.isRegComplete()) {
                // Messaging is reconnected first unless it is already connected.
                if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED != RongIMClient.getInstance().currentConnectionStatus) {
                    MessageManager.connect(force = true)
                }
                if (obj.touchType == JumpTypeConstants.home || obj.touchType == JumpTypeConstants.banner) {
                    NavigationHelper.handleTouchJump("main_page", activity = this)
                } else {
                    NavigationHelper.handleTouchJump(obj.touchType, obj.touchValue, this, true)
                }
                // Setting hasJump before finish keeps a later countdown end or pending job from
                // opening a second screen.
                hasJump = true
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Listeners are removed before cancel so that cancelling here does not fire onAnimationEnd
        // and start navigation from a destroyed activity.
        countAnimator?.removeAllListeners()
        countAnimator?.removeAllUpdateListeners()
        countAnimator?.cancel()
        countAnimator = null
        super.onDestroy()
    }

    private fun checkGo(delayTime: Long) {
        // Unregistered users get one-key login started early; prepare, the preload and the delayed
        // start then follow in this order for every user.
        if (!UserSession.isRegComplete()) {
            OneKeyLoginManager.start()
        }
        prepare()
        ViewModelManager.banNiViewModel.load()
        startActivityAuto(delayTime)
    }

    private fun getMusicData() {
        // Runs only for intents whose MIME type contains audio/, such as a shared audio file; all
        // file and database work happens on the IO dispatcher.
        val type = intent?.type ?: return
        if (!type.contains("audio/")) {
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                var data: String = intent?.data?.path ?: return@launch
                logger.info("收到音乐：${intent?.data} " + " path=${intent?.data?.path}")
                // Paths carrying either of two package markers are rewritten to file paths: one
                // replaces /external with the external storage root, the other strips
                // /external_files.
                if (data.contains("com.tencent.mm")) {
                    data = data.replace("/external", Environment.getExternalStorageDirectory().path)
                } else if (data.contains("com.tencent.mobileqq")) {
                    data = data.replace("/external_files", "")
                }
                val file = File(data)
                // A path that does not exist on disk is skipped without a message.
                if (file.exists()) {
                    val retriever = MediaMetadataRetriever()
                    val title: String
                    val duration: Long
                    try {
                        retriever.setDataSource(file.absolutePath)
                        title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE).orEmpty()
                        // A missing or non-numeric duration becomes 0 and a missing title becomes
                        // empty; the retriever is released even if setDataSource throws.
                        duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                    } finally {
                        retriever.release()
                    }
                    val music = LocalMusic(title, file.path, duration)
                    HuanQueDatabase.getInstance().localMusicDao().insert(music)
                    ToastUtils.show("歌曲导入成功，请到歌曲列表中查看")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun getWakeUp(intent: Intent?) {
        intent?.apply {
            // The wake-up query runs only when the intent carries a URI with a host.
            if (data?.host != null) {
                OpenInstall.getWakeUp(this, wakeUpAdapter)
            }
        }
    }

    private val wakeUpAdapter = object : AppWakeUpAdapter() {
        override fun onWakeUp(appData: AppData) {
            // A missing channel is stored as an empty string together with the bound data.
            val channelCode = appData.channel ?: ""
            val bindData = appData.data
            ChannelInfo.saveChannel(channelCode, bindData)
            logger.info("获取wakeUpAdapter数据成功：${channelCode} 额外参数${bindData}")
        }
    }

    private var bean: RoomBanner? = null
    private var countAnimator: ValueAnimator? = null
    /**
     * Countdown length in seconds; defaults to 3 and is overwritten by initCountDownSeconds before
     * the animator is built.
     */
    private var totalCount = 3
    /**
     * Pending delayed navigation from startActivityAuto; a shown ad cancels it so the ad stays on
     * screen.
     */
    private var lastJob: Job? = null

    private fun initAnimator() {
        log("获取广告 6")
        // Animates integers from totalCount down to 0 linearly over totalCount seconds, for
        // example 3 gives 3, 2, 1, 0 across 3000 ms; each update rewrites the skip label and the
        // end schedules navigation with no delay.
        countAnimator = ValueAnimator.ofInt(totalCount, 0).apply {
            duration = totalCount * 1000L
            interpolator = LinearInterpolator()
            addUpdateListener {
                onCountAnimatorUpdate(it)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    log("获取广告 7")
                    startActivityAuto(0)
                }

                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {}
            })
            start()
        }
    }

    private fun onCountAnimatorUpdate(animation: ValueAnimator) {
        // Non-Int animated values are ignored.
        val countDown = animation.animatedValue as? Int ?: return
        initJumpAd(countDown)
    }

    private fun initCountDownSeconds(config: String?) {
        val seconds = config?.let {
            // playSeconds from the ad's JSON config is used; a null config or a null result falls
            // back to 3.
            JsonUtils.fromJson(it, ShareConfig::class.java).playSeconds
        } ?: 3
        totalCount = seconds
    }

    private fun initJumpAd(count: Int) {
        ChatUtils.getStringById(R.string.jump_ad).format(count).apply {
            val builder = SpannableStringBuilder(this)
            with(builder) {
                // The first character of the formatted label is drawn in the accent color and the
                // rest in white, so the string needs at least one character.
                setSpan(ForegroundColorSpan(ChatUtils.getColorRes(R.color.colorAccent_lib)), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                setSpan(ForegroundColorSpan(Color.WHITE), 1, this@apply.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                findViewById<TextView>(R.id.tv_count_down).text = this
            }
        }
    }

    private fun initViewModel() {
        // Loading starts before the observer attaches; LiveData still delivers its latest value to
        // a new observer.
        viewModel.loadBanners()
        viewModel.banners.observe(this, ::onBannersLoaded)
        mPersonalInformationProtectionViewModel.regState.observe(this, ::onRegStateChanged)
        mPersonalInformationProtectionViewModel.finishRequest.observe(this, ::onFinishRequested)
    }

    private fun onBannersLoaded(list: List<RoomBanner>?) {
        log("获取广告 2")
        // Ads are shown only after consent; a result that arrives before it is dropped.
        if (list != null && UserSession.isWelcomePrivacyShown()) {
            showAds(list)
        }
    }

    private fun onRegStateChanged(value: Boolean?) {
        if (value == true) {
            // Resetting to null consumes the event so a re-delivery, for example after recreation,
            // does not initialise again.
            mPersonalInformationProtectionViewModel.regState.value = null
            if (UserSession.isWelcomePrivacyShown()) {
                // Core, push and delayed init run only after consent, then navigation waits 500
                // ms.
                application.also { app ->
                    AppInitializer.initCore(app)
                    AppInitializer.initPush(app)
                    AppInitializer.initDelayed(app, 10L)
                }
                checkGo(500L)
            }
        }
    }

    private fun onFinishRequested(value: Boolean?) {
        if (value == true) {
            // The event is consumed before finishing, as in onRegStateChanged.
            mPersonalInformationProtectionViewModel.finishRequest.value = null
            finish()
        }
    }

    private fun prepare() {
        // Call and anonymous voice flags are reset on every launch before deep-link wake-up and
        // shared audio are handled.
        PhoneCallViewModel.setInCall(false)
        AnonymousVoiceViewModel.setVoiceOnline(false)

        getWakeUp(intent)
        getMusicData()
    }

    private fun realStart() {
        logger.info("RegComplete = ${UserSession.isRegComplete()}")
        if (UserSession.isRegComplete()) {
            // A push payload in the appData extra goes to PushReceiver in place of the main page
            // route; otherwise messaging is connected and the main page opened.
            val appData = intent.extras?.getString("appData")
            if (appData != null) {
                PushReceiver.handleAppData(appData, this)
            } else {
                MessageManager.connect(force = true)
                NavigationHelper.handleTouchJump("main_page", activity = this)
            }
            if (UserSession.getUserId() != 0L) {
                // 传入用户id给Bugly
                CrashReport.setUserId(UserSession.getUserId().toString())
            }
        } else {
            // An unregistered user has the session cleared before login opens.
            UserSession.clearSession()
            ARouter.getInstance()
                .build("/app/activity/LoginActivity")
                .navigation(this)
        }
        // No transition animation is played, then the splash finishes.
        overridePendingTransition(0, 0)
        hasJump = true
        finish()
    }

    private fun showAds(banners: List<RoomBanner>) {
        if (banners.isEmpty()) {
            return
        }
        log("获取广告 3")
        // One banner is picked at random, for example a list of 4 gives an index from 0 to 3.
        bean = banners.get(Random().nextInt(banners.size))
        if (bean?.resType == MediaTypeConstants.pic) {
            log("获取广告 4")
            // 广告图已在 Fresco 磁盘缓存中时直接展示，否则先下载到缓存
            val cache = Fresco.getImagePipelineFactory().mainFileCache
            val url = bean?.resUrl ?: return
            (cache.getResource(SimpleCacheKey(UrlHelper.resolveUrl(url))) as? FileBinaryResource)?.file?.apply {
                if (exists()) {
                    this@WelcomeActivity.log("获取广告 5")
                    initCountDownSeconds(bean?.extJsonCfg)
                    val view: SimpleDraweeView = findViewById(R.id.sdv)
                    ImageLoader2.load(view, bean?.resUrl ?: return)
                    findViewById<RelativeLayout>(R.id.rl).visibility = View.VISIBLE
                    // Cancelling the pending start lets the ad replace the timed jump; the
                    // animator's end schedules navigation instead.
                    lastJob?.apply {
                        if (isActive) {
                            cancel()
                        }
                    }
                    initAnimator()
                    return
                }
            }
            // On a cache miss the image is only downloaded and the ordinary timed start goes
            // ahead.
            ImageLoader2.loadBitmap(bean?.resUrl ?: return, { }, 0)
        }
    }

    private fun startActivityAuto(delayTime: Long) {
        logger.info("startActivity hasJump=$hasJump")
        // Set when an ad click or an earlier start has already navigated, so a later start (the ad
        // countdown ending on the closing splash) does not open a second screen.
        if (hasJump) {
            return
        }
        // Replacing an active job means only the latest delay counts, for example the 0 ms start
        // from the countdown supersedes an earlier 50 ms one.
        lastJob?.apply {
            if (isActive) {
                cancel()
            }
        }
        // launchWhenResumed suspends the block while the activity is not resumed, so the delay and
        // realStart run only in the foreground.
        lastJob = lifecycleScope.launchWhenResumed {
            delay(delayTime)
            realStart()
        }
    }
}

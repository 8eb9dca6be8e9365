package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.viewmodel.NetCallInviteHandler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.widgets.floatContainer.FloatTouchCardView
import com.jalvitra.shimi.ui.main.MainViewModel
import kotlinx.coroutines.launch

/**
 * The app-wide part of the main screen: the IM pop-ups handled while it lives, the floating views
 * (listen 6, theater 5, guide download 3, video match 2, voice room 1) that FloatViewManager shows
 * over every screen, and the ad config. The floats follow their LiveData for as long as this
 * activity exists, also while another screen is on top.
 */
abstract class BaseAppMainActivity : BaseActivity() {

    /** Closes what a float card stands for; see getFloatController. */
    interface FloatController {
        fun close()
    }

    protected val mViewModel: MainViewModel by ViewModelLazy(
        MainViewModel::class,
        { viewModelStore },
        DefaultFactoryProvider(this)
    )

    /** The guide-download float card (view 3), built once; GuideDownloadFloatObserver sets its award text. */
    val guideDownloadView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.layout_float_guide_download, null).apply {
            findViewById<FloatTouchCardView>(R.id.float_guide_download_container)
                .setTabListener(GuideDownloadCardClickListener())
        }
    }

    // Closing the voice room float leaves the room; its cleared liveInfo takes the float away.
    private val voiceRoomFloatController = object : FloatController {
        override fun close() {
            ViewModelManager.getFamilyVoiceRoomViewModel().leaveRoom()
        }
    }

    private val floatListenObserver by lazy { FloatListenObserver(this) }
    private val theaterObserver by lazy { TheaterObserver(this) }
    private val guideDownloadObserver by lazy { GuideDownloadFloatObserver(this) }
    private val videoMatchObserver by lazy { VideoMatchObserver(this) }
    private val audioFloatObserver by lazy { AudioFloatObserver(this) }

    /** The controller of the voice room float (view 1), closed by AudioCloseClickAction. */
    fun getFloatController(): FloatController = voiceRoomFloatController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerMessageHandlers()
        observeFloatViews()
        lifecycleScope.launch { InitViewsCoroutine().load() }
    }

    override fun onDestroy() {
        val banNi = ViewModelManager.banNiViewModel
        banNi.listenBeanData.removeObserver(floatListenObserver)
        banNi.playerActiveData.removeObserver(theaterObserver)
        banNi.downloadRedPacketMsgPopLiveData.removeObserver(guideDownloadObserver)
        ViewModelManager.getVideoMatchViewModel().matchTTl.removeObserver(videoMatchObserver)
        ViewModelManager.getFamilyVoiceRoomViewModel().liveInfo.removeObserver(audioFloatObserver)
        super.onDestroy()
    }

    // Registered for this activity, so MessageProcessor drops them when it is destroyed.
    private fun registerMessageHandlers() {
        listOf<MessageProcessor.Subscriber>(
            AntiFraudTipsHandler(),
            AwardListProcessor(),
            AwardMessageProcessor(),
            BannedPlayerHandler(),
            ChatRoomRefreshHandler(),
            NetCallInviteHandler(),
            DrawRemindHandler(),
            OpenVipEventHandler(),
            ProgramBanHandler(),
            RemoveFamilyEventHandler(),
            RemoveFamilyProcessor(),
            SingleGiftBagHandler(),
            VipGuideHandler(),
            LevelUpMessageProcessor(),
        ).forEach { MessageProcessor.register(this, it) }
    }

    private fun observeFloatViews() {
        val banNi = ViewModelManager.banNiViewModel
        banNi.listenBeanData.observeForever(floatListenObserver)
        banNi.playerActiveData.observeForever(theaterObserver)
        banNi.downloadRedPacketMsgPopLiveData.observeForever(guideDownloadObserver)
        ViewModelManager.getVideoMatchViewModel().matchTTl.observeForever(videoMatchObserver)
        ViewModelManager.getFamilyVoiceRoomViewModel().liveInfo.observeForever(audioFloatObserver)
    }

    companion object {
        /** The video match float card (view 2); a tap goes back to the match screen. */
        fun getVideoMatchView(activity: BaseAppMainActivity): View =
            LayoutInflater.from(activity).inflate(R.layout.layout_float_video_match, null).apply {
                findViewById<FloatTouchCardView>(R.id.float_video_match_container)
                    .setTabListener(VideoMatchCardClickListener(activity))
            }
    }
}

/*
 * Runs the screen for a one-to-one voice or video call and builds all of its state from a shared
 * PhoneCallViewModel. initViews places or resumes the call. Observers registered in initViewModel
 * turn call state, call data, peer user, duration, balance and video info into view changes, and
 * the handlers in initEvents write the user's choices back to the view model and the RTC engine.
 * Video uses two containers, a full-screen FrameLayout and a draggable small card. The single
 * child of each carries tags saying whether it is local or remote and whether it plays video or
 * shows a mask, and switchVideoView, setupVideoMask and setupRemoteVideo read those tags to decide
 * what to swap or replace. Leaving the screen during a call hands over to a floating window, which
 * onCreate stops again on return.
 */
package com.jalvitra.shimi.core.ui.call.phone

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.agora.beauty.ByteDanceControllerView
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.base.dialog.H5Fragment
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.base.dialog.WebH5Fragment
import com.jalvitra.shimi.comn.bean.ChatMessageBean
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.bean.beans.AgoraVideoInfo
import com.jalvitra.shimi.comn.bean.beans.AnimEventBean
import com.jalvitra.shimi.comn.bean.beans.AnimModel
import com.jalvitra.shimi.comn.bean.beans.NetCallBalanceRemindBean
import com.jalvitra.shimi.comn.bean.beans.NetCallBean
import com.jalvitra.shimi.comn.bean.beans.SendGiftEvent
import com.jalvitra.shimi.comn.bean.beans.UserRechargeSecondBean
import com.jalvitra.shimi.comn.bean.beans.VideoMaskBean
import com.jalvitra.shimi.comn.bean.events.RefreshVoiceCardEvent
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.constant.AnimTypes2
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.onTouch
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setInvisible
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.manager.FloatingWindowManager
import com.jalvitra.shimi.comn.manager.SessionStore
import com.jalvitra.shimi.comn.manager.UserIdMapper
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.recording.RtcBeautyManager
import com.jalvitra.shimi.comn.green.GreenSnapshotManager
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.BalanceUtils
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.RomUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import com.jalvitra.shimi.comn.viewmodel.BanNiViewModel
import com.jalvitra.shimi.comn.viewmodel.PhoneCallViewModel
import com.jalvitra.shimi.comn.viewmodel.SendGiftTransformViewModel
import com.jalvitra.shimi.comn.viewmodel.SendGiftViewModel
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.comn.widgets.floatContainer.FloatTouchCardView
import com.jalvitra.shimi.comn.widgets.live.SuperAnimationView
import com.jalvitra.shimi.comn.widgets.live.message.ChatMessageView
import com.jalvitra.shimi.comn.widgets.live.message.PublicChatMessageView
import com.jalvitra.shimi.comn.widgets.live.groupeffects.GroupGiftEffectsContainerView
import com.jalvitra.shimi.core.R
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent

import io.agora.beautyapi.bytedance.widget.BeautyControllerView
import io.agora.beautyapi.bytedance.widget.BottomBeautyAlertDialog
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.VideoCanvas
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay

import org.greenrobot.eventbus.EventBus

// 语音/视频 通话
@Route(path = "/AGORA/activity/PhoneCallActivity")
class PhoneCallActivity : BaseActivity() {

    /**
     * Ticker for the animated dots of the waiting text. showWaitContent replaces it each time, and
     * it is disposed on CALL_ACCEPT and in onDestroy.
     */
    private var mCallingContentDisposable: Disposable? = null
    /**
     * Five-second timer that hides the first-use tip on the more button; disposed in onDestroy.
     */
    private var mMoreTipsDisposable: Disposable? = null

    /**
     * Per-second countdown of the low-balance warning. Each new remind disposes the previous
     * countdown before deciding whether to start another.
     */
    private var mBalanceDisposable: Disposable? = null

    private val TAG = "VoiceChatActivity"

    /**
     * Created on the first gift tap and then reused, so its UserId and source_type arguments stay
     * those of that first tap.
     */
    private var mSendGiftFragment: BaseDialogFragment? = null

    /**
     * Created on first use and kept; its action listener is set again before every show.
     */
    private var mCallMoreActionDialog: CallMoreActionDialog? = null

    /**
     * Obtained from ViewModelManager, not from the activity's viewModels() store that the two gift
     * view models below use. The call state, messages and flags restored in initViews all come
     * from this instance.
     */
    private val mPhoneCallViewModel: PhoneCallViewModel = ViewModelManager.getPhoneCallViewModel()
    internal val phoneCallViewModel get() = mPhoneCallViewModel
    private val mHQViewModel: BanNiViewModel = ViewModelManager.banNiViewModel

    private val mSendGiftTransformViewModel: SendGiftTransformViewModel by viewModels()

    private val mSendGiftViewModel: SendGiftViewModel by viewModels()

    // 美颜面板
    private val mBeautyDialog by lazy {
        // Built on first access. The controller's open switch flips the stored beauty flag and
        // then passes the new value to the beauty API, so the flag and the API stay in step.
        val dialog = BottomBeautyAlertDialog(this)
        val controllerView: BeautyControllerView = ByteDanceControllerView(this)
        controllerView.setBeautyOpenClickListener {
            RtcBeautyManager.setBeautyEnabled(!RtcBeautyManager.isBeautyEnabled())
            RtcBeautyManager.getBeautyApi().enable(RtcBeautyManager.isBeautyEnabled())
        }
        dialog.setContentView(controllerView)
        dialog
    }
    internal val beautyDialog get() = mBeautyDialog


    /**
     * Empties both video containers so the texture views and masks added during the call are
     * detached together with the views.
     */
    override fun onViewDestroy() {
        super.onViewDestroy()
        findViewById<FrameLayout>(R.id.big_video_view_container).removeAllViews()
        findViewById<FloatTouchCardView>(R.id.float_video_view_container).removeAllViews()
    }

    override fun getLayoutId() = R.layout.act_phone_call
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        StatusBarUtils.setTransparent(this)
        readExtras()


        // A non-empty list means messages were collected earlier in this call. The list is
        // redrawn, and the public-messages LiveData is set to null; its observer skips null, so
        // the last batch is not added a second time.
        if (mPhoneCallViewModel.getChatMessages().isNotEmpty()) {
            findViewById<PublicChatMessageView>(R.id.publicMessageView).addMessages(mPhoneCallViewModel.getChatMessages())
            mPhoneCallViewModel.getPublicMessages().value = null
        } else {
            // 添加安全公告
            val chatMessage = findViewById<PublicChatMessageView>(R.id.publicMessageView).buildMessage(
                2, getString(R.string.call_safe_notice)
            )
            // On a first show the safety notice is stored only in the view model list, so a later
            // re-creation redraws it with the other messages.
            mPhoneCallViewModel.getChatMessages().add(chatMessage)
        }

        initBanner()
        initViewModel()

        // 耳机是否插入
        log("Interceptor 耳机是否插入 earPhoneLinked = ${ChatUtils.isHeadsetConnected()}")
        // Hands-free starts disabled while a headset is connected. A value the view model already
        // holds then overrides that initial setting.
        findViewById<LinearLayout>(R.id.ll_hands_free).isEnabled = !ChatUtils.isHeadsetConnected()
        mPhoneCallViewModel.getHandsFreeEnabled().value?.let {
            findViewById<LinearLayout>(R.id.ll_hands_free).isEnabled = it
        }
        findViewById<LinearLayout>(R.id.ll_hands_free).isSelected = mPhoneCallViewModel.isHandsFree()
        findViewById<LinearLayout>(R.id.ll_quiet).isSelected = mPhoneCallViewModel.isMuted()

        // Requests the microphone, plus the camera for video. The result callback accepts incoming
        // calls and starts local video, so both wait for permission.
        checkPermissions()


        // Shown only the first time a video call screen opens. The MMKV flag defaults to true and
        // is written false at once, and the tip hides itself after five seconds.
        if (mPhoneCallViewModel.getSourceType() == "Video" && MmkvStore.mmKV
                .getBoolean("video_more_action_tips", true)
        ) {
            findViewById<ImageView>(R.id.iv_more_action_tips).setVisible()
            MmkvStore.mmKV.encode("video_more_action_tips", false)
            mMoreTipsDisposable?.dispose()
            mMoreTipsDisposable =
                Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        hideMoreActionTips(it)
                    }, {
                        logMoreTipsError(it)
                    })
        }


    }

    /**
     * The caller's screen places the call from the extras (TYPE "CALLING", call_type, UserId,
     * call_source_type, call_invite_id); "CALLED" and From_Floating reopen the call the view model holds.
     */
    private fun readExtras() {
        // "/call/activity/CallActivity" (CallPathReplaceService) sends the UserId alone: a call to place.
        if ((intent.getStringExtra("TYPE") ?: "CALLING".takeIf { intent.hasExtra("UserId") }) == "CALLING" && !PhoneCallViewModel.isInCall()) {
            // A call is placed only when none is active, so relaunching with the same extras
            // during a call does not start a second one. A missing UserId becomes 0 and a missing
            // call_type becomes Voice. With neither TYPE nor UserId present, the test compares
            // null to CALLING and nothing is placed.
            mPhoneCallViewModel.startCall(
                intent.getStringExtra("call_type") ?: "Voice",
                intent.getLongExtra("UserId", 0L),
                intent.getStringExtra("call_source_type") ?: "",
                intent.getStringExtra("call_invite_id") ?: ""
            )
        } else if (intent.getStringExtra("From_Floating") == "True") {
            log("从悬浮窗返回通话")
        }
    }

    private fun hideMoreActionTips(it: Long?) {
        findViewById<ImageView>(R.id.iv_more_action_tips)?.setGone()
    }

    private fun logMoreTipsError(it: Throwable) {
        it.printStackTrace()
    }


    override fun onBackPressed() {
        // Back does nothing while a call is active; the call has to be ended with the close button
        // or minimised with zoom-out.
        if (!PhoneCallViewModel.isInCall()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Opening the call screen removes the floating window that onDestroy may have started
        // earlier.
        FloatingWindowManager.stopFloatingWindow()
    }

    override fun onDestroy() {
        super.onDestroy()

        mCallingContentDisposable?.dispose()
        mBalanceDisposable?.dispose()
        mMoreTipsDisposable?.dispose()
        // Posted on every destroy, whether or not a call is active.
        EventBus.getDefault().post(RefreshVoiceCardEvent())
        // Leaving during an active call turns into the floating window, but only with overlay
        // permission. Zoom-out and the real-name button rely on this and simply call finish().
        if (PhoneCallViewModel.isInCall() && PermissionRequester.canDrawOverlays(this)) {
            FloatingWindowManager.startFloatingWindow()
        }
    }

    override fun initEvents(rootView: View) {
        // The button's selected state is the source of truth. It is flipped first and then copied
        // to the view model and the RTC engine; with no engine, only the button and the view model
        // change.
        findViewById<LinearLayout>(R.id.ll_hands_free).clickHandler {
            findViewById<LinearLayout>(R.id.ll_hands_free).isSelected =
                !findViewById<LinearLayout>(R.id.ll_hands_free).isSelected

            mPhoneCallViewModel.setHandsFree(findViewById<LinearLayout>(R.id.ll_hands_free).isSelected)

            RtcBeautyManager.getRtcEngine()
                ?.setEnableSpeakerphone(findViewById<LinearLayout>(R.id.ll_hands_free).isSelected)
        }

        // Same pattern as hands-free: a selected button means the local audio stream is muted.
        findViewById<LinearLayout>(R.id.ll_quiet).clickHandler {
            findViewById<LinearLayout>(R.id.ll_quiet).isSelected =
                !findViewById<LinearLayout>(R.id.ll_quiet).isSelected
            mPhoneCallViewModel.setMuted(findViewById<LinearLayout>(R.id.ll_quiet).isSelected)
            findViewById<LinearLayout>(R.id.ll_quiet).isSelected

            RtcBeautyManager.getRtcEngine()
                ?.muteLocalAudioStream(findViewById<LinearLayout>(R.id.ll_quiet).isSelected)
        }

        findViewById<ImageView>(R.id.iv_close).clickHandler {
            // How the call ends depends on its stage. While waiting to accept, it ends with the
            // view model's default reason. While calling, it ends as Normal. Once connected, a
            // confirmation dialog comes first. Any other state ignores the tap.
            mPhoneCallViewModel.getCallState().value?.let {
                when (it) {
                    "CALL_WAIT_ACCEPT" -> {
                        mPhoneCallViewModel.endCall()
                    }

                    "CALL_CALLING" -> {
                        mPhoneCallViewModel.endCall("Normal")
                    }

                    "CALL_ACCEPT" -> {
                        val title =
                            if (mPhoneCallViewModel.getSourceType() == "Video") "视频通话" else "语音通话"
                        val msg = "是否结束" + title
                        MessageAlertDialog(this).showOkCancel(
                            "点击【确定】结束" + title,
                            MessageAlertDialog.ActionCallbacks(onRight = {
                                mPhoneCallViewModel.endCall("Normal")
                            }),
                            msg,
                            "确定",
                            "取消"
                        )
                    }
                }
            }
        }

        findViewById<TextView>(R.id.tv_recharge).clickHandler {
            // 充值
            val chatUser = mPhoneCallViewModel.getChatUserData().value
            chatUser?.let {
                // The peer's avatar and nickname go into SessionStore before the fast recharge
                // dialog opens. With no peer loaded, the dialog still opens and the stored info is
                // left as it was.
                SessionStore.rechargeInfo =
                    UserRechargeSecondBean(it.headPic, it.nickname)

            }
            // 充值金币
            NavigationHelper.showRechargeFastDialog(0L)
        }

        findViewById<ImageView>(R.id.iv_zoomOut).clickHandler {
            // Minimising is refused in mask mode. Without overlay permission the user gets the
            // permission dialog instead of losing the call screen.
            if (mPhoneCallViewModel.isMaskMode()) {
                logger.info("遮罩模式不能使用")
            } else if (PermissionRequester.canDrawOverlays(this)) {
                finish()
            } else {
                showPermissionDialog()
            }
        }

        findViewById<FloatTouchCardView>(R.id.float_video_view_container).setTabListener(object :
            FloatTouchCardView.CardClickListener {
            override fun onCardClick() {
                logger.info("点击了小窗")
                // Tapping the small card swaps it with the full-screen view.
                switchVideoView()
            }
        })

        findViewById<LottieAnimationView>(R.id.iv_gift).clickHandler {
            // The ARouter result is cast with as?. A destination that is not a BaseDialogFragment
            // leaves the field null, and the tap then shows nothing.
            if (mSendGiftFragment == null) {
                mSendGiftFragment =
                    ARouter.getInstance().build("/message/fragment/SendGiftFragment")
                        .withLong("UserId", mPhoneCallViewModel.getRemoteUserId()).withString(
                            "source_type", mPhoneCallViewModel.getSourceType()
                        ).navigation() as? BaseDialogFragment
            }
            mSendGiftFragment?.show(supportFragmentManager, "mSendGiftFragment")
        }


        findViewById<ImageView>(R.id.iv_more).clickHandler {
            if (mCallMoreActionDialog == null) {
                mCallMoreActionDialog = CallMoreActionDialog()
            }
            mCallMoreActionDialog?.setActionListener(moreActionListener)
            mCallMoreActionDialog?.showDialog(this, "CallMoreActionDialog")

        }


        findViewById<PublicChatMessageView>(R.id.publicMessageView).getMessageRecyclerView()
            .setOnChatMessageItemClickListener(
                chatMessageClickCallback
            )
        findViewById<PublicChatMessageView>(R.id.publicMessageView).getMessageRecyclerView()
            .setActionListener(MessageActionListener(this))

        // The listener returns false so child views still receive the touch. Only a down press
        // during an accepted video call toggles clean mode.
        findViewById<ConstraintLayout>(R.id.cl_container).onTouch { _, e ->
            if (e.action == MotionEvent.ACTION_DOWN) {
                if (mPhoneCallViewModel.getSourceType() == "Video" && mPhoneCallViewModel.getCallState().value == "CALL_ACCEPT") {
                    switchCleanMode()
                }
            }
            false
        }

        findViewById<TextView>(R.id.tv_goto_real_name).clickHandler {
            // Finishing only when overlay permission exists lets onDestroy move the call into the
            // floating window. Without permission, the call screen stays under the real-name page.
            ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
            if (PermissionRequester.canDrawOverlays(this)) {
                finish()
            }
        }


        registerMessageEventProcessor()

    }

    /**
     * Each banner page only loads the ad's image URL; a null model gives a null URI.
     */
    private val bannerAdapter by lazy {
        BGABanner.Adapter<SimpleDraweeView, AdInfoBean> { _, itemView, model, _ ->
            itemView.setImageURI(model?.imgUrl)
        }
    }

    private val bannerItemClick by lazy {
        // Url ads open through openWeb. Other touch types go to NavigationHelper, and an ad with
        // no touch type is ignored.
        BGABanner.Delegate<SimpleDraweeView, AdInfoBean> { banner, itemView, model, position ->
            if (model?.touchType == "Url") {
                openWeb(model.touchValue)
            } else {
                val touchType = model?.touchType ?: return@Delegate
                NavigationHelper.handleTouchJump(touchType, model.touchValue, this)
            }
        }
    }


    private fun initBanner() {
        findViewById<BGABanner>(R.id.bga_banner).setAdapter(bannerAdapter)
        findViewById<BGABanner>(R.id.bga_banner).setDelegate(bannerItemClick)
    }

    private fun openWeb(url: String) {
        // Pages flagged full=T open as a full activity. All others show as a dialog over the call
        // and need the peer user, so they are dropped until chat user data exists. game=T picks
        // WebH5Fragment; anything else uses H5Fragment with the Video source.
        if (url.contains("full=T")) {
            WebActivity.start(this, url)
        } else {
            val chatUser = mPhoneCallViewModel.getChatUserData().value ?: return
            if (url.contains("game=T")) {
                val webH5Fragment = WebH5Fragment.newInstance(url, chatUser)
                webH5Fragment.show(supportFragmentManager, "WebH5Fragment")
            } else {
                val h5Fragment = H5Fragment.newInstance(url, chatUser, "Video")
                h5Fragment.show(supportFragmentManager, "H5Fragment")
            }
        }
    }

    private val chatMessageClickCallback by lazy {
        object : ChatMessageView.OnChatMessageItemClickListener {
            override fun onChatMessageItemClick(position: Int, message: ChatMessageBean) {
            }
        }
    }


    // 切换用户的视图
    private fun switchVideoView() {
        // Swaps the only child of each container; if either container is empty, nothing changes.
        // Live video views (VIDEO_PLAY_TYPE) keep their scale. Mask views get scale 1 in the small
        // card and SCALE_SMALL (1.5) full screen, the same scales setupVideoMask and
        // setupLocalVideo use.
        val smallView =
            findViewById<FloatTouchCardView>(R.id.float_video_view_container).getChildAt(0)
                ?: return
        val bigView =
            findViewById<FrameLayout>(R.id.big_video_view_container).getChildAt(0) ?: return

        // Both containers are emptied before re-adding because a view can have only one parent.
        findViewById<FloatTouchCardView>(R.id.float_video_view_container).removeAllViews()
        findViewById<FrameLayout>(R.id.big_video_view_container).removeAllViews()

        findViewById<FloatTouchCardView>(R.id.float_video_view_container).addView(
            bigView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        if (bigView.getTag(R.id.layout_show_type) != VIDEO_PLAY_TYPE) {
            bigView.scaleX = 1f
            bigView.scaleY = 1f
        }


        findViewById<FrameLayout>(R.id.big_video_view_container).addView(
            smallView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        if (smallView.getTag(R.id.layout_show_type) != VIDEO_PLAY_TYPE) {
            smallView.scaleX = SCALE_SMALL
            smallView.scaleY = SCALE_SMALL
        }

    }

    // 清屏模式切换
    private fun switchCleanMode() {
        // The close button's visibility stands for the whole set, so every listed view toggles
        // together with it.
        if (findViewById<ImageView>(R.id.iv_close).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.iv_close).setGone()
            findViewById<ImageView>(R.id.iv_more).setGone()
            findViewById<LinearLayout>(R.id.ll_quiet).setGone()
            findViewById<ImageView>(R.id.iv_zoomOut).setGone()
            findViewById<BGABanner>(R.id.bga_banner).setGone()
            findViewById<PublicChatMessageView>(R.id.publicMessageView).setInvisible()
            findViewById<TextView>(R.id.tv_call_duration).setGone()
            findViewById<View>(R.id.view_panel_bg).setGone()
            findViewById<View>(R.id.view_bottom_bg).setGone()
        } else {
            findViewById<ImageView>(R.id.iv_close).setVisible()
            findViewById<ImageView>(R.id.iv_more).setVisible()
            findViewById<LinearLayout>(R.id.ll_quiet).setVisible()
            findViewById<ImageView>(R.id.iv_zoomOut).setVisible()
            findViewById<BGABanner>(R.id.bga_banner).setVisible()
            findViewById<PublicChatMessageView>(R.id.publicMessageView).setVisible()
            findViewById<TextView>(R.id.tv_call_duration).setVisible()
            findViewById<View>(R.id.view_panel_bg).setVisible()
            findViewById<View>(R.id.view_bottom_bg).setVisible()
        }
    }

    private fun registerMessageEventProcessor() {
        MessageProcessor.register(this, object : MessageProcessor.SendGiftListener {

            override fun onEvent(order: SendGiftEvent) {
                // Events that carry room ids belong to chat rooms and are dropped. The rest get
                // myself = 1 when the current user sent them.
                if (order.roomIds.isNotEmpty()) {
                    logger.info("说明消息是聊天室用的 这里一对一过滤掉")
                    return
                }
                order.myself = if (order.userId == UserSession.getUserId()) 1 else 0

                // Effects are queued only while the screen is resumed, so gifts that arrive in the
                // background are not replayed later.
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    findViewById<GroupGiftEffectsContainerView>(R.id.simpleGift)?.addGiftEvent(order)
                }
                // A lucky win by the current user refreshes the balance.
                if (order.luckBeans > 0 && order.userId == UserSession.getUserId()) {
                    logger.info("有中奖 刷新余额${order.luckBeans}")
                    BalanceUtils.refreshBalance()
                }
            }
        })


        MessageProcessor.register(this, object : MessageProcessor.AnimEventProcessor {
            override fun onEvent(msg: AnimEventBean) {
                // 播放 GIF 动画
                val animModel = AnimModel()
                logger.info("收到GIF动画")
                animModel.animType = AnimTypes2.GIF_CHANNEL_MESSAGE.value()
                animModel.extraObject["AnimEventBean"] = msg
                playAnimation(animModel)
            }
        })


        MessageProcessor.register(this, object : MessageProcessor.VideoMaskEventProcessor {
            override fun onEvent(v: VideoMaskBean) {
                // Mask events from the message channel go straight to setupVideoMask, the same
                // path the call data's mask info takes.
                setupVideoMask(v)
            }
        })


    }


    private val moreActionListener by lazy {
        CallMoreActionListener(this)
    }

    private fun playAnimation(animModel: AnimModel) {
        // Models of any other type are ignored.
        if (animModel.animType == AnimTypes2.GIF_CHANNEL_MESSAGE.value()) {
            findViewById<SuperAnimationView>(R.id.highly_anim)?.play(animModel)
        }
    }

    private fun playBalanceInAni() {
        // 从屏幕左侧滑入
        val xyAni: ObjectAnimator = ObjectAnimator.ofFloat(
            findViewById<ConstraintLayout>(R.id.con_balance),
            View.TRANSLATION_X,
            -ScreenUtils2.getScreenWidth().toFloat(),
            0f
        )
        // Slides the balance bar in over 500 ms, from one full screen width off the left edge to
        // its laid-out place.
        xyAni.setDuration(500)
        xyAni.interpolator = AnticipateOvershootInterpolator(1.0F) // 与OvershootInterpolator相反，这个动画会先往后面拉，然后在甩倒前面去
        xyAni.addListener(object : Animator.AnimatorListener {
            // The bar becomes visible and is tagged 1 when the slide starts; the hide path in
            // showBalanceNotEnoughView clears the tag to null.
            override fun onAnimationStart(animation: Animator) {
                findViewById<ConstraintLayout>(R.id.con_balance)?.setVisible()
                findViewById<ConstraintLayout>(R.id.con_balance).tag = 1
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        xyAni.start()
    }


    private fun playVideoMatchCountDown() {

        // A ViewStub has a parent only until it is inflated, so the countdown layout is inflated
        // once and later calls reuse it.
        if (null != findViewById<ViewStub>(R.id.stub_video_match_cd)?.parent) {
            findViewById<ViewStub>(R.id.stub_video_match_cd).inflate()
        }


        findViewById<FrameLayout>(R.id.video_match_cd_container).setVisible()
        // Runs only while resumed and shows 3, 2 and 1 one second apart. It then writes 0 and
        // hides the overlay straight away, so the whole count takes three seconds.
        lifecycleScope.launchWhenResumed {
            for (second in 0..3) {
                findViewById<TextView>(R.id.tv_video_match_counter_down).text =
                    (3 - second).toString()
                if (second == 3) {
                    findViewById<FrameLayout>(R.id.video_match_cd_container).setGone()
                } else {
                    delay(1000)
                }
            }
        }


    }

    /**
     * Observers registered here drive every view update below. Each one forwards only non-null
     * values, and LiveData replays the current value when the observer attaches, so a recreated
     * screen rebuilds itself from the view model.
     */
    private fun initViewModel() {

        // 通话回调内容
        mPhoneCallViewModel.getNetCallData().observe(this) {
            it?.let {
                onNetCallChanged(it)
            }
        }

        // 通话状态
        mPhoneCallViewModel.getCallState().observe(this) {
            it?.let {
                onCallStateChanged(it)
            }
        }

        // 对方用户信息
        mPhoneCallViewModel.getChatUserData().observe(this) {
            it?.let {
                onChatUserChanged(it)
            }
        }

        // 免提是否可用
        mPhoneCallViewModel.getHandsFreeEnabled().observe(this) {
            it?.let {
                onVoiceEnabledChanged(it)
            }
        }

        // The linked flag drives only the width of the tips label; true switches the label to wrap
        // content.
        mPhoneCallViewModel.getCallLinked().observe(this) {
            it?.let {
                onRealNameStateChanged(it)
            }
        }


        // 通话时长
        mPhoneCallViewModel.getCallDuration().observe(this) {
            it?.let {
                onDurationChanged(it)
            }
        }

        // 余额不足提示简略信息
        mPhoneCallViewModel.getBalanceRemind().observe(this) {
            it?.let {
                onBalanceRemindChanged(it)
            }
        }

        // 公告
        mPhoneCallViewModel.getPublicMessages().observe(this) {
            it?.let {
                onPublicMessagesChanged(it)
            }
        }


        mPhoneCallViewModel.getVideoInfo().observe(this) {
            it?.let {
                onVideoInfoChanged(it)
            }
        }

        // 礼物面板的监听
        mSendGiftTransformViewModel.giftPanelHeight.observe(this) {
            // The gift panel height, or -1 when the panel closes, positions the gift effects above
            // the panel.
            onGiftPanelChanged(it)
        }
    }


    private fun onRealNameStateChanged(realName: Boolean?) {
        realName?.let {
            updateDurationParams(it)
        }
    }


    private fun showPermissionDialog() {
        MessageAlertDialog(this).showOkCancel(
            getString(R.string.suspended_window_permission_tips),
            MessageAlertDialog.ActionCallbacks(onRight = {
                try {
                    // On the ROM detected by RomUtils.isOppo at API 22, this opens that vendor's
                    // float-window list. Every other device gets the system overlay permission
                    // page for this package. A failure to start either page is only printed.
                    if (RomUtils.isOppo() && Build.VERSION.SDK_INT == 22) {
                        val intent = Intent(Intent.ACTION_MAIN)
                        intent.component = ComponentName(
                            "com.coloros.safecenter",
                            "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity"
                        )
                        startActivity(intent)
                    } else {
                        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                        intent.data = Uri.parse("package:$packageName")
                        startActivity(intent)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }),
            "设置提醒",
            "去设置"
        )
    }


    // 通话时长
    private fun onDurationChanged(it: Long?) {
        // Both limits are compared with the call duration as plain numbers. A tip hides once the
        // duration exceeds its limit, and a limit of 0 never hides it. With freeTimeLength 60, a
        // duration of 60 keeps the free tip and 61 hides it.
        it?.let {
            // 显示通话时长
            findViewById<TextView>(R.id.tv_call_duration).text =
                "通话时长 " + TimeFormatter.formatDuration(it)

            mPhoneCallViewModel.getNetCallData().value?.let { netCall ->
                if (netCall.freeTimeLength in 1 until it) {
                    // 隐藏免费时长的提示
                    findViewById<LinearLayout>(R.id.ll_free_tips)?.setGone()
                }

                if (netCall.tipsLeftTime in 1 until it) {
                    // 隐藏通用提示
                    findViewById<LinearLayout>(R.id.ll_common_tips)?.setGone()
                }
            }
        }
    }


    private fun showGiftEffectInSend(currentSize: Int) {
        // The effects sit 60 dp less than the panel height above the bottom, but never lower than
        // GIFT_EFFECT_MIN_MARGIN. At density 3, a 900 px panel gives 900 - 180 = 720 px, which is
        // above the 552 px minimum, so 720 is used. A closed panel (-1) gives a negative value and
        // falls back to 552.
        val layoutParams = findViewById<GroupGiftEffectsContainerView>(R.id.simpleGift).layoutParams
        (layoutParams as ConstraintLayout.LayoutParams).run {
            val length = currentSize - this@PhoneCallActivity.dp2px(60)
            if (this@PhoneCallActivity.dp2px(GIFT_EFFECT_MIN_MARGIN) < length) {
                bottomMargin = length
            } else {
                // 最小的底部间距
                bottomMargin = this@PhoneCallActivity.dp2px(GIFT_EFFECT_MIN_MARGIN)
            }

        }
        findViewById<GroupGiftEffectsContainerView>(R.id.simpleGift).requestLayout()
    }


    // 礼物面板
    private fun onGiftPanelChanged(currentSize: Int?) {
        // Positive sizes and -1 differ only in what is logged; both go on to reposition the
        // effects.
        if ((currentSize ?: 0) > 0) {
            logger.info("礼物面板展开$currentSize")
        } else if (currentSize == -1) {
            logger.info("礼物面板收起")
        }
        showGiftEffectInSend(currentSize!!)
    }


    private fun onBalanceRemindChanged(it: NetCallBalanceRemindBean?) {
        it?.let {
            showBalanceNotEnoughView(it)
        }
    }

    private fun showVideoView(show: Boolean) {
        // Showing reveals only the full-screen container; the small card appears later through
        // showFloatVideView. Hiding removes both containers.
        if (show) {
            findViewById<FrameLayout>(R.id.big_video_view_container).setVisible()
        } else {
            findViewById<FrameLayout>(R.id.big_video_view_container).setGone()
            findViewById<FloatTouchCardView>(R.id.float_video_view_container).setGone()
        }
    }


    private fun onCallStateChanged(it: String?) {
        if (it != null) {
            when (it) {
                "CALL_WAIT_ACCEPT" -> {
                    // 静音
                    findViewById<LinearLayout>(R.id.ll_quiet).setGone()
                    // 结束通话
                    findViewById<ImageView>(R.id.iv_close).setVisible()
                    // 免提
                    findViewById<LinearLayout>(R.id.ll_hands_free).setGone()

                    findViewById<ImageView>(R.id.iv_zoomOut).setGone()
                    findViewById<TextView>(R.id.tv_call_duration).setGone()

                    // false selects the callee-side invitation text.
                    showWaitContent(false)

                    findViewById<ConstraintLayout>(R.id.video_calling_layout).setGone()

                    findViewById<Group>(R.id.video_normal_layout).setVisible()

                    findViewById<TextView>(R.id.tv_call_voice_tips).setVisible()

                    findViewById<View>(R.id.view_bg_fg).setVisible()
                }

                "CALL_CALLING" -> {
                    //静音
                    findViewById<LinearLayout>(R.id.ll_quiet).setGone()
                    // 结束通话
                    findViewById<ImageView>(R.id.iv_close).setVisible()
                    // 免提
                    findViewById<LinearLayout>(R.id.ll_hands_free).setGone()
                    findViewById<View>(R.id.view_bg_fg).setVisible()

                    findViewById<ImageView>(R.id.iv_zoomOut).setGone()
                    findViewById<TextView>(R.id.tv_call_duration).setGone()
                    // true selects the caller's waiting text.
                    showWaitContent(true)

                    // A video call being placed shows the video calling layout; voice shows the
                    // avatar layout and the dotted tips.
                    if (mPhoneCallViewModel.getSourceType() == "Video") {
                        findViewById<ConstraintLayout>(R.id.video_calling_layout).setVisible()
                        findViewById<Group>(R.id.video_normal_layout).setGone()
                        findViewById<TextView>(R.id.tv_call_voice_tips).setGone()
                    } else {
                        findViewById<ConstraintLayout>(R.id.video_calling_layout).setGone()
                        findViewById<Group>(R.id.video_normal_layout).setVisible()
                        findViewById<TextView>(R.id.tv_call_voice_tips).setVisible()
                    }

                }

                "CALL_ACCEPT" -> {


                    // 静音
                    findViewById<LinearLayout>(R.id.ll_quiet).setVisible()
                    // 结束通话
                    findViewById<ImageView>(R.id.iv_close).setVisible()
                    // 送礼物
                    findViewById<LottieAnimationView>(R.id.iv_gift).setVisible()

                    findViewById<ImageView>(R.id.iv_zoomOut).setVisible()
                    findViewById<TextView>(R.id.tv_call_duration).setVisible()


                    // 免提
                    if (mPhoneCallViewModel.getSourceType() == "Video") {
                        findViewById<LinearLayout>(R.id.ll_hands_free).setGone()
                        findViewById<Group>(R.id.video_normal_layout).setGone()
                        findViewById<ConstraintLayout>(R.id.video_calling_layout).setGone()
                        findViewById<View>(R.id.view_bg_fg).setGone()

                    } else {
                        findViewById<LinearLayout>(R.id.ll_hands_free).setVisible()
                        findViewById<Group>(R.id.video_normal_layout).setVisible()
                        findViewById<ConstraintLayout>(R.id.video_calling_layout).setGone()
                        findViewById<View>(R.id.view_bg_fg).setVisible()
                    }


                    // The connection stops the waiting dots.
                    mCallingContentDisposable?.dispose()
                    findViewById<TextView>(R.id.tv_call_voice_tips).setGone()

                    if (mPhoneCallViewModel.getSourceType() == "Video") {
                        // realUser on the call data is this user's real-name state, and on the
                        // chat user it is the peer's. The video container is forced visible here
                        // only when at least one of them is unverified.
                        val isRealName = mPhoneCallViewModel.getNetCallData().value?.realUser == true
                        val isOtherRealName = mPhoneCallViewModel.getChatUserData().value?.realUser == true
                        val hideVideo = isOtherRealName && isRealName
                        val maskInfo = mPhoneCallViewModel.getNetCallData().value?.maskInfo

                        if (!hideVideo) {
                            showVideoView(true)
                        }


                        // A verified local user gets whatever mask the call data carries. An
                        // unverified one gets a local mask in the full-screen container and the
                        // link to real-name verification.
                        if (isRealName) {
                            maskInfo?.let { setupVideoMask(it) }

                        } else {
                            // 本人显示遮罩
                            findViewById<SimpleDraweeView>(R.id.sdv_bg).setGone()
                            setupLocalVideo(false)
                            // 隐藏了本地视频 跳转去实名认证
                            findViewById<TextView>(R.id.tv_goto_real_name).setVisible()
                        }

                        // An unverified peer gets a mask in the small card, so uid 0 is never
                        // used. setupRemoteVideo then swaps that mask to full screen 100 ms later.
                        if (!isOtherRealName) {
                            setupRemoteVideo(0, false)
                        }
                    }
                    // Snapshot capture is switched on once connected; the local mask path in
                    // setupVideoMask switches it off again.
                    GreenSnapshotManager.captureEnabled = true

                    mPhoneCallViewModel.getNetCallData().value?.also {
                        // The free-time banner is filled with the price that applies after the
                        // free period. It is then hidden at once if the current duration has
                        // already reached freeTimeLength.
                        if (it.freeTimeLength > 0) {
                            //  显示免费通话时长
                            findViewById<LinearLayout>(R.id.ll_free_tips).setVisible()

                            findViewById<TextView>(R.id.tv_free_title).text =
                                "免费通话" + it.freeTimeLength + "秒"
                            findViewById<TextView>(R.id.tv_free_tips_content).text =
                                if (it.discountName.isNotEmpty()) "时长结束后\n" + it.beans + "金币/分钟 （使用" + it.discountName + "）" else "时长结束后\n" + it.beans + "金币/分钟"
                            if ((mPhoneCallViewModel.getCallDuration().value ?: 0L) < it.freeTimeLength) {
                                findViewById<LinearLayout>(R.id.ll_free_tips)?.setVisible()
                            } else {
                                findViewById<LinearLayout>(R.id.ll_free_tips)?.setGone()
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.ll_free_tips).setGone()
                        }


                        // 隐藏文字提示
                        if (it.tipsContent.isEmpty() && it.tipsTitle.isEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_common_tips).setGone()
                        } else {
                            findViewById<LinearLayout>(R.id.ll_common_tips).setVisible()
                            findViewById<TextView>(R.id.tv_common_tips_title).text = it.tipsTitle

                            findViewById<TextView>(R.id.tv_common_tips_content).text =
                                it.tipsContent

                            // 隐藏通用提示
                            if (it.tipsLeftTime > 0) {
                                if ((mPhoneCallViewModel.getCallDuration().value ?: 0L) < it.tipsLeftTime) {
                                    findViewById<LinearLayout>(R.id.ll_common_tips)?.setVisible()
                                } else {
                                    findViewById<LinearLayout>(R.id.ll_common_tips)?.setGone()
                                }
                            }
                        }
                    }


                }

                "CALL_CLOSE" -> {
                    // Finishes one second after the close state. bindUntilEvent drops the timer if
                    // the activity is destroyed first.
                    Observable.timer(1, TimeUnit.SECONDS)
                        .bindUntilEvent(this, ActivityEvent.DESTROY)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            finish()
                        }, {

                        }, {

                        })
                }
            }
        }
    }


    private fun initCamera() {
        setupLocalPreview(findViewById<FrameLayout>(R.id.big_video_view_container))
    }

    private fun setupLocalPreview(uiView: ViewGroup) {
        // Adds a TextureView tagged as local and playing, hands it to the beauty API as the local
        // render target, and starts the camera preview. setupVideoMask empties the container
        // before calling this.
        val type = LOCAL_VIDEO_TYPE

        val surfaceView = TextureView(this)

        with(surfaceView) {
            setTag(R.id.local_type, type)
            setTag(R.id.layout_show_type, VIDEO_PLAY_TYPE)
        }

        uiView.addView(
            surfaceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )


        RtcBeautyManager.getBeautyApi().setupLocalVideo(surfaceView, Constants.RENDER_MODE_HIDDEN)

        val engine = RtcBeautyManager.getRtcEngine()
        engine.startPreview()
    }


    private fun showBalanceNotEnoughView(balanceRemind: NetCallBalanceRemindBean) {
        // Any running countdown stops first, so a new remind always restarts from its own
        // duration.
        mBalanceDisposable?.dispose()

        // Only a shortfall with time left starts the warning. Enough balance, or a duration of 0,
        // hides it.
        if (!balanceRemind.enough && balanceRemind.duration > 0) {
            playBalanceInAni()

            findViewById<TextView>(R.id.tv_money_attention).text = balanceRemind.tips

            // freeUser means the peer is short of balance, so there is no recharge button.
            // Otherwise the button pulses between 90% and 100% size every 500 ms, reversing
            // forever.
            if (!balanceRemind.freeUser) {
                findViewById<TextView>(R.id.tv_recharge).setVisible()
                val scaleAnimation = ScaleAnimation(
                    0.9f,
                    1.0f,
                    0.9f,
                    1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF,
                    0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF,
                    0.5f
                )
                scaleAnimation.repeatMode = Animation.REVERSE
                scaleAnimation.repeatCount = Animation.INFINITE
                scaleAnimation.duration = 500
                findViewById<TextView>(R.id.tv_recharge).startAnimation(scaleAnimation)


            } else {
                findViewById<TextView>(R.id.tv_recharge).setGone()
                findViewById<TextView>(R.id.tv_recharge).clearAnimation()
            }

            val countTime: Long = balanceRemind.duration.toLong()
            // Emits countTime + 1 values so the text runs from countTime down to 0. A duration of
            // 30 gives 30, 29, ... 0 over 30 seconds.
            val it = Observable.interval(0, 1, TimeUnit.SECONDS).take(1 + countTime)
                .observeOn(AndroidSchedulers.mainThread()).map { t ->
                val time = (countTime - t).toString()
                // Writes the remaining seconds back into the view model's remind bean. This map
                // runs after observeOn, on the main thread.
                mPhoneCallViewModel.getBalanceRemind().value?.duration = countTime - t
                time
            }
            // 语音剩余时长
            mBalanceDisposable = it.bindUntilEvent(this, ActivityEvent.DESTROY)
                .observeOn(AndroidSchedulers.mainThread()).subscribe({

                    // Each tick rewrites the warning with the remaining seconds.
                    updateBalanceTips(balanceRemind, it)
                }, {
                    logError(it)
                })
        } else {
            findViewById<ConstraintLayout>(R.id.con_balance).setGone()
            findViewById<ConstraintLayout>(R.id.con_balance).tag = null
            findViewById<TextView>(R.id.tv_recharge).clearAnimation()
        }
    }

    private fun logError(it: Throwable) {
        it.printStackTrace()
    }

    private fun updateBalanceTips(balanceRemind: NetCallBalanceRemindBean, s: String) {
        var tips = if (balanceRemind.freeUser) {
            "对方余额不足，通话将在" + s + "秒后断开"
        } else {
            "余额不足，通话将在" + s + "秒后断开"
        }
        // The prefix holds no digits, so indexOf finds the number itself. The span ends three
        // characters before the end and covers the digits plus the next character. For 12 seconds
        // the self-balance message is 15 characters long, the digits start at index 9, and the
        // span ends before index 12.
        val spannableStringBuilder = SpannableStringBuilder(tips)
        // 高亮剩余秒数
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(
                ChatUtils.getColorRes(
                    R.color.send_private_chat
                )
            ), tips.indexOf(s), tips.length - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tv_attention).text = spannableStringBuilder
    }


    private fun onVideoInfoChanged(videoInfo: AgoraVideoInfo) {
        // A peer mask from the chat user wins over video. When maskInfo exists, the remote video
        // is not set up here.
        val maskInfo = mPhoneCallViewModel.getChatUserData().value?.maskInfo
        val isRealName = mPhoneCallViewModel.getChatUserData().value?.realUser ?: false
        if (maskInfo != null) {
            setupVideoMask(maskInfo)
        } else {
            setupRemoteVideo(videoInfo.uid, isRealName)
        }
    }


    private fun onPublicMessagesChanged(messages: MutableList<ChatMessageBean>?) {
        messages?.let {
            findViewById<PublicChatMessageView>(R.id.publicMessageView).addMessages(messages)

        }
    }


    private fun onChatUserChanged(chatUser: ChatUser) {
        showViewByData(chatUser)


        // Links the peer's user id to its IM id before the gift panel target is set.
        UserIdMapper.bindUserId(chatUser.userId, chatUser.imUserId)
        // 礼物面板绑定信息
        mSendGiftViewModel.targetUser.value =
            TotalUserInfo(
                mPhoneCallViewModel.userInfo, chatUser
            )
    }

    private fun showViewByData(chatUser: ChatUser) {
        ImageLoader2.loadScaled(
            findViewById<SimpleDraweeView>(R.id.sdv_header), chatUser.headPic, 100f, 100f,
        )

        findViewById<TextView>(R.id.tv_nickname).text = chatUser.nickname

        // Only Male and Female set an icon; any other value leaves the sex icon as it was.
        val icon = when (chatUser.sex) {
            "Male" -> R.mipmap.icon_voice_male
            "Female" -> R.mipmap.icon_voice_female
            else -> 0
        }
        if (icon > 0) {
            findViewById<ImageView>(R.id.iv_sex).setImageResource(icon)
        }

        // The same avatar and nickname also fill a second header set.
        ImageLoader2.loadScaled(
            findViewById<SimpleDraweeView>(R.id.sdv_header_02), chatUser.headPic, 100f, 100f,
        )

        findViewById<TextView>(R.id.tv_nickname_02).text = chatUser.nickname
    }

    private fun onVoiceEnabledChanged(recordingDuration: Boolean?) {
        recordingDuration?.let {
            // When hands-free becomes unavailable, it is also turned off in the view model and on
            // the button.
            findViewById<LinearLayout>(R.id.ll_hands_free).isEnabled = it == true
            if (!it) {
                mPhoneCallViewModel.setHandsFree(false)
                findViewById<LinearLayout>(R.id.ll_hands_free).isSelected = false
            }
        }

    }


    private fun showWaitContent(isProposer: Boolean) {
        // The label width is fixed to the measured width of the three-dot text, so the label does
        // not resize while the dot count cycles.
        updateDurationParams(false, if (isProposer) "正在呼叫对方，等待接通..." else "正在邀请您语音通话...")


        mCallingContentDisposable?.dispose()
        // Ticks every second starting at 0; updateCallingTips maps each tick to one, two or three
        // dots.
        val it = Observable.interval(0, 1, TimeUnit.SECONDS)
        mCallingContentDisposable = it.bindUntilEvent(this, ActivityEvent.DESTROY)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                updateCallingTips(isProposer, it)
            }, {
                logCallingError(it)
            })
    }

    private fun updateCallingTips(isProposer: Boolean, it: Long) {

        val title = if (mPhoneCallViewModel.getSourceType() == "Video") "视频通话" else "语音通话"
        // Tick 0 shows one dot, 1 two, 2 three, and 3 one again.
        if (it % 3 == 0L) {
            findViewById<TextView>(R.id.tv_call_voice_tips).text =
                if (isProposer) "正在呼叫对方，等待接通." else "正在邀请您" + title + "."
        } else if (it % 3 == 1L) {
            findViewById<TextView>(R.id.tv_call_voice_tips).text =
                if (isProposer) "正在呼叫对方，等待接通.." else "正在邀请您" + title + ".."
        } else {
            findViewById<TextView>(R.id.tv_call_voice_tips).text =
                if (isProposer) "正在呼叫对方，等待接通..." else "正在邀请您" + title + "..."
        }

    }

    private fun logCallingError(it: Throwable) {
        it.printStackTrace()
    }


    private fun onNetCallChanged(netCall: NetCallBean) {


        // The more-actions button exists only for video calls.
        if (netCall.callType == "Video") {
            findViewById<ImageView>(R.id.iv_more).setVisible()
        } else {
            findViewById<ImageView>(R.id.iv_more).setGone()
        }

        // 未确认时提示通话费用
        if (netCall.unconfirmed) {
            // An unconfirmed call notifies the view model and shows the per-minute price on
            // whichever activity is current. Clearing the flag on the bean stops a later delivery
            // of the same object from showing it again.
            mPhoneCallViewModel.onUnconfirmed()

            CommonInit.instance.currentActivity?.let {
                MessageAlertDialog(it).showOkCancel(
                    "语音通话" + netCall.beans + "金币/分钟",
                    MessageAlertDialog.ActionCallbacks(onCancel = {
                    }, onRight = {
                    }),
                    "语音通话费用",
                    "发起通话"
                )
            }
            netCall.unconfirmed = false

        }


        // 背景
        val backPic = if (mPhoneCallViewModel.getCallRole() == "CALLING") {
            netCall.receiverInfo.backPic
        } else if (mPhoneCallViewModel.getCallRole() == "CALLED") {
            netCall.callerInfo.backPic
        } else {
            ""
        }


        val isRealName = netCall.realUser

        // Video shows for a verified video call, or for any source other than Voice and Video.
        // Voice calls and unverified video calls hide it and show the blurred background instead.
        if (mPhoneCallViewModel.getSourceType() != "Voice" && (mPhoneCallViewModel.getSourceType() != "Video" || isRealName)) {
            findViewById<SimpleDraweeView>(R.id.sdv_bg).setGone()
            showVideoView(true)
        } else {
            showVideoView(false)
            findViewById<SimpleDraweeView>(R.id.sdv_bg).setVisible()
            ImageLoader2.loadBlur(
                findViewById<SimpleDraweeView>(R.id.sdv_bg),
                backPic,
                2,
                30,
                ScreenUtils2.getScreenWidth(),
                ScreenUtils2.getScreenHeight()
            )
        }

        // The ad list is redrawn on every call data update.
        showAd(netCall.adList)


        // 播放视频匹配倒计时
        if (mPhoneCallViewModel.isShowMatchCountDown()) {
            playVideoMatchCountDown()
            mPhoneCallViewModel.setShowMatchCountDown(false)
        }
    }

    // 显示广告位
    private fun showAd(banners: List<AdInfoBean>) {
        // The banner is fed even when the list is empty, and it autoplays only with more than one
        // ad.
        if (banners.isEmpty()) {
            findViewById<BGABanner>(R.id.bga_banner).setGone()
        } else {
            findViewById<BGABanner>(R.id.bga_banner).setVisible()
        }
        findViewById<BGABanner>(R.id.bga_banner).setData(banners, null)
        if (banners.size > 1) {
            findViewById<BGABanner>(R.id.bga_banner).startAutoPlay()
        } else {
            findViewById<BGABanner>(R.id.bga_banner).stopAutoPlay()
        }
    }


    private fun setupVideoMask(it: VideoMaskBean) {
        // Mask mode follows show == "T", whichever side the mask is for; zoom-out is blocked while
        // it is on.
        mPhoneCallViewModel.setMaskMode(it.show == "T")
        // 小窗  大窗 的视图布局
        var smallTextureView =
            findViewById<FloatTouchCardView>(R.id.float_video_view_container).getChildAt(0)
        var bigTextureView =
            findViewById<FrameLayout>(R.id.big_video_view_container).getChildAt(0)

        var smallLayout: ViewGroup
        var bigLayout: ViewGroup

        var isSmall = false
        // 小窗内容是本地视图
        if (smallTextureView?.getTag(R.id.local_type) == LOCAL_VIDEO_TYPE) {

            smallLayout = findViewById<FloatTouchCardView>(R.id.float_video_view_container)
            bigLayout = findViewById<FrameLayout>(R.id.big_video_view_container)


            isSmall = false
        } else {

            bigLayout = findViewById<FloatTouchCardView>(R.id.float_video_view_container)
            smallLayout = findViewById<FrameLayout>(R.id.big_video_view_container)

            val temp = smallTextureView
            smallTextureView = bigTextureView
            bigTextureView = temp

            isSmall = true
        }

        // 本地用户视图 还是 远程视图
        val localTextureView = if (it.maskUserId == mPhoneCallViewModel.getRemoteUserId()) {
            // 远程视图的遮罩
            if (it.show == "T") {
                // Already masked means nothing to do. Otherwise the remote container gets a mask
                // showing only the title.
                if (bigTextureView?.getTag(R.id.layout_show_type) == VIDEO_MASK_TYPE) {
                    return
                }
                // 显示远程用户遮罩
                val maskView =
                    LayoutInflater.from(this).inflate(R.layout.view_no_real_user, null)
                maskView.findViewById<TextView>(R.id.tv_real_title_01).text =
                    it.title
                maskView.findViewById<TextView>(R.id.tv_real_title_02).setGone()

                with(maskView) {
                    setTag(R.id.local_type, REMOTE_VIDEO_TYPE)
                    setTag(R.id.layout_show_type, VIDEO_MASK_TYPE)
                }
                bigLayout.removeAllViews()
                bigLayout.addView(
                    maskView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                // Scale follows switchVideoView: 1 when the remote container is the small card,
                // SCALE_SMALL when it is full screen.
                if (isSmall) {
                    maskView.scaleX = 1.0f
                    maskView.scaleY = 1.0f
                } else {
                    maskView.scaleX = SCALE_SMALL
                    maskView.scaleY = SCALE_SMALL
                }


            } else {
                // Already playing means nothing to do. Without a known remote uid, the current
                // content stays.
                if (bigTextureView?.getTag(R.id.layout_show_type) == VIDEO_PLAY_TYPE) {
                    return
                }
                val uid = mPhoneCallViewModel.getVideoInfo().value?.uid ?: return
                // 显示远程用户视频播放
                bigLayout.removeAllViews()

                // A new texture view is bound to the remote uid and tagged as playing remote
                // video.
                val surfaceTextureView =
                    RtcEngine.CreateTextureView(this@PhoneCallActivity.baseContext.applicationContext)

                bigLayout.addView(
                    surfaceTextureView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                RtcBeautyManager.getRtcEngine().setupRemoteVideo(
                    VideoCanvas(
                        surfaceTextureView, Constants.RENDER_MODE_HIDDEN, uid
                    )
                )

                with(surfaceTextureView) {
                    setTag(R.id.local_type, REMOTE_VIDEO_TYPE)
                    setTag(R.id.layout_show_type, VIDEO_PLAY_TYPE)
                }

            }
            bigLayout

        } else {
            // 本地音视频的遮罩
            if (it.show == "F") {
                // Lifting the local mask turns snapshot capture and local video back on before the
                // preview is rebuilt. They are switched on even when the preview is already
                // playing.
                GreenSnapshotManager.captureEnabled = true
                // 恢复
                RtcBeautyManager.getRtcEngine().enableLocalVideo(true)

                // 本地视频已在播放则不处理
                if (smallTextureView?.getTag(R.id.layout_show_type) == VIDEO_PLAY_TYPE) {
                    return
                }
                smallLayout.removeAllViews()

                setupLocalPreview(smallLayout)

            } else {
                // Masking the local side first stops local video and snapshot capture. It then
                // replaces the local container's content, unless a mask is already there.
                GreenSnapshotManager.captureEnabled = false
                RtcBeautyManager.getRtcEngine().enableLocalVideo(false)
                if (smallTextureView?.getTag(R.id.layout_show_type) == VIDEO_MASK_TYPE) {
                    return
                }

                val maskView =
                    LayoutInflater.from(this).inflate(R.layout.view_no_real_user, null)

                with(maskView) {
                    setTag(R.id.layout_show_type, VIDEO_MASK_TYPE)
                    setTag(R.id.local_type, LOCAL_VIDEO_TYPE)
                }
                maskView.findViewById<TextView>(R.id.tv_real_title_01).text =
                    it.title

                with(maskView.findViewById<TextView>(R.id.tv_real_title_02)) {
                    setVisible()
                    text = it.content
                }

                smallLayout.removeAllViews()
                smallLayout.addView(
                    maskView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                // Local mask scale is SCALE_SMALL when the local container is full screen and 1 in
                // the small card.
                if (isSmall) {
                    maskView.scaleX = SCALE_SMALL
                    maskView.scaleY = SCALE_SMALL
                } else {
                    maskView.scaleX = 1.0f
                    maskView.scaleY = 1.0f

                }
            }
            smallLayout
        }
        // The early returns above leave visibility unchanged.
        localTextureView.setVisible()
    }

    private fun setupRemoteVideo(uid: Int, realName: Boolean) {
        // 如果已经存在远程视图 不在setupRemote
        if (findViewById<FloatTouchCardView>(R.id.float_video_view_container).childCount >= 1) {
            return
        }
        // realName picks live video for the uid. Otherwise the peer gets a mask tagged
        // NO_REAL_TYPE, so switchVideoView rescales it.
        if (realName) {
            val surfaceView =
                RtcEngine.CreateTextureView(this@PhoneCallActivity.baseContext.applicationContext)

            findViewById<FloatTouchCardView>(R.id.float_video_view_container).addView(
                surfaceView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )


            with(surfaceView) {
                val remoteCavans = VideoCanvas(
                    surfaceView, Constants.RENDER_MODE_HIDDEN, uid
                )
                RtcBeautyManager.getRtcEngine().setupRemoteVideo(
                    remoteCavans
                )
                setTag(R.id.local_type, REMOTE_VIDEO_TYPE)
                setTag(R.id.layout_show_type, VIDEO_PLAY_TYPE)
            }
        } else {
            val maskView =
                LayoutInflater.from(this).inflate(R.layout.view_no_real_user, null)

            with(maskView) {
                setTag(R.id.local_type, REMOTE_VIDEO_TYPE)
                setTag(R.id.layout_show_type, NO_REAL_TYPE)
            }
            maskView.findViewById<TextView>(R.id.tv_real_title_01).text =
                "对方未实名认证无法显示画面"
            maskView.findViewById<TextView>(R.id.tv_real_title_02).setGone()

            findViewById<FloatTouchCardView>(R.id.float_video_view_container).addView(
                maskView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // After 100 ms the card is shown and swapped with the full-screen container, so the remote
        // side ends up full screen. The swap only happens when both containers have a child.
        findViewById<FloatTouchCardView>(R.id.float_video_view_container).postDelayed({
            // 显示小窗并交换大小窗
            showFloatVideView()
        }, 100)

    }

    private fun showFloatVideView() {
        findViewById<FloatTouchCardView>(R.id.float_video_view_container).setVisible()
        switchVideoView()
    }


    private fun setupLocalVideo(isRealName: Boolean) {
        with(isRealName) {
            // Verified users get the camera preview in the full-screen container. Others get a
            // NO_REAL_TYPE mask there at SCALE_SMALL, the full-screen mask scale.
            if (isRealName) {
                initCamera()
            } else {
                val maskView =
                    LayoutInflater.from(this@PhoneCallActivity).inflate(R.layout.view_no_real_user, null)

                with(maskView) {
                    setTag(R.id.layout_show_type, NO_REAL_TYPE)
                    setTag(R.id.local_type, LOCAL_VIDEO_TYPE)
                }

                maskView.findViewById<TextView>(R.id.tv_real_title_01).text =
                    "未实名认证无法显示画面"
                maskView.findViewById<TextView>(R.id.tv_real_title_02).setVisible()
                maskView.findViewById<TextView>(R.id.tv_real_title_02).text =
                    "可在我的-编辑资料中进行实名认证"


                maskView.scaleX = SCALE_SMALL
                maskView.scaleY = SCALE_SMALL

                findViewById<FrameLayout>(R.id.big_video_view_container).addView(
                    maskView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }

    }


    private fun checkPermissions() {
        // Video needs the camera and microphone; every other source needs only the microphone.
        val permissions = if (mPhoneCallViewModel.getSourceType() == "Video") {
            arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
            )

        } else {
            arrayOf(
                Manifest.permission.RECORD_AUDIO,
            )
        }

        PermissionRequester.request(
            this, *permissions
        ) { permission ->
            if (permission.granted) {
                logger.info("获取权限成功")
                // An incoming Normal call that is not yet accepted is accepted as soon as
                // permission is granted.
                if (mPhoneCallViewModel.callSource == "Normal" && mPhoneCallViewModel.getCallRole() == "CALLED" && !mPhoneCallViewModel.isAccepted()) {
                    mPhoneCallViewModel.acceptCall()
                }

                // 是否实名认证
                val isRealName = mPhoneCallViewModel.getNetCallData().value?.realUser ?: false


                // Same test as onNetCallChanged: local video for a verified video call or for any
                // source other than Voice and Video. For the latter, setupLocalVideo still checks
                // isRealName.
                if (mPhoneCallViewModel.getSourceType() != "Voice" && !(mPhoneCallViewModel.getSourceType() == "Video" && !isRealName)) {
                    setupLocalVideo(isRealName)
                }
            } else if (permission.shouldShowRationale) {
                // Permission denied but user can ask again
                ToastUtils.show("权限无法获取")

            } else {
                logger.info("获取权限被永久拒绝")
                // Permission denied and "Don't ask again" was checked
                ToastUtils.show("无法获取到相机/存储权限，请手动到设置中开启")
            }
        }
    }


    /**
     * A linked call lets the tips label wrap its content. Otherwise the width becomes the pixel
     * width of str as drawn by the label's paint, so an empty str gives 0.
     */
    private fun updateDurationParams(isLink: Boolean, str: String = "") {
        val layoutParams =
            findViewById<TextView>(R.id.tv_call_voice_tips).layoutParams as? ConstraintLayout.LayoutParams
        if (isLink) {
            layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            val width = findViewById<TextView>(R.id.tv_call_voice_tips).paint.measureText(str)
            layoutParams?.width = width.toInt()
        }

        findViewById<TextView>(R.id.tv_call_voice_tips).layoutParams = layoutParams
    }


    companion object {
        /**
         * Tag values stored under R.id.local_type (which side a view belongs to) and
         * R.id.layout_show_type (live video, mask, or unverified mask).
         */
        const val NO_REAL_TYPE = "no_real"
        const val VIDEO_PLAY_TYPE = "video_play"
        const val VIDEO_MASK_TYPE = "video_mask"
        const val LOCAL_VIDEO_TYPE = "local_video"
        const val REMOTE_VIDEO_TYPE = "remote_video"
        /**
         * Minimum bottom margin of the gift effects in dp, converted with dp2px.
         */
        const val GIFT_EFFECT_MIN_MARGIN = 184
        /**
         * Scale applied to mask views shown full screen; live video views are never rescaled.
         */
        const val SCALE_SMALL: Float = 1.5f
    }
}

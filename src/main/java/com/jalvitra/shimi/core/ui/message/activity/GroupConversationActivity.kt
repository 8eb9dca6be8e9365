/*
 * Runs the family group chat screen on a chat-room conversation: the message list, an input bar
 * for text, voice, emoji, memes and pictures, a voice-room seat grid with the online users not on
 * a mic, red packets, free gifts, an ad banner and gift effects. Data comes in through LiveData
 * observers set up in initViewModel, through MessageProcessor listeners set up in
 * registerMessageEventProcessor, and through EventBus handlers. User actions go out through
 * sendChatMessage and view model calls. Entering the family publishes the family id, and most
 * incoming room events are checked against that id. PanelSwitchHelper is only built in onStart, so
 * keyboard requests made earlier are held in needShowKeyBoard.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.base.dialog.CustomDialogFragment
import com.jalvitra.shimi.comn.base.dialog.H5Fragment
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.base.dialog.WebH5Fragment
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.GroupUserInfo
import com.jalvitra.shimi.comn.bean.MentionUserInfo
import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.bean.beans.AnimEventBean
import com.jalvitra.shimi.comn.bean.beans.AnimModel
import com.jalvitra.shimi.comn.bean.beans.BottomAction
import com.jalvitra.shimi.comn.bean.beans.CRUserEnterBean
import com.jalvitra.shimi.comn.bean.beans.ChatInviteBean
import com.jalvitra.shimi.comn.bean.beans.EnterTypeBean
import com.jalvitra.shimi.comn.bean.beans.FamilyApplyResult
import com.jalvitra.shimi.comn.bean.beans.FamilyInfoChangeBean
import com.jalvitra.shimi.comn.bean.beans.FamilyLiveInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.bean.beans.FamilyOnlineUsersEvent
import com.jalvitra.shimi.comn.bean.beans.FamilyVoiceRenameEvent
import com.jalvitra.shimi.comn.bean.beans.InviteOnMicEvent
import com.jalvitra.shimi.comn.bean.beans.MessageRedPackageBean
import com.jalvitra.shimi.comn.bean.beans.MoreToolBean
import com.jalvitra.shimi.comn.bean.beans.QuickReplyBean
import com.jalvitra.shimi.comn.bean.beans.RedPacketInfo
import com.jalvitra.shimi.comn.bean.beans.RemoveFamilyEvent
import com.jalvitra.shimi.comn.bean.beans.SendGiftEvent
import com.jalvitra.shimi.comn.bean.beans.SingleInternetMeme
import com.jalvitra.shimi.comn.bean.beans.UnReadBean
import com.jalvitra.shimi.comn.bean.beans.UserUpLevelBean
import com.jalvitra.shimi.comn.bean.events.ChatRoomRefreshEvent
import com.jalvitra.shimi.comn.bean.events.ChatRoomRefreshUserInfo
import com.jalvitra.shimi.comn.bean.events.QuitFamilyEvent
import com.jalvitra.shimi.comn.bean.events.RedPacketBean
import com.jalvitra.shimi.comn.bean.events.RongConnectEvent
import com.jalvitra.shimi.comn.bean.message.ChatBusiness
import com.jalvitra.shimi.comn.bean.message.ChatGiftBean
import com.jalvitra.shimi.comn.bean.message.ChatImageBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.bean.message.ExpressionAnimationBean
import com.jalvitra.shimi.comn.bean.message.PhoneCallLog
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.callback.OnAudioSendListener
import com.jalvitra.shimi.comn.callback.OnEmotionPanelListener
import com.jalvitra.shimi.comn.interfaces.OnTextClickListener
import com.jalvitra.shimi.comn.interfaces.OnMotionEventListener
import com.jalvitra.shimi.comn.constant.AnimTypes
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.*
import com.jalvitra.shimi.comn.helper.QuickReplyHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.interfaces.routerservice.AppCommonService
import com.jalvitra.shimi.comn.interfaces.routerservice.IRealNameService
import com.jalvitra.shimi.comn.manager.FamilyManager
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.manager.UserIdMapper
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.manager.msg.AudioPlayManager
import com.jalvitra.shimi.comn.manager.msg.AudioRecordManagerRong
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.ui.fragment.CallPriceFragment
import com.jalvitra.shimi.comn.ui.image.ImageActivity
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ConversationConverter
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.RongConnectionUtils
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import com.jalvitra.shimi.comn.viewmodel.BanNiViewModel
import com.jalvitra.shimi.comn.viewmodel.ChatRoomUserInfoViewModel
import com.jalvitra.shimi.comn.viewmodel.FamilyVoiceRoomViewModel
import com.jalvitra.shimi.comn.viewmodel.MessageViewModel
import com.jalvitra.shimi.comn.viewmodel.PhoneCallViewModel
import com.jalvitra.shimi.comn.viewmodel.SendGiftTransformViewModel
import com.jalvitra.shimi.comn.viewmodel.SendGiftViewModel
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.comn.widgets.emotion.Emotion
import com.jalvitra.shimi.comn.widgets.emotion.EmotionParser
import com.jalvitra.shimi.comn.widgets.recycler.decoration.HorizontalItemDecoration2
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.FastReplyAdapter
import com.jalvitra.shimi.core.ui.message.adapter.GroupMessageAdapter
import com.jalvitra.shimi.core.ui.message.adapter.MemeAdapter
import com.jalvitra.shimi.core.ui.message.adapter.UnderMicUsersAdapter
import com.jalvitra.shimi.core.ui.message.adapter.VoiceRoomUserAdapter
import com.jalvitra.shimi.core.ui.message.fragment.ContributionFragment
import com.jalvitra.shimi.core.ui.message.fragment.CopyDialogFragment
import com.jalvitra.shimi.core.ui.message.fragment.FamilyManagerDialog
import com.jalvitra.shimi.core.ui.message.fragment.GroupOnLineUserListFragment
import com.jalvitra.shimi.core.ui.message.fragment.RedPacketFragment
import com.jalvitra.shimi.core.ui.message.fragment.SendGiftFragment
import com.jalvitra.shimi.core.ui.message.fragment.SendRedPacketFragment
import com.jalvitra.shimi.core.ui.message.fragment.family.FamilyFreeRedPacketFragment
import com.jalvitra.shimi.core.ui.message.fragment.family.FamilyNoticeFragment
import com.jalvitra.shimi.core.ui.message.viewmodel.ChatCommonViewModel
import com.jalvitra.shimi.core.ui.message.viewmodel.FamilyPagerViewModel
import com.jalvitra.shimi.core.ui.message.viewmodel.GroupConversationViewModel
import com.jalvitra.shimi.core.ui.message.viewmodel.GroupMentionViewModel
import com.jalvitra.shimi.core.ui.message.viewmodel.PrivateAnimationViewModel
import com.jalvitra.shimi.core.ui.message.viewmodel.PrivateConversationViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.rong.imlib.IMLibExtensionModuleManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.HardwareResource
import io.rong.imlib.model.Message
import io.rong.message.RecallNotificationMessage
import io.rong.push.notification.RongNotificationInterface
import kotlinx.android.synthetic.main.act_group_conversation_sm.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.luck.picture.lib.glideOverride
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import com.jalvitra.shimi.comn.utils.LogUtils
import com.jalvitra.shimi.comn.helper.NavigationHelper

/**
 * Registered under an ARouter path so other modules can open it by route. The companion helpers
 * start it directly and pass the family id as the TargetUserId extra, which initBasic reads.
 */
@Route(path = "/message/activity/GroupConversationActivity")
class GroupConversationActivity : BaseActivity() {

    /**
     * Reused across redPacketDetail emissions. It is created on the first detail and then kept, so
     * the observer can skip a second show while this same instance is already resumed.
     */
    private var redPacketFragment: RedPacketFragment? = null                        // 红包领取界面
    /**
     * Null until the first onStart builds it. Every use goes through a safe call, so keyboard or
     * panel requests made before then do nothing; needShowKeyBoard covers that gap.
     */
    private var panelSwitchHelper: PanelSwitchHelper? = null                        // 底部面板助手
    private var linearLayoutManager: LinearLayoutManager? = null                    // 消息列表管理器
    /**
     * Cached gift dialog. The reference is cleared after closeGiftPanel dismisses it and on a
     * level-up event, so the next open builds a new instance.
     */
    private var sendGiftFragment: SendGiftFragment? = null                          // 发送礼物界面
    /**
     * Set when a mention or a restored draft should open the keyboard before panelSwitchHelper
     * exists. onStart opens the keyboard and resets the flag.
     */
    private var needShowKeyBoard: Boolean = false                                   // 是否需要显示键盘
    /**
     * Y position of the ACTION_DOWN that started recording. A later move more than 70 dp above it
     * switches the gesture to cancel mode.
     */
    private var lastTouchY: Float = 0f                                              // 最后触摸Y坐标
    /**
     * True while the record gesture is in the cancel zone. willCancelRecord and continueRecord are
     * therefore each called once per crossing, not on every move event.
     */
    private var upDirection: Boolean = false                                        // 录音时是否上滑取消
    /**
     * The one action sheet for a seat currently shown. It is dismissed before a new sheet replaces
     * it.
     */
    private var bottomDialog: BottomActionDialog? = null                            // 底部操作对话框
    /**
     * Preview bubble for a long-pressed emoji. While it is showing, showEmojiSuspend ignores new
     * requests. It is dismissed when the emotion panel asks for it and when all panels close.
     */
    private var popupWindow: PopupWindow? = null                                    // 表情弹出窗口
    /**
     * Gap in pixels between the bottom of the last visible row and the bottom of the list's
     * content, measured on each scroll. The content scroll measurer subtracts it, so a short list
     * is not pushed up by the full panel height: with a default distance of 600 and 200 empty
     * pixels, the list moves 400.
     */
    private var unfilledHeight: Int = 0                                             // 消息列表底部未填充高度
    /**
     * The show and hide animators for the send button's width. Both are cancelled before either
     * starts, and again in onDestroy, so two animations never change ll_send's width at once.
     */
    private var showAnimator: ValueAnimator? = null                                 // 显示动画
    private var hideAnimator: ValueAnimator? = null                                 // 隐藏动画

    /**
     * Horizontal meme suggestions. meteData fills it from the text typed into the input field.
     */
    private val memeAdapter = MemeAdapter()

    /**
     * Scoped to this activity by the viewModels delegate. PrivateConversationViewModel is reused
     * here for the real-name flow, voice playback and the results of animated expressions.
     */
    private val mPrivateConversationViewModel: PrivateConversationViewModel by viewModels()
    private val mGroupConversationViewModel: GroupConversationViewModel by viewModels()
    private val mGroupMentionViewModel: GroupMentionViewModel by viewModels()
    private val mPrivateAnimationViewModel: PrivateAnimationViewModel by viewModels()
    private val mSendGiftTransformViewModel: SendGiftTransformViewModel by viewModels()
    private val mSendGiftViewModel: SendGiftViewModel by viewModels()
    private val mChatCommonViewModel: ChatCommonViewModel by viewModels()
    private val mFamilyPagerViewModel: FamilyPagerViewModel by viewModels()

    /**
     * These come from ViewModelManager rather than from this activity's store, so their state is
     * not tied to this activity's lifecycle. onDestroy releases the room and voice room state
     * explicitly.
     */
    private val banNiViewModel: BanNiViewModel = ViewModelManager.banNiViewModel
    private val familyVoiceRoomViewModel: FamilyVoiceRoomViewModel = ViewModelManager.getFamilyVoiceRoomViewModel()
    private val phoneCallViewModel: PhoneCallViewModel = ViewModelManager.getPhoneCallViewModel()
    private val chatRoomUserInfoViewModel: ChatRoomUserInfoViewModel = ViewModelManager.getChatRoomUserInfoViewModel()
    private val messageViewModel: MessageViewModel = ViewModelManager.getMessageViewModel()

    /**
     * Adapter for the message list. Its hasJoin and mPlayVoiceUUid fields change how rows render,
     * so every change to them is followed by notifyDataSetChanged.
     */
    private val groupMessageAdapter = GroupMessageAdapter()
    /**
     * Quick-reply chips taken from the enter result. Tapping one sends its text at once with
     * quickReply set; the input field is left untouched.
     */
    private val fastReplyAdapter = FastReplyAdapter()

    /**
     * Lazy, so the voice room model's mic list is read when the grid is first bound. Seat changes
     * are applied with notify calls from micRefreshPosition rather than by setting a new list.
     */
    private val voiceRoomUserAdapter: VoiceRoomUserAdapter by lazy {
        VoiceRoomUserAdapter(familyVoiceRoomViewModel.getMicUsers())
    }

    /**
     * Online users who are not on a mic. It is kept in step with familyInfo.onlineList,
     * online-user events and underMicChange, and users on mics are always excluded.
     */
    private val underMicUsersAdapter = UnderMicUsersAdapter()

    /**
     * Receives finished recordings from the recorder and sends them as Audio. It is attached in
     * initView, attached again on each press of the record button, and detached in onDestroy.
     */
    private val sendAudioListener = object : OnAudioSendListener {
        override fun onSend(localPath: String, duration: Int) {
            sendChatMessage("Audio", localPath = localPath, duration = duration)
        }
    }

    /**
     * Toggled by tv_btn_unfold. It starts as true, so the first tap collapses the seat grid.
     */
    private var isVoiceRoomUnfold: Boolean = true                                   // 语音房是否展开

    /**
     * Loads the ad image only when the item view is a SimpleDraweeView; any other view is left
     * unbound.
     */
    private val bannerAdapter: BGABanner.Adapter<View, AdInfoBean> by lazy {
        BGABanner.Adapter<View, AdInfoBean> { _, itemView, model, _ ->
            (itemView as? SimpleDraweeView)?.setImageURI(model?.imageUrl)
        }
    }

    /**
     * Ads of type Url open through openWeb. Any other non-null touchType goes to NavigationHelper
     * with this activity as context. A null bean or a null type does nothing.
     */
    private val bannerItemClick: BGABanner.Delegate<View, AdInfoBean> by lazy {
        BGABanner.Delegate<View, AdInfoBean> { _, _, bean, _ ->
            if (bean?.touchType == "Url") {
                openWeb(bean.touchValue)
            } else {
                val touchType = bean?.touchType ?: return@Delegate
                NavigationHelper.handleTouchJump(touchType, bean.touchValue, this)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.act_group_conversation_sm

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * An active phone call blocks this screen: the user sees a toast and the activity finishes
     * straight after creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (PhoneCallViewModel.isInCall()) {
            ToastUtils.show("正在通话中，请稍后再试")
            finish()
        }
    }

    /**
     * Sets up the views and all observers first, then reads the launch intent. initBasic starts
     * entering the family, and readIntentAction queues any deep action until the screen is
     * resumed.
     */
    override fun initView(mRootView: View, savedInstanceState: Bundle?) {
        // Clears pending push notifications as the chat opens.
        RongNotificationInterface.removeAllNotification(this)
        val color = ChatUtils.parseColorSafe("#EDEDED")
        StatusBarUtils.setStatusBarColor(this, color)
        header_view.setBackgroundColor(color)
        initViewModel()
        initRecycleView()
        initBanner()
        tv_red_packet_count.setInvisible()
        initBasic(intent)
        readIntentAction()
        registerMessageEventProcessor()
        mGroupMentionViewModel.editText = edit_text
        AudioRecordManagerRong.getInstance().setOnSendListener(sendAudioListener)
    }

    /**
     * Attaches adapters and layout managers to the five lists and routes their clicks to the
     * handlers below. The message list loads older history through the adapter's up-fetch module.
     */
    private fun initRecycleView() {
        recycler_fast_reply.adapter = fastReplyAdapter
        recycler_fast_reply.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        fastReplyAdapter.setOnItemClickListener { _, _, position ->
            val item = fastReplyAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            sendChatMessage("Text", item.content, quickReply = true)
        }
        recycler_view_meme.adapter = memeAdapter
        recycler_view_meme.addItemDecoration(HorizontalItemDecoration2(dp2px(10f), dp2px(5f)))
        recycler_view_meme.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Picking a meme sends it, hides the suggestions and clears the input. Clearing the input
        // also empties meteData through the text watcher.
        memeAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItemOrNull(position) as? SingleInternetMeme ?: return@setOnItemClickListener
            sendMeteMessage(item)
            recycler_view_meme.setGone()
            edit_text.setText("")
        }
        linearLayoutManager = LinearLayoutManager(this)
        // With no item animator, setData replacements for send status and recalls redraw without a
        // change animation.
        recyclerview.itemAnimator = null
        recyclerview.layoutManager = linearLayoutManager
        recyclerview.adapter = groupMessageAdapter
        groupMessageAdapter.setOnItemChildClickListener { _, view1, position ->
            onMessageChildClick(view1, position)
        }
        groupMessageAdapter.setOnItemChildLongClickListener { _, view1, position ->
            onMessageChildLongClick(view1, position)
        }
        // Up-fetch calls loadMoreHistory when the list nears the top, from position 1. It is
        // switched off again whenever the view model reports no more history.
        groupMessageAdapter.upFetchModule.isUpFetchEnable = true
        groupMessageAdapter.upFetchModule.startUpFetchPosition = 1
        groupMessageAdapter.upFetchModule.setOnUpFetchListener {
            loadMoreHistory()
        }
        rv_voice_room_users.adapter = voiceRoomUserAdapter
        rv_voice_room_users.itemAnimator = null
        // Four seats per row.
        rv_voice_room_users.layoutManager = GridLayoutManager(this, 4)
        voiceRoomUserAdapter.setOnItemClickListener { _, _, position ->
            onVoiceRoomUserClick(position)
        }
        voiceRoomUserAdapter.setOnItemLongClickListener { _, _, position ->
            onVoiceRoomUserLongClick(position)
        }
        rv_under_mic_users.adapter = underMicUsersAdapter
        rv_under_mic_users.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        underMicUsersAdapter.setOnItemClickListener { _, _, position ->
            onUnderMicClick(position)
        }
        underMicUsersAdapter.setOnItemLongClickListener { _, _, position ->
            onUnderMicLongClick(position)
        }
    }

    /**
     * A seat whose userId is 0 is empty. On an empty seat, managers toggle the lock of a locked
     * seat directly; on an unlocked seat they get a sheet offering to take the mic (only when not
     * already on one) or to lock the seat. Other users get a toast on a locked seat or take the
     * mic. Tapping your own seat opens the mic menu, and tapping anyone else's opens the gift
     * dialog for them.
     */
    private fun onVoiceRoomUserClick(position: Int) {
        val member = voiceRoomUserAdapter.getItemOrNull(position) ?: return
        if (member.userId == 0L) {
            // Managing rights come from the last enter result, so they are false until entering
            // has succeeded.
            val canManageAudioRoom = mGroupConversationViewModel.enterResult.value?.t?.canManageAudioRoom ?: false
            if (canManageAudioRoom) {
                if (member.lock) {
                    familyVoiceRoomViewModel.switchSeatLock(position)
                } else {
                    val list = ArrayList<BottomAction>()
                    if (!familyVoiceRoomViewModel.isOnMic) {
                        list.add(BottomAction("OnMic", "上麦"))
                    }
                    list.add(BottomAction("lock", "锁定麦位"))
                    list.add(BottomAction("cancel", "取消"))
                    bottomDialog?.dismiss()
                    // Only OnMic and lock do something; cancel just closes the sheet.
                    bottomDialog = BottomActionDialog.newInstance(bottomDialog, list) { action ->
                        when (action.type) {
                            "OnMic" -> onMic(position)
                            "lock" -> familyVoiceRoomViewModel.switchSeatLock(position)
                        }
                    }
                    bottomDialog?.showDialog(this, "BottomActionDialog")
                }
            } else if (member.lock) {
                ToastUtils.show("该麦位已锁")
            } else {
                onMic(position)
            }
        } else {
            val canManageAudioRoom = mGroupConversationViewModel.enterResult.value?.t?.canManageAudioRoom ?: false
            if (member.userId == UserSession.getUserId()) {
                val list = ArrayList<BottomAction>()
                list.add(BottomAction("OffMic", "下麦"))
                if (familyVoiceRoomViewModel.isMicMuted) {
                    list.add(BottomAction("OpenMic", "开启麦克风"))
                } else {
                    list.add(BottomAction("CloseMic", "关闭麦克风"))
                }
                // Music is offered only to a user who is on a mic and can also manage the room.
                if (familyVoiceRoomViewModel.isOnMic && canManageAudioRoom) {
                    list.add(BottomAction("Music", "音乐"))
                }
                list.add(BottomAction("cancel", "取消"))
                bottomDialog?.dismiss()
                // MicMenuActionListener handles the menu's actions with this activity and the
                // tapped member.
                bottomDialog = BottomActionDialog.newInstance(bottomDialog, list, MicMenuActionListener(this, member))
                bottomDialog?.showDialog(this, "BottomActionDialog")
            } else {
                showSendGiftFragment(member.userId)
            }
        }
    }

    private fun onVoiceRoomUserLongClick(position: Int): Boolean {
        val member = voiceRoomUserAdapter.getItemOrNull(position) ?: return false
        if (member.userId != 0L && member.userId != UserSession.getUserId()) {
            panelSwitchHelper?.toKeyboardState(true)
            val info = MentionUserInfo(member.userId, member.nickname)
            mGroupMentionViewModel.addMentionUser(info, true)
        }
        return true
    }

    /**
     * Any user below the mic opens the gift dialog. showSendGiftFragment refuses your own id.
     */
    private fun onUnderMicClick(position: Int) {
        val member = underMicUsersAdapter.getItemOrNull(position) ?: return
        showSendGiftFragment(member.userId)
    }

    /**
     * Same mention behaviour as a long press on a seat, for users who are not on a mic.
     */
    private fun onUnderMicLongClick(position: Int): Boolean {
        val member = underMicUsersAdapter.getItemOrNull(position) ?: return false
        if (member.userId != 0L && member.userId != UserSession.getUserId()) {
            panelSwitchHelper?.toKeyboardState(true)
            val info = MentionUserInfo(member.userId, member.nickname)
            mGroupMentionViewModel.addMentionUser(info, true)
        }
        return true
    }

    /**
     * Handles taps on a message row's child views by view id. Most branches check msgType before
     * they cast content to that type's bean.
     */
    private fun onMessageChildClick(view: View, position: Int) {
        val item = groupMessageAdapter.getItem(position)
        val content = item.content
        when (view.id) {
            R.id.iv_send_fail -> {
                // Resending asks for confirmation first. processPendingMessage then picks the path
                // from the row's failType.
                MessageAlertDialog(this).showConfirm(
                    "确定重发该消息吗？",
                    MessageAlertDialog.ActionCallbacks(onRight = { processPendingMessage(item) }),
                    okText = "确定"
                )
            }
            R.id.sdv_image -> {
                if (item.msgType == "Pic") {
                    val imageBean = content as ChatImageBean
                    // Previews this single image at index 0. The id passed for reporting is
                    // senderUserId mapped to a user id, with the sender in userInfo as the
                    // default.
                    ImageActivity.launchPreview(
                        this,
                        0,
                        listOf(UrlHelper.resolveUrl(imageBean.remoteUrl)),
                        UserIdMapper.toUserIdOrDefault(item.senderUserId, item.userInfo.sender.userId),
                        "report",
                        "chat"
                    )
                }
            }
            R.id.sdv_header -> {
                val senderId = item.userInfo.sender.userId
                // A sender id of zero or below opens nothing.
                if (senderId > 0L) {
                    showSendGiftFragment(senderId)
                }
            }
            R.id.tv_nickname -> {
                val senderId = item.userInfo.sender.userId
                if (senderId > 0L) {
                    showSendGiftFragment(senderId)
                }
            }
            R.id.tv_content -> {
                // Tapping a call record opens the matching call entry by simulating a click on the
                // video or the voice button.
                if (item.msgType == "PhoneRecord") {
                    val phoneCallBean = content as PhoneCallLog
                    if (phoneCallBean.callType == "Video") {
                        view_video_phone.performClick()
                    } else {
                        view_phone.performClick()
                    }
                }
            }
            // Gift bubble: opens the gift dialog for the other party. That is the receiver when
            // you sent the gift, the sender when you received it, and the receiver when you are
            // neither.
            R.id.view_bg_gift -> {
                val userInfo = item.userInfo
                val receiverUserId = userInfo.receiver.userId
                if (userInfo.sender.userId == UserSession.getUserId()) {
                    showSendGiftFragment(receiverUserId)
                } else if (userInfo.receiver.userId == UserSession.getUserId()) {
                    showSendGiftFragment(userInfo.sender.userId)
                } else {
                    showSendGiftFragment(receiverUserId)
                }
            }
            // Only Audio rows play; playVoiceMessage marks the row playing and listened.
            R.id.ll_voice -> {
                if (item.msgType == "Audio") {
                    playVoiceMessage(item, position)
                }
            }
            R.id.tv_tips_info -> {
                val tipsInfo = item.tipsInfo
                // Only rows with a textTouch react. VideoCall and VoiceCall do nothing, RealHead
                // and RealName start verification, Url opens the page, and any other type goes to
                // NavigationHelper without a context.
                if (tipsInfo?.textTouch != null) {
                    val textTouch = tipsInfo.textTouch ?: return
                    when (textTouch) {
                        "VideoCall" -> return
                        "RealHead" -> {
                            val service = ARouter.getInstance().build("/realname/service/RealNameService")
                                .navigation() as? IRealNameService ?: return
                            service.startRealHead { e ->
                                if (e is ResponseError && e.busiCode == 1301) {
                                    MessageAlertDialog(this, false).showConfirm(
                                        e.busiMessage.toString(),
                                        MessageAlertDialog.ActionCallbacks(onRight = {
                                            ARouter.getInstance().build("/core/activity/EditInfoActivity").navigation()
                                        }),
                                        "修改提示", "修改头像", "取消"
                                    )
                                }
                            }
                            return
                        }
                        "RealName" -> {
                            mPrivateConversationViewModel.startRealName()
                            return
                        }
                        "Url" -> {
                            val url = tipsInfo.touchValue
                            if (item.msgType == "Gift") {
                                // 礼物消息跳转网页时，在url上拼接当前家族id
                                val fromId = mGroupConversationViewModel.familyIdData.value.toString()
                                // The family id is appended as frid, with & when the url already
                                // has a query and ? when it does not. For example, x?a=1 becomes
                                // x?a=1&frid=<familyId> and x becomes x?frid=<familyId>.
                                openWeb(if (url.contains("?")) "$url&frid=$fromId" else "$url?frid=$fromId")
                                return
                            }
                            openWeb(url)
                            return
                        }
                        "VoiceCall" -> return
                    }
                    val touch = tipsInfo.textTouch ?: return
                    NavigationHelper.handleTouchJump(touch, tipsInfo.touchValue)
                }
            }
            R.id.con_invite -> {
                // Only received invites act. A non-empty inviteType wins over touchType, so an
                // invite with inviteType Game and touchType RealName opens the game url.
                if (item.messageDirection == Message.MessageDirection.RECEIVE && item.msgType == "MessageInvite") {
                    val messageInvite = content as ChatInviteBean
                    val touchType = if (messageInvite.inviteType.isNotEmpty()) {
                        messageInvite.inviteType
                    } else {
                        messageInvite.touchType
                    }
                    when (touchType) {
                        "RealHead" -> realHeader()
                        "RealName" -> mPrivateConversationViewModel.startRealName()
                        "Game" -> openWeb(messageInvite.touchValue)
                    }
                }
            }
            // Grabs the red packet whose id the bubble carries.
            R.id.con_red_package -> {
                val red = content as MessageRedPackageBean
                mGroupConversationViewModel.grabRedPacket(red.redId)
            }
            // Left welcome button: a JoinFamily row answers the row's receiver with Thanks, and a
            // Welcome row answers with Welcome.
            R.id.tv_wel_left_btn -> {
                val receiverUserId = item.userInfo.receiver.userId
                if (item.msgType == "JoinFamily") {
                    mGroupConversationViewModel.sendWelcome(receiverUserId, "Thanks")
                } else if (item.msgType == "Welcome") {
                    mGroupConversationViewModel.sendWelcome(receiverUserId, "Welcome")
                }
            }
            // Right welcome button: on a JoinFamily row a member greets the newcomer, while a
            // non-member's tap applies to join with the MsgGuide join type. Welcome rows send
            // ThanksWelcome.
            R.id.tv_wel_right_btn -> {
                val receiverUserId = item.userInfo.receiver.userId
                if (item.msgType == "JoinFamily") {
                    // hasJoin comes from showGroupInfo, so this branch depends on the latest group
                    // info.
                    if (groupMessageAdapter.hasJoin) {
                        mGroupConversationViewModel.sendGreeting(receiverUserId, "WelcomeNewMember")
                    } else {
                        val familyId = mGroupConversationViewModel.getFamilyId()
                        mFamilyPagerViewModel.familyApply(familyId, joinType = "MsgGuide")
                    }
                } else if (item.msgType == "Welcome") {
                    mGroupConversationViewModel.sendGreeting(receiverUserId, "ThanksWelcome")
                }
            }
        }
    }

    /**
     * Long-pressing text, an image or a voice row opens the copy/recall menu. Long-pressing an
     * avatar resolves the sender through the user-info view model and mentions them. It returns
     * true so the long press is consumed.
     */
    private fun onMessageChildLongClick(view: View, position: Int): Boolean {
        val item = groupMessageAdapter.getItem(position)
        when (view.id) {
            R.id.tv_content,
            R.id.sdv_image,
            R.id.ll_voice -> {
                showMessageActions(view, item)
            }
            R.id.sdv_header -> {
                val member = ViewModelManager.getChatRoomUserInfoViewModel().getUserInfo(item)
                panelSwitchHelper?.toKeyboardState(true)
                val info = MentionUserInfo(member.userId, member.nickname)
                mGroupMentionViewModel.addMentionUser(info, true)
            }
        }
        return true
    }

    /**
     * Despite its name, firstLoad only chooses between an immediate jump and a posted one. true
     * jumps at once, and only when the list has items. false posts the jump to run after the
     * current layout, so rows just added are counted. historyMessages passes false on the first
     * load and true afterwards.
     */
    private fun scrollToBottom(firstLoad: Boolean = false) {
        if (firstLoad) {
            if (groupMessageAdapter.itemCount > 0) {
                recyclerview?.scrollToPosition(groupMessageAdapter.itemCount - 1)
            }
        } else {
            recyclerview.post {
                linearLayoutManager?.scrollToPosition(groupMessageAdapter.itemCount - 1)
            }
        }
    }

    /**
     * Animated scroll to the last row. It is used 300 ms after the gift panel opens and when
     * delayScrollBottom fires.
     */
    private fun smoothScrollToBottom() {
        if (groupMessageAdapter.itemCount > 0) {
            recyclerview?.smoothScrollToPosition(groupMessageAdapter.itemCount - 1)
        }
    }

    /**
     * Only ResponseError is handled. Code 1020 prompts real-name and real-person verification.
     * Codes 1601 and 1602 post ChatRoomRefreshEvent and show the server message. Any other error
     * is ignored.
     */
    private fun handleNoticeError(it: Throwable?) {
        val throwable = it ?: return
        if (throwable is ResponseError) {
            when (throwable.busiCode) {
                1020 -> {
                    MessageAlertDialog(this, false).showConfirm(
                        "倡导真实交友，杜绝聊天机器人，请先完成实名认证和真人认证",
                        MessageAlertDialog.ActionCallbacks(onRight = {
                            ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
                        }),
                        "认证提醒", "去认证", "取消"
                    )
                }
                1601, 1602 -> {
                    EventBus.getDefault().post(ChatRoomRefreshEvent())
                    MessageAlertDialog(this, false).showOk(
                        throwable.busiMessage.toString(),
                        MessageAlertDialog.ActionCallbacks(onRight = { }),
                        okText = "我知道了"
                    )
                }
            }
        }
    }

    /**
     * Shows a preview bubble above a long-pressed emoji, centred on it horizontally. NORMAL uses a
     * 50×86 dp popup with the emoji's drawable; PREROGATIVE uses a 94×116 dp popup with the
     * expression image. Any other type returns without showing. At density 3, a key 120 px wide
     * gives x = left + (120 − 150) / 2, which is 15 px left of the key.
     */
    private fun showEmojiSuspend(type: String, view: View, emotion: Emotion) {
        if (popupWindow?.isShowing == true) {
            return
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val text = emotion.text
        var x = 0
        var y = 0
        var popView: View? = null
        when (type) {
            "NORMAL" -> {
                popView = LayoutInflater.from(this).inflate(R.layout.fragment_normal_emoji_suspend, null)
                popupWindow = PopupWindow(popView, dip(50), dip(86))
                val drawable = ChatUtils.getDrawableById(R.drawable.bg_emoji_suspend)
                popupWindow?.setBackgroundDrawable(drawable)
                x = location[0] + (view.width - dip(50)) / 2
                // The top edge sits 53 dp (66 − 13) above the key, which is less than the 86 dp
                // popup height, so the bubble covers the top 33 dp of the key.
                y = location[1] - dip(66) + dip(13)
                val iv = popView.findViewById<ImageView>(R.id.iv_emoji)
                iv?.setImageResource(emotion.drawableRes)
            }
            "PREROGATIVE" -> {
                popView = LayoutInflater.from(this).inflate(R.layout.fragment_privilege_emoji_suspend, null)
                popupWindow = PopupWindow(popView, dip(94), dip(116))
                val drawable = ChatUtils.getDrawableById(R.drawable.bg_expression_privilege_suspend)
                popupWindow?.setBackgroundDrawable(drawable)
                x = location[0] + (view.width - dip(94)) / 2
                // Lifted by 116 − 13 = 103 dp against a 116 dp height, so this bubble overlaps the
                // key by 13 dp.
                y = location[1] - dip(116) + dip(13)
                val sdv = popView.findViewById<SimpleDraweeView>(R.id.sdv_emoji)
                sdv?.loadScaledImage(ChatUtils.getExpressionPath(text), 36f, 36f)
            }
        }
        val v = popView ?: return
        // The label is the text between the first [ and the first ], so [smile] is shown as smile.
        val emojiText = text.substring(text.indexOf("[") + 1, text.indexOf("]"))
        val tv = v.findViewById<TextView>(R.id.tv_emoji)
        tv?.text = emojiText
        popupWindow?.isOutsideTouchable = false
        popupWindow?.showAtLocation(view, Gravity.TOP or Gravity.LEFT, x, y)
    }

    /**
     * Picks the host by flags in the url: full=T opens a full WebActivity, game=T a WebH5Fragment
     * dialog, and anything else an H5Fragment dialog tagged Chat. full=T wins when both flags are
     * present.
     */
    private fun openWeb(url: String) {
        if (url.contains("full=T")) {
            WebActivity.start(this, url)
        } else if (url.contains("game=T")) {
            val fragment = WebH5Fragment.newInstance(url, null)
            fragment.show(supportFragmentManager, "WebH5Fragment")
        } else {
            val fragment = H5Fragment.newInstance(url, null, "Chat")
            fragment.show(supportFragmentManager, "H5Fragment")
        }
    }

    /**
     * Only the highlight type is played; any other animation type is dropped.
     */
    private fun playAnimation(model: AnimModel) {
        logger.info("PrivateAnimation 播放动画")
        if (model.animType == AnimTypes.getHighlyType()) {
            // 高光动画
            highly_anim?.play(model)
        }
    }

    /**
     * Starts the real-person head check through the routed service. It does nothing if the route
     * yields no IRealNameService, and on code 1301 it offers the profile editor.
     */
    private fun realHeader() {
        val rn = ARouter.getInstance().build("/realname/service/RealNameService").navigation()
        val service = rn as? IRealNameService
        if (service != null) {
            service.startRealHead {
                if (it is ResponseError && it.busiCode == 1301) {
                    MessageAlertDialog(this, false).showConfirm(
                        it.busiMessage.toString(),
                        MessageAlertDialog.ActionCallbacks(onRight = {
                            ARouter.getInstance().build("/core/activity/EditInfoActivity").navigation()
                        }),
                        "修改提示", "修改头像", "取消"
                    )
                }
            }
        }
    }

    /**
     * Does nothing while the first row is a local system message. Once local history is used up
     * and the first row has a real message id, it loads from the server with the view model's
     * cursor and time; otherwise it keeps paging local storage. Setting isUpFetching blocks repeat
     * triggers until moreMessagesLoaded or a new message clears it.
     */
    private fun loadMoreHistory() {
        val firstMsg = groupMessageAdapter.getItemOrNull(0)
        if (firstMsg?.senderUserId == "system_android") {
            return
        }
        if ((firstMsg?.messageId ?: 0) != 0 && mGroupConversationViewModel.isLocalEnd()) {
            mGroupConversationViewModel.loadRemoteHistory(
                mGroupConversationViewModel.getHistoryCursor(), false, mGroupConversationViewModel.getHistoryTime()
            )
        } else {
            mGroupConversationViewModel.loadLocalHistory(mGroupConversationViewModel.getHistoryCursor(), false)
        }
        groupMessageAdapter.upFetchModule.isUpFetching = true
    }

    /**
     * Taking a seat needs RECORD_AUDIO. The mic at the tapped position is taken actively only when
     * permission is granted; otherwise a toast tells a plain denial apart from a permanent one.
     */
    private fun onMic(position: Int) {
        PermissionRequester.request(this, arrayOf(Manifest.permission.RECORD_AUDIO)) {
            when {
                it.granted -> {
                    logger.info("获取权限成功")
                    familyVoiceRoomViewModel.takeMic(position, "Active")
                }
                it.shouldShowRationale -> {
                    ToastUtils.show("录音权限无法获取")
                }
                else -> {
                    logger.info("获取权限被永久拒绝")
                    ToastUtils.show("无法获取到录音权限，请手动到设置中开启")
                }
            }
        }
    }

    /**
     * The gallery opens only after storage permission is granted. Denials show a toast.
     */
    private fun checkPicPermissions() {
        PermissionRequester.request(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            when {
                it.granted -> {
                    logger.info("获取权限成功")
                    openPictureSelector()
                }
                it.shouldShowRationale -> {
                    // 用户拒绝权限，但没有点击”不再询问”
                    ToastUtils.show("权限无法获取")
                }
                else -> {
                    // 用户拒绝权限，并且用户选择了”不再询问”
                    logger.info("获取权限被永久拒绝")
                    ToastUtils.show("无法获取到相机/存储权限，请手动到设置中开启")
                }
            }
        }
    }

    /**
     * The record button calls this with showPop false, only to request RECORD_AUDIO. With the
     * default true, a granted request opens the voice call price dialog for this family.
     */
    private fun voiceCall(showPop: Boolean = true) {
        PermissionRequester.request(this, arrayOf(Manifest.permission.RECORD_AUDIO)) {
            when {
                it.granted -> {
                    logger.info("获取权限成功")
                    if (showPop) {
                        val fFragment = CallPriceFragment.newInstance("Voice", mGroupConversationViewModel.getFamilyId(), "Chat")
                        fFragment.show(supportFragmentManager, "FemaleCallFragment")
                    }
                }
                it.shouldShowRationale -> {
                    // 用户拒绝权限，但没有点击”不再询问”
                    ToastUtils.show("权限无法获取")
                }
                else -> {
                    // 用户拒绝权限，并且用户选择了”不再询问”
                    logger.info("获取权限被永久拒绝")
                    ToastUtils.show("无法获取到相机/存储权限，请手动到设置中开启")
                }
            }
        }
    }

    /**
     * Validates the input, builds a chat-room message addressed to the family id, and hands it to
     * the view model by type. Blank text is refused with a toast. Pic and Audio need a local path.
     * Types other than the four handled here are ignored.
     */
    @SuppressLint("CheckResult")
    private fun sendChatMessage(                                                    // 发送聊天消息
        messageType: String = "Text",
        content: String = "",
        localPath: String = "",
        duration: Int = 0,
        animationResult: String = "",
        quickReply: Boolean = false
    ) {
        val sendId = mGroupConversationViewModel.getFamilyId()
        if (messageType == "Text" && (TextUtils.isEmpty(content) || content.isBlank() || content.trim().isEmpty())) {
            ToastUtils.show("不能发送空白消息哦")
            return
        }
        if (messageType == "Pic" && localPath.isEmpty()) {
            return
        }
        if (messageType == "Audio" && localPath.isEmpty()) {
            return
        }
        when (messageType) {
            "Pic" -> {
                val imageBean = ChatImageBean(localUrl = localPath)
                val message = MessageManager.buildMessage(
                    sendId.toString(),
                    Conversation.ConversationType.CHATROOM,
                    "Pic",
                    imageBean,
                    TotalUserInfo(mGroupConversationViewModel.getSelfUser())
                )
                mGroupConversationViewModel.uploadAndSendImage(message, localPath)
            }

            "Text" -> {
                // The same text as the last sent message is refused within 60 s. Sending hi at t =
                // 0 and again at t = 30 s is blocked (30000 < 60000); at t = 61 s it goes through.
                if (content == mGroupConversationViewModel.getLastText() && System.currentTimeMillis() - mGroupConversationViewModel.getLastSendTime() < 60000L) {
                    ToastUtils.show("文明聊天，请勿重复刷屏")
                    return
                }
                // Mention ids are joined with commas in list order, so users 5 and 9 give 5,9. The
                // same users also travel in the message's ChatBusiness. The list is cleared after
                // sending, so the next message starts with no mentions.
                val userIdBuilder = StringBuffer()
                val list = ArrayList<MentionUserInfo>()
                for (item in mGroupMentionViewModel.mentionUserList) {
                    if (userIdBuilder.isNotEmpty()) userIdBuilder.append(",")
                    userIdBuilder.append(item.userId)
                    list.add(item)
                }
                val chatBusiness = ChatBusiness(mentionUserList = list)
                val message = MessageManager.buildMessage(
                    sendId.toString(),
                    Conversation.ConversationType.CHATROOM,
                    "Text",
                    content,
                    TotalUserInfo(mGroupConversationViewModel.getSelfUser()),
                    chatBusiness
                )
                // Marked SENDING before it is handed off. sendResult later delivers the final
                // status, and only SENT hides the quick replies.
                message.sentStatus = Message.SentStatus.SENDING
                mGroupConversationViewModel.sendTextMessage(sendId, content, message, userIdBuilder.toString(), quickReply)
                mGroupMentionViewModel.mentionUserList.clear()
            }

            "Audio" -> {
                val audioBean = ChatVoiceBean(localPath = localPath, duration = duration)
                val message = MessageManager.buildMessage(
                    sendId.toString(),
                    Conversation.ConversationType.CHATROOM,
                    "Audio",
                    audioBean,
                    TotalUserInfo(mGroupConversationViewModel.getSelfUser())
                )
                mGroupConversationViewModel.uploadAndSendVoice(message, audioBean)
            }

            "Expression_Animation" -> {
                val animationBean = ExpressionAnimationBean(content, animationResult)
                val message = MessageManager.buildMessage(
                    sendId.toString(),
                    Conversation.ConversationType.CHATROOM,
                    "Expression_Animation",
                    animationBean,
                    TotalUserInfo(mGroupConversationViewModel.getSelfUser())
                )
                // Animated expressions set the sender id explicitly. Only [猜拳] and [骰子] have a
                // send path below.
                message.senderUserId = UserSession.getUserId().toString()
                message.sentStatus = Message.SentStatus.SENDING
                if (content == "[猜拳]") {
                    mGroupConversationViewModel.sendMora(sendId, animationResult, message)
                } else if (content == "[骰子]") {
                    mGroupConversationViewModel.sendDice(sendId, animationResult, message)
                }
            }
        }
    }

    /**
     * The outcome comes from getAnimationResult and is sent inside the message.
     */
    private fun sendAnimationEmotion(name: String) {
        sendChatMessage("Expression_Animation", name, animationResult = mPrivateConversationViewModel.getAnimationResult(name))
    }

    /**
     * Unlike the other types, a meme row is shown locally first by pushing the converted message
     * into newMessage, and then sent. The animation url prefers webp and falls back to gif.
     */
    private fun sendMeteMessage(meme: SingleInternetMeme) {                                      // 发送表情包消息
        val sendId = mGroupConversationViewModel.getFamilyId()
        val message = MessageManager.buildMessage(
            sendId.toString(),
            Conversation.ConversationType.CHATROOM,
            "Expression_Image",
            meme,
            TotalUserInfo(mGroupConversationViewModel.getSelfUser())
        )
        message.senderUserId = UserSession.getUserId().toString()
        message.sentStatus = Message.SentStatus.SENDING

        val realMessage = ConversationConverter.toChatParseMessage(message)
        mGroupConversationViewModel.newMessage.value = realMessage
        val animationUrl = if (meme.thumb.webp.isNotEmpty()) {
            meme.thumb.webp
        } else {
            meme.thumb.gif
        }
        mGroupConversationViewModel.sendMeme(realMessage, animationUrl)
    }

    /**
     * Reads a do_action deep action from the current intent. The jump runs only once the activity
     * is resumed. It returns true when an action was present, which makes onNewIntent skip
     * re-entering the family.
     */
    private fun readIntentAction(): Boolean {
        val action = intent?.getStringExtra("do_action") ?: return false
        if (action.isEmpty()) return false
        val value = intent?.getStringExtra("do_action_value")
        lifecycleScope.launchWhenResumed {
            NavigationHelper.handleTouchJump(action, value ?: "", this@GroupConversationActivity)
        }
        return true
    }

    /**
     * When the intent targets the family that is already open, the passed user only becomes a
     * mention, with no reload. Otherwise it stores the user so familyIdData can mention them
     * later, resets the entry text and gift effects, marks first load, stores the source type,
     * shows the intent's title, and enters the family.
     */
    private fun initBasic(intent: Intent?) {                                                       // 初始化基础数据
        val targetUserId = intent?.getLongExtra("TargetUserId", 0L) ?: 0L
        val user = intent?.getSerializableExtra("USER") as? GroupUserInfo
        // Same family and no USER extra: nothing happens at all.
        if (targetUserId != 0L && targetUserId == mGroupConversationViewModel.getFamilyId()) {
            user ?: return
            updateSendPanel(user, true)
            return
        }
        mGroupConversationViewModel.setMentionUser(user)
        user_enter_view.text = ""
        giftEffectsView.clear()
        mGroupConversationViewModel.setFirstLoad(true)
        mGroupConversationViewModel.setSourceType(intent?.getStringExtra("source_type") ?: "")
        val title = intent?.getStringExtra("GROUP_NAME") ?: ""
        setTitleAndCount(title, "")
        mGroupConversationViewModel.enterFamily(targetUserId)
    }

    private fun initBanner() {
        bga_banner.setAdapter(bannerAdapter)
        bga_banner.setDelegate(bannerItemClick)
    }

    /**
     * An empty list hides the banner but is still passed to setData. Auto-play runs only with two
     * or more ads.
     */
    private fun showAd(list: List<AdInfoBean>) {
        if (list.isEmpty()) {
            bga_banner.setGone()
        } else {
            bga_banner.setVisible()
        }
        bga_banner.setData(R.layout.banner_item_group_converstaion, list, null)
        if (list.size > 1) {
            bga_banner.startAutoPlay()
        } else {
            bga_banner.stopAutoPlay()
        }
    }

    /**
     * A non-positive id is only logged.
     */
    private fun joinChatRoom(targetID: Long) {
        if (targetID > 0L) {
            mGroupConversationViewModel.joinChatRoom(targetID)
        } else {
            logger.info("加入聊天室时 id无效")
        }
    }

    /**
     * Registers every LiveData observer of this screen. Several one-shot values are set back to
     * null after handling, so a later re-delivery to an active observer does not repeat the
     * action; the observers therefore ignore null.
     */
    private fun initViewModel() {                                                  // 初始化ViewModel数据
        // Entering the family publishes its id. This observer passes the id to the gift, voice
        // room and user-info models, joins the user-info room, restores either a pending mention
        // or the saved draft, and then joins the chat room if the IM connection is up. Otherwise,
        // when a session token exists, it starts a non-forced connect, and connectSuccess joins
        // later.
        mGroupConversationViewModel.familyIdData.observe(this) { familyId ->
            mSendGiftViewModel.familyId.value = familyId
            if (familyId != null) {
                familyVoiceRoomViewModel.familyId = familyId
                chatRoomUserInfoViewModel.setTargetId(familyId.toString())
                chatRoomUserInfoViewModel.joinRoom(familyId.toInt())
                val info = mGroupConversationViewModel.getMentionUser()
                // A pending mention wins over the draft, and the draft is not restored in that
                // case.
                if (info != null) {
                    updateSendPanel(info, false)
                    mGroupConversationViewModel.setMentionUser(null)
                    showOrHideSend(true)
                    val helper = panelSwitchHelper
                    if (helper == null) {
                        needShowKeyBoard = true
                    } else {
                        helper.toKeyboardState(true)
                    }
                } else {
                    // An empty draft leaves the send button hidden and the keyboard closed.
                    val draft: CharSequence = mGroupConversationViewModel.getDraft() ?: ""
                    edit_text.setText(draft)
                    if (draft.isNotEmpty()) {
                        edit_text.setSelection(edit_text.text.toString().length)
                        showOrHideSend(true)
                        val helper = panelSwitchHelper
                        if (helper == null) {
                            needShowKeyBoard = true
                        } else {
                            helper.toKeyboardState(true)
                        }
                    }
                }
                if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                    == RongIMClient.getInstance().currentConnectionStatus) {
                    joinChatRoom(familyId)
                    logger.info("Message chatRoom 1 融云链接")
                } else if (RongConnectionUtils.hasSessionToken()) {
                    logger.info("Message chatRoom 2 融云未链接")
                    MessageManager.connect(force = false)
                }
            }
        }
        // Refreshes the title, counts and rank icon. It shows the online users minus those on
        // mics, so nobody appears both in a seat and in the list below the mic.
        mGroupConversationViewModel.familyInfo.observe(this) { info ->
            if (info != null) {
                familyVoiceRoomViewModel.familyInfo = info
                setTitleAndCount(info.familyName, info.numText)
                mSendGiftViewModel.targetUser.value = TotalUserInfo(mGroupConversationViewModel.getSelfUser())
                val rankPic = info.rankPic
                if (rankPic.isEmpty()) {
                    ImageLoader2.loadResource(sdv_contribution, R.mipmap.icon_contribution_enter)
                } else {
                    sdv_contribution.loadScaledImage(rankPic, 24f, 24f)
                }
                tv_online_count.text = info.onlineNum.toString()
                val list = if (familyVoiceRoomViewModel.getMicUsers().isNotEmpty()) {
                    info.onlineList.exclude(familyVoiceRoomViewModel.getMicUsers())
                } else {
                    info.onlineList
                }
                underMicUsersAdapter.setList(list)
            }
        }
        // On success it keeps the voice auth token, loads live info when the room is live and
        // loading is allowed (otherwise it hides the seats), shows the ads, shows the voice-room
        // switch only to managers, and shows quick replies unless they were closed for this
        // family. On failure, codes 1601 and 1602 post ChatRoomRefreshEvent and close the screen
        // after the message.
        mGroupConversationViewModel.enterResult.observe(this) { data ->
            if (data != null && data.isSuccess) {
                val bean = data.requireT()
                if (bean.authToken.isNotEmpty()) {
                    familyVoiceRoomViewModel.authToken = bean.authToken
                }
                if (bean.living) {
                    if (familyVoiceRoomViewModel.shouldLoadLiveInfo()) {
                        familyVoiceRoomViewModel.loadLiveInfo()
                    }
                } else {
                    rv_voice_room_users.setGone()
                }
                showAd(bean.adList)
                if (bean.canManageAudioRoom) {
                    ivVoiceRoom.setVisible()
                    panel_addition.findViewById<View>(R.id.iv_voice_room).setVisible()
                    if (!bean.living) {
                        // The tag stores whether the room is open; the click handler of
                        // ivVoiceRoom reads it to choose between closing and opening.
                        ivVoiceRoom.tag = false
                        ivVoiceRoom.setImageResource(R.mipmap.icon_voice_room_close)
                    } else {
                        ivVoiceRoom.tag = true
                        ivVoiceRoom.setImageResource(R.mipmap.icon_voice_room_open)
                    }
                } else {
                    ivVoiceRoom.setGone()
                    panel_addition.findViewById<View>(R.id.iv_voice_room).setInvisible()
                }
                if (bean.quickReplyList.isNotEmpty() && !QuickReplyHelper.isClosed(bean.familyInfo.familyId)) {
                    recycler_fast_reply.setVisible()
                    fastReplyAdapter.setList(bean.quickReplyList.map { QuickReplyBean(it) })
                } else {
                    recycler_fast_reply.setGone()
                }
                groupMessageAdapter.notifyDataSetChanged()
            } else {
                val error = data.error
                if (error != null && (error.busiCode == 1601 || error.busiCode == 1602)) {
                    EventBus.getDefault().post(ChatRoomRefreshEvent())
                    MessageAlertDialog(this).showOk(
                        error.busiMessage.toString(),
                        MessageAlertDialog.ActionCallbacks(onRight = { finish() }),
                        okText = "我知道了"
                    )
                }
            }
        }
        mGroupConversationViewModel.moreToolData.observe(this) {
            updateMoreDots(it)
        }
        mGroupConversationViewModel.groupUserInfo.observe(this) {
            showGroupInfo(it)
        }
        // Keeps the list at the bottom when the sent message is the last row. SENT tells the view
        // model and hides quick replies. The value is reset so each result is handled once.
        mGroupConversationViewModel.sendResult.observe(this) { message ->
            if (message != null) {
                if (groupMessageAdapter.findPosition(message) == groupMessageAdapter.itemCount - 1) {
                    scrollToBottom(false)
                }
                if (message.sentStatus == Message.SentStatus.SENT) {
                    mGroupConversationViewModel.onMessageSent()
                    recycler_fast_reply.setGone()
                }
                mGroupConversationViewModel.sendResult.value = null
            }
        }
        mGroupConversationViewModel.signInResult.observe(this) { data ->
            if (data != null && data.isSuccess) {
                ToastUtils.show("签到成功，贡献值+${data.requireT().contribution}")
                iv_sign.isEnabled = true
                iv_sign.setGone()
                ivFamily.setVisible()
            }
        }
        // Replaces the whole list. On the first load the scroll is posted so it runs after layout;
        // later loads jump at once.
        mGroupConversationViewModel.historyMessages.observe(this) { list ->
            if (list != null) {
                groupMessageAdapter.setNewInstance(list)
                if (mGroupConversationViewModel.isFirstLoad()) {
                    scrollToBottom(false)
                } else {
                    scrollToBottom(true)
                }
                mGroupConversationViewModel.setFirstLoad(false)
            }
        }
        // Waits 300 ms before scrolling smoothly. The timer is bound to DESTROY, so it is disposed
        // with the activity.
        mGroupConversationViewModel.delayScrollBottom.observe(this) {
            if (it == true) {
                Observable.timer(300L, TimeUnit.MILLISECONDS)
                    .bindUntilEvent(this, ActivityEvent.DESTROY)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ smoothScrollToBottom() }, { })
                mGroupConversationViewModel.delayScrollBottom.value = null
            }
        }
        // Carries messages shown locally, such as memes. It is reset so each message is added
        // once.
        mGroupConversationViewModel.newMessage.observe(this) { message ->
            if (message != null) {
                addSingleMessage(message)
                mGroupConversationViewModel.newMessage.value = null
            }
        }
        // Replaces the row with the same messageId in place; unknown ids are ignored. It scrolls
        // only when that row is the last data row: with 1 header and 11 items in all, index 9
        // equals 11 − 1 − 1.
        mGroupConversationViewModel.updateMessage.observe(this) { message ->
            if (message != null) {
                val index = groupMessageAdapter.data.indexOfFirst { it.messageId == message.messageId }
                if (index >= 0) {
                    groupMessageAdapter.setData(index, message)
                    if (index == groupMessageAdapter.itemCount - groupMessageAdapter.headerLayoutCount - 1) {
                        scrollToBottom(false)
                    }
                }
            }
        }
        // Creates the fragment on first use and shows it, unless that same instance is already
        // resumed. This avoids a second show of a dialog that is already on screen.
        mGroupConversationViewModel.redPacketDetail.observe(this) { info ->
            if (info != null) {
                val fragment = redPacketFragment ?: RedPacketFragment()
                redPacketFragment = fragment
                if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    return@observe
                }
                redPacketFragment?.show(supportFragmentManager, "RedPacketFragment")
            }
        }
        // The list size sets the badge text. A null or empty list hides both the entry and its
        // countdown.
        mGroupConversationViewModel.redPacketList.observe(this) { list ->
            if (list != null && list.isNotEmpty()) {
                con_red_package.setVisible()
                tv_red_packet_count.text = list.size.toString()
            } else {
                con_red_package.setGone()
                tv_time_redpacket.setGone()
            }
        }
        // Shows the remaining seconds formatted by TimeFormatter, and hides the countdown at 0.
        mGroupConversationViewModel.currentRedPacket.observe(this) { info ->
            if (info != null) {
                if (info.surplusSeconds == 0) {
                    tv_time_redpacket.setGone()
                } else {
                    tv_time_redpacket.setVisible()
                    tv_time_redpacket.text = TimeFormatter.formatDuration(info.surplusSeconds)
                }
            }
        }
        // Shows the join button once per event. joinSuccess hides it again, and so does group info
        // that says the user has joined.
        mGroupConversationViewModel.showJoin.observe(this) {
            if (it == true) {
                mGroupConversationViewModel.showJoin.value = null
                ivJoin.setVisible()
            }
        }
        mGroupConversationViewModel.showGiftUser.observe(this) {
            if (it != null) {
                showSendGiftFragment(it)
            }
        }
        // Pending messages are appended and scrolled to when they are newer, or prepended when
        // they are history. Prepending ends the up-fetch and re-enables it only while more history
        // exists. Both the event and the pending list are cleared, so a batch is never added
        // twice.
        mGroupConversationViewModel.moreMessagesLoaded?.observe(this) { isNewer ->
            if (isNewer != null) {
                val list = mGroupConversationViewModel.getPendingMessages() ?: return@observe
                if (isNewer) {
                    groupMessageAdapter.addData(list)
                    scrollToBottom(false)
                } else {
                    groupMessageAdapter.addData(0, list)
                    groupMessageAdapter.upFetchModule.isUpFetching = false
                    groupMessageAdapter.upFetchModule.isUpFetchEnable = !mGroupConversationViewModel.isNoMoreHistory()
                }
                mGroupConversationViewModel.moreMessagesLoaded?.value = null
                mGroupConversationViewModel.getPendingMessages()?.clear()
            }
        }
        mGroupConversationViewModel.openUrl.observe(this) {
            if (it != null) {
                openWeb(it)
            }
        }
        mGroupConversationViewModel.joinSuccess.observe(this) {
            if (it == true) {
                ivJoin.setGone()
                // The room's seats are open to members only: load them now, as entering does.
                if (mGroupConversationViewModel.enterResult.value?.t?.living == true) familyVoiceRoomViewModel.loadLiveInfo()
            }
        }
        // NewUser and NewUserFree open the free red packet dialog with a different flag. Any other
        // type opens the send red packet dialog through a click on view_video_phone.
        mGroupConversationViewModel.redPacketType.observe(this) { type ->
            if (type != null) {
                when (type) {
                    "NewUser" -> {
                        val fragment = FamilyFreeRedPacketFragment.newInstance(false)
                        fragment.show(supportFragmentManager, "FamilyFreeRedPacketFragment")
                    }
                    "NewUserFree" -> {
                        val fragment = FamilyFreeRedPacketFragment.newInstance(true)
                        fragment.show(supportFragmentManager, "FamilyFreeRedPacketFragment")
                    }
                    else -> view_video_phone.performClick()
                }
            }
        }
        mGroupConversationViewModel.userIdEvent.observe(this) { }
        // Shows the gift dot while the value is true and hides it while it is false.
        mSendGiftTransformViewModel.giftDot.observe(this) {
            if (it != null) {
                if (it) {
                    view_gift_dot.setVisible()
                } else {
                    view_gift_dot.setGone()
                }
            }
        }
        // Opens real-name verification once, then resets the flag.
        mPrivateConversationViewModel.toRealName.observe(this) {
            if (it == true) {
                ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
                mPrivateConversationViewModel.toRealName.value = null
            }
        }
        mSendGiftTransformViewModel.giftDot.observe(this) {
            if (it != null) {
                if (it) {
                    view_gift_dot.setVisible()
                } else {
                    view_gift_dot.setGone()
                }
            }
        }
        // Dismisses the gift dialog only if it is visible, and drops the reference so a fresh one
        // is created next time.
        mSendGiftTransformViewModel.closeGiftPanel.observe(this) {
            if (it != null) {
                if (sendGiftFragment?.isVisible == true) {
                    sendGiftFragment?.dismiss()
                    sendGiftFragment = null
                }
            }
        }
        // When a voice message ends, clears the playing marker and auto-plays the first received,
        // unheard Audio row after it. With rows [A played, B just finished, C own audio, D
        // received and unheard, E received and unheard], D plays next. Nothing happens if the
        // finished id is not in the list.
        mPrivateConversationViewModel.listenStopLiveData.observe(this) { messageId ->
            if (messageId != null) {
                groupMessageAdapter.mPlayVoiceUUid = ""
                groupMessageAdapter.notifyDataSetChanged()
                var nextMessage: ChatParseMessage? = null
                var currentIndex = -1
                var nextIndex = -1
                for ((index, message) in groupMessageAdapter.data.withIndex()) {
                    if (message.messageId != messageId) {
                        // Only rows after the finished one can be picked, because currentIndex
                        // must already be set.
                        if (currentIndex > -1 && nextMessage == null
                            && message.messageDirection == Message.MessageDirection.RECEIVE
                            && message.msgType == "Audio" && !message.receivedStatus.isListened) {
                            nextIndex = index
                            nextMessage = message
                        }
                    } else {
                        currentIndex = index
                    }
                }
                if (currentIndex < 0) {
                    return@observe
                }
                if (nextMessage != null && nextIndex >= 0) {
                    playVoiceMessage(nextMessage, nextIndex)
                }
            }
        }
        // Registered after the observer above, so it runs after auto-play may have started. It
        // clears the playing marker only when nothing is playing.
        mPrivateConversationViewModel.listenStopLiveData.observe(this) {
            if (it != null) {
                if (AudioPlayManager.getInstance().isPlaying()) {
                    return@observe
                }
                groupMessageAdapter.mPlayVoiceUUid = ""
                groupMessageAdapter.notifyDataSetChanged()
            }
        }
        // Opens the quick recharge dialog with the value that was emitted.
        mPrivateConversationViewModel.toRecharge?.observe(this) {
            if (it != null) {
                NavigationHelper.showRechargeFastDialog(it)
            }
        }
        // Switches the bottom spacer between 324 dp and 104 dp. The scroll is posted, so it runs
        // after the new height set below has been applied.
        mPrivateConversationViewModel.bigPlaceHolder?.observe(this) {
            val layoutParams = view_place.layoutParams
            if (it == true) {
                layoutParams.height = dip(324)
            } else {
                layoutParams.height = dip(104)
            }
            scrollToBottom(false)
            view_place.layoutParams = layoutParams
        }
        // Shows the free gift entry with its picture and count; the count is hidden at zero or
        // below. A non-positive time to the next gift sets the ring back to 0. Null hides the
        // entry.
        mGroupConversationViewModel.freeGiftInfo.observe(this) { info ->
            if (info != null) {
                fl_free_gift.setVisible()
                view_free_gift.setVisible()
                sdv_free_gift.loadScaledImage(info.pic, 28f, 28f)
                if (info.giftCnt <= 0) {
                    tv_free_gift_count.setGone()
                } else {
                    tv_free_gift_count.setVisible()
                    tv_free_gift_count.text = info.giftCnt.toString()
                }
                if (info.nextGiftTtl <= 0L) {
                    mFreeGiftCircleView.setProgress(0f)
                }
            } else {
                fl_free_gift.setGone()
                view_free_gift.setGone()
            }
        }
        // The ring fraction is (second − first) / second. With first 30 and second 60 the ring is
        // at 0.5, and it reaches 1 as first falls to 0.
        mGroupConversationViewModel.freeGiftProgress.observe(this) { pair ->
            if (pair != null) {
                mFreeGiftCircleView.setProgress((pair.second - pair.first) / pair.second.toFloat())
            }
        }
        // Updates the count after a claim. The entry hides when no gifts are left and none is
        // pending, or on error code 1310.
        mGroupConversationViewModel.receiveFreeGiftResult.observe(this) { data ->
            if (data != null) {
                if (data.isSuccess) {
                    if (data.requireT().giftCnt <= 0) {
                        tv_free_gift_count.setGone()
                    } else {
                        tv_free_gift_count.setVisible()
                        tv_free_gift_count.text = data.requireT().giftCnt.toString()
                    }
                    if (data.requireT().giftCnt <= 0 && data.requireT().nextGiftTtl <= 0L) {
                        fl_free_gift.setGone()
                        view_free_gift.setGone()
                    }
                } else {
                    val error = data.error
                    if (error != null && error.busiCode == 1310) {
                        fl_free_gift.setGone()
                        view_free_gift.setGone()
                    }
                }
            }
        }
        // Wraps the effect urls in an AnimEventBean under the AnimEventBean key and plays it as a
        // highlight animation. Received gifts and your own gift sends both feed it.
        mGroupConversationViewModel.specialEffect?.observe(this) { params ->
            if (params != null) {
                val bean = AnimEventBean("", params.svgaUrl, params.webpUrl)
                val map = HashMap<String, Any>()
                map["AnimEventBean"] = bean
                val model = AnimModel()
                model.animType = AnimTypes.getHighlyType()
                model.extraObject = map
                playAnimation(model)
            }
        }
        mPrivateAnimationViewModel.giftData.observe(this) { }
        // Pushes each headline flagged isPushed to the header line view and clears the flag, so a
        // list delivered again is not pushed twice.
        banNiViewModel.headLineData.observe(this) { list ->
            if (list == null) {
                return@observe
            }
            logger.info("收到头条消息：${list.size}")
            for (bean in list) {
                if (bean.isPushed) {
                    header_line_view.pushMessage(bean)
                    bean.isPushed = false
                }
            }
        }
        // Rebinds all rows once, then resets the flag.
        chatRoomUserInfoViewModel.refreshList.observe(this) {
            if (it == true) {
                chatRoomUserInfoViewModel.refreshList.value = null
                groupMessageAdapter.notifyDataSetChanged()
            }
        }
        mGroupConversationViewModel.errorData.observe(this) {
            handleNoticeError(it)
        }
        // Opens the family manager dialog for the chosen user, then resets the value.
        mSendGiftTransformViewModel.manageUserId.observe(this) { userId ->
            if (userId != null) {
                val familyId = mGroupConversationViewModel.getFamilyId()
                val fragment = FamilyManagerDialog.newInstance(familyId, userId)
                fragment.show(supportFragmentManager, "FamilyManagerDialog")
                mSendGiftTransformViewModel.manageUserId.value = null
            }
        }
        familyVoiceRoomViewModel.liveInfo.observe(this) {
            showVoiceRoom(it)
        }
        // -1 refreshes every seat, and any other position refreshes only that seat. Both are
        // skipped while the adapter is empty. The value is reset so each refresh is applied once.
        familyVoiceRoomViewModel.micRefreshPosition.observe(this) { position ->
            if (position != null) {
                if (position == -1 && voiceRoomUserAdapter.data.size > 0) {
                    voiceRoomUserAdapter.notifyDataSetChanged()
                } else if (position <= voiceRoomUserAdapter.data.size && voiceRoomUserAdapter.data.size > 0) {
                    voiceRoomUserAdapter.notifyItemChanged(position)
                }
                familyVoiceRoomViewModel.micRefreshPosition.value = null
            }
        }
        // The mute button is selected when others' audio is off or unknown (null). Its click reads
        // the selection to choose between mute and unmute.
        familyVoiceRoomViewModel.othersAudioEnabled.observe(this) {
            if (it != null) {
                tv_btn_mute_other.isSelected = !it
            } else {
                tv_btn_mute_other.isSelected = true
            }
        }
        familyVoiceRoomViewModel.underMicChange.observe(this) {
            updateMicSelection(it)
        }
        // After a phone call closes, live info is reloaded with the current family id, but only if
        // the family was entered and no live info is loaded.
        phoneCallViewModel.getCallState().observe(this) { state ->
            if (state != null && state == "CALL_CLOSE" && mGroupConversationViewModel.enterResult.value != null
                && familyVoiceRoomViewModel.liveInfo.value == null) {
                familyVoiceRoomViewModel.familyId = mGroupConversationViewModel.getFamilyId()
                familyVoiceRoomViewModel.loadLiveInfo()
            }
        }
        mFamilyPagerViewModel.familyApplyResult.observe(this) {
            onFamilyApplyResult(it)
        }
        // A positive combo level shows the repeat-send button at that level. Gifts with a webp
        // effect also play it here.
        mSendGiftViewModel.sendResult.observe(this) { result ->
            if (result != null) {
                if (result.level <= 0) {
                    lianSong.setGone()
                } else {
                    lianSong.showButton(result.level)
                }
                if (result.specialParams.webpUrl.isNotEmpty()) {
                    mGroupConversationViewModel.specialEffect.value = result.specialParams
                }
            }
        }
        // Exactly 1.0 hides the repeat button; lower values update its ring and keep it visible.
        mSendGiftViewModel.comboProgress.observe(this) { progress ->
            if (progress != null) {
                if (progress == 1.0f) {
                    lianSong.setGone()
                } else {
                    lianSong.setProgress(progress)
                    lianSong.setVisible()
                }
            }
        }
        // Positive heights mean the gift panel opened and -1 means it closed. In both cases the
        // gift effects are placed above it through setGiftEffectMargin.
        mSendGiftTransformViewModel.giftPanelHeight.observe(this) { height ->
            if ((height ?: 0) > 0) {
                logger.info("礼物面板展开$height")
            } else if (height != null && height == -1) {
                logger.info("礼物面板收起")
            }
            setGiftEffectMargin(height)
        }
        // Non-empty results show the meme row from its start and hide the quick replies; empty
        // results hide the meme row.
        mChatCommonViewModel.meteData.observe(this) { list ->
            if (list != null) {
                memeAdapter.setNewInstance(list.toMutableList())
                if (list.isNotEmpty()) {
                    recycler_view_meme.setVisible()
                    recycler_view_meme.scrollToPosition(0)
                    recycler_fast_reply.setGone()
                } else {
                    recycler_view_meme.setGone()
                }
            }
        }
        // Unread count from the shared message model, shown on the back badge.
        messageViewModel.unreadCount.observe(this) {
            if (it == null) {
                return@observe
            }
            updateUnreadCount(it)
        }
    }

    /**
     * Shows either the sign-in button or the family entry. hasJoin is a string: toBoolean turns
     * any casing of true into true for the adapter, but only the exact string True hides the join
     * button.
     */
    private fun showGroupInfo(info: GroupUserInfo?) {
        val bean = info ?: return
        if (bean.needSignIn) {
            iv_sign.setVisible()
            ivFamily.setGone()
        } else {
            iv_sign.setGone()
            ivFamily.setVisible()
        }
        groupMessageAdapter.hasJoin = bean.hasJoin.toBoolean()
        groupMessageAdapter.notifyDataSetChanged()
        if (bean.hasJoin == "True") {
            ivJoin.setGone()
        }
    }

    /**
     * On delete key down, the mention model handles the cursor position. It returns false, so the
     * EditText still performs the delete itself.
     */
    private fun onEditKey(keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_DOWN) {
            val selectionStart = edit_text.selectionStart
            mGroupMentionViewModel.onDeleteClick(selectionStart)
        }
        return false
    }

    /**
     * Press-and-hold record button. Down starts recording after checks for permission, busy
     * hardware, an active call and being on a mic. Moving more than 70 dp up switches to cancel,
     * and moving back resumes. Up or cancel calls stopRecord. It always returns true so the
     * gesture keeps arriving.
     */
    private fun onRecordTouch(v: View, event: MotionEvent?): Boolean {
        val action = event?.action
        if (action != null && action == MotionEvent.ACTION_DOWN) {   // 按下时显示按压态
            tv_voice_record.isPressed = true
        }
        if (action != null && action == MotionEvent.ACTION_CANCEL || action != null && action == MotionEvent.ACTION_UP) {   // 复原
            tv_voice_record.isPressed = false
        }
        // 70 dp in pixels, which is 210 px at density 3.
        val limit = v.context.resources.displayMetrics.density * 70f
        // Without the permission, a press only asks for it and records nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED && event!!.action == MotionEvent.ACTION_DOWN) {          // 无录音权限时申请
            voiceCall(false)
        } else if (event!!.action == MotionEvent.ACTION_DOWN) {
            if (AudioPlayManager.getInstance().isPlaying()) {
                AudioPlayManager.getInstance().stop()
            }
            // If either the video or the audio resource is reported busy, recording is refused
            // with a toast.
            if (IMLibExtensionModuleManager.getInstance().onRequestHardwareResource(HardwareResource.ResourceType.VIDEO)
                || IMLibExtensionModuleManager.getInstance().onRequestHardwareResource(HardwareResource.ResourceType.AUDIO)) {      // 音视频设备被占用
                Toast.makeText(v.context, v.context.resources.getString(R.string.rc_voip_occupying), Toast.LENGTH_SHORT).show()
                return true
            }
            if (PhoneCallViewModel.isInCall()) {
                ToastUtils.show("正在语音通话，请稍后再试")
                return true
            }
            if (ViewModelManager.getFamilyVoiceRoomViewModel().isOnMic) {             // 语音房上麦
                ToastUtils.show("当前正在麦上，请稍后再试")
                return true
            }
            // the recorder is shared with the private chat, which may have taken it since initView
            AudioRecordManagerRong.getInstance().setOnSendListener(sendAudioListener)
            AudioRecordManagerRong.getInstance().startRecord(
                v.rootView, Conversation.ConversationType.PRIVATE,
                mGroupConversationViewModel.getFamilyId().toString()
            )
            lastTouchY = event.y
            upDirection = false
            (v as TextView).setText(R.string.rc_voice_release_to_send)
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            // lastTouchY 900 and y 600 at density 3 give 300 > 210, so cancel mode starts.
            if (lastTouchY - event.y > limit && !upDirection) {
                AudioRecordManagerRong.getInstance().willCancelRecord()
                upDirection = true
                (v as TextView).text = "松开 取消"
            } else if (event.y - lastTouchY > -limit && upDirection) {
                AudioRecordManagerRong.getInstance().continueRecord()
                upDirection = false
                (v as TextView).setText(R.string.rc_voice_release_to_send)
            }
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            AudioRecordManagerRong.getInstance().stopRecord()
            (v as TextView).setText(R.string.rc_voice_press_to_input)
        }
        return true
    }

    /**
     * Marks the row as playing and listened, saves the listened status through the user-info
     * model, rebinds the rows and starts playback. listenStopLiveData then handles auto-play of
     * the next row.
     */
    private fun playVoiceMessage(message: ChatParseMessage, position: Int) {
        val realMessage = message.message
        groupMessageAdapter.mPlayVoiceUUid = message.mUUID
        realMessage.receivedStatus?.setListened()
        chatRoomUserInfoViewModel.updateReceivedStatus(realMessage)
        groupMessageAdapter.notifyDataSetChanged()
        mPrivateConversationViewModel.playVoice(realMessage)
    }

    /**
     * Voice mode hides the text field without clearing it, so typed text survives a switch back.
     */
    private fun setVoiceInputMode(isVoiceMode: Boolean) {                                          // 设置语音输入模式
        if (isVoiceMode) {
            iv_voice_msg_panel.setImageResource(R.mipmap.icon_content)
            tv_voice_record.setVisible()
            edit_text.setGone()
        } else {
            iv_voice_msg_panel.setImageResource(R.mipmap.icon_voice_msg)
            tv_voice_record.setGone()
            edit_text.setVisible()
        }
    }

    /**
     * A count of 0 or below hides the badge; 100 or more shows 99+.
     */
    private fun updateUnreadCount(count: Int) {               // 更新未读消息数量
        if (count <= 0) {
            tv_unread_count.setGone()
        } else {
            tv_unread_count.setVisible()
        }
        if (count < 100) {
            tv_unread_count.text = count.toString()
        } else {
            tv_unread_count.text = "99+"
        }
    }

    /**
     * An empty title shows the app name followed by a suffix. Titles longer than 7 characters are
     * cut, so ABCDEFGHIJ becomes ABCDEFG....
     */
    private fun setTitleAndCount(title: String, count: String = "") {                                   // 设置标题和人数
        findViewById<TextView>(R.id.tvTitle).run {
            when {
                title.isEmpty() -> text = "${this@GroupConversationActivity.getString(R.string.app_name)}宝宝"
                title.count() > 7 -> text = title.substring(0, 7) + "..."
                else -> text = title
            }
        }
        findViewById<TextView>(R.id.tv_user_count).text = count
    }

    /**
     * Wait and Success each show a toast. Code 1021 offers to switch family, using the pager
     * model's current family id and the TopGuide join type. Codes 1601 and 1602 show the server
     * message.
     */
    private fun onFamilyApplyResult(it: ReactiveData<FamilyApplyResult>?) {                        // 加入家族结果
        val reactiveData = it ?: return
        if (reactiveData.isSuccess) {
            when (reactiveData.requireT().joinStatus) {
                "Wait" -> ToastUtils.show("已提交加入申请")
                "Success" -> ToastUtils.show("加入家族成功")
            }
        } else {
            val error = reactiveData.error ?: return
            when (error.busiCode) {
                1021 -> {
                    MessageAlertDialog(this, false).showConfirm(
                        error.busiMessage,
                        MessageAlertDialog.ActionCallbacks(onRight = {
                            mFamilyPagerViewModel.familySwitch(mFamilyPagerViewModel.currentFamilyId, joinType = "TopGuide")
                        }),
                        okText = "确定"
                    )
                }
                1601, 1602 -> {
                    MessageAlertDialog(this, false).showOk(
                        error.busiMessage,
                        okText = "我知道了"
                    )
                }
            }
        }
    }

    /**
     * first true means the user went onto a mic, so they are removed from the list below the mic
     * by user id. first false means they left the mic: they are inserted at the top, or replaced
     * where an equal entry already exists (indexOf uses equals, not the id).
     */
    private fun updateMicSelection(it: Pair<Boolean, FamilyMember>?) {
        val pair = it ?: return
        if (pair.first) {
            val index = underMicUsersAdapter.data.indexOfFirst { member ->
                member.userId == pair.second.userId
            }
            if (index >= 0) {
                underMicUsersAdapter.removeAt(index)
            }
        } else {
            val user = pair.second
            val index = underMicUsersAdapter.data.indexOf(user)
            if (index == -1) {
                underMicUsersAdapter.addData(0, user)
            } else {
                underMicUsersAdapter.setData(index, user)
            }
        }
        rv_under_mic_users.scrollToPosition(0)
    }

    /**
     * Clears the input and adds a mention of the user. isCol true opens the keyboard now; false
     * leaves that to the caller.
     */
    private fun updateSendPanel(info: GroupUserInfo, isCol: Boolean = true) {
        edit_text.setText("")
        if (isCol) {
            panelSwitchHelper?.toKeyboardState(true)
        }
        val mentionUserInfo = MentionUserInfo(info.userId, info.nickname)
        mGroupMentionViewModel.addMentionUser(mentionUserInfo, true)
    }

    /**
     * Registers MessageProcessor listeners tied to this activity. Most of them drop events whose
     * room or target id is not the current family id.
     */
    @SuppressLint("CheckResult")
    private fun registerMessageEventProcessor() {
        MessageProcessor.register(this, object : MessageProcessor.ChatMessageListener {                           // 处理聊天消息
            // A received gift with a webp effect plays its effect only while the screen is
            // resumed. Every displayable message for this family is appended and reported to the
            // view model.
            override fun onEvent(data: ChatParseMessage) {
                val familyId = mGroupConversationViewModel.getFamilyId()
                if (data.targetId != familyId.toString()) {
                    return
                }
                if (!ChatUtils.shouldDisplayMessage(data)) return
                if (this@GroupConversationActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
                    data.messageDirection == Message.MessageDirection.RECEIVE && data.msgType == "Gift") {
                    // 收到带特效的礼物时播放动画
                    val chatGiftBean = data.content as? ChatGiftBean
                    if (chatGiftBean != null && chatGiftBean.specialParams.webpUrl.isNotEmpty()) {
                        mGroupConversationViewModel.specialEffect.value = chatGiftBean.specialParams
                    }
                }
                addSingleMessage(data)
                mGroupConversationViewModel.onReceiveMessage(data.message)
            }
        })
        // Only CHATROOM messages for this family are added. Unlike the listener above, there is no
        // gift effect and no report to the view model.
        MessageProcessor.register(this, object : MessageProcessor.ChatRoomMessageListener {
            override fun onEvent(data: ChatParseMessage) {
                val familyId = mGroupConversationViewModel.getFamilyId()
                if (data.message.conversationType == Conversation.ConversationType.CHATROOM &&
                    data.targetId == familyId.toString() && ChatUtils.shouldDisplayMessage(data)) {
                    addSingleMessage(data)
                }
            }
        })
        // Closes only when the current user is the one removed from this family. The voice room is
        // left first.
        MessageProcessor.register(this, object : MessageProcessor.RemoveFamilyListener {
            override fun onEvent(data: RemoveFamilyEvent) {
                if (data.roomId == mGroupConversationViewModel.getFamilyId() && data.targetUserId == UserSession.getUserId()) {
                    familyVoiceRoomViewModel.leaveRoom()
                    this@GroupConversationActivity.finish()
                }
            }
        })
        // Finds the row by uId and sets the recall text: nickname followed by 撤回了一条消息, or the
        // admin wording when an admin recalled it. The row is then replaced with the converted
        // recall message, and the list scrolls when that row was the last data row.
        MessageProcessor.register(this, object : MessageProcessor.RecallMessageListener {                          // 消息撤回
            override fun onEvent(data: Message) {
                val messages = groupMessageAdapter.data
                var index = -1
                for ((i, item) in messages.withIndex()) {
                    if (item.uId != data.uId) {
                        continue
                    }
                    index = i
                    val user = ViewModelManager.getChatRoomUserInfoViewModel().getUserInfo(item)
                    val content = "${user.nickname} 撤回了一条消息"
                    val recallMsg = data.content
                    if (recallMsg is RecallNotificationMessage) {
                        recallMsg.setRecallContent(
                            if (recallMsg.isAdmin) "管理员 撤回了 ${user.nickname} 的一条消息" else content
                        )
                    }
                    break
                }
                if (index >= 0) {
                    groupMessageAdapter.setData(index, ConversationConverter.toChatParseMessage(data))
                    if (index == groupMessageAdapter.itemCount - groupMessageAdapter.headerLayoutCount - 1) {
                        scrollToBottom(false)
                    }
                }
            }
        })
        // Appends to the current list, or to a new one when there is none, and publishes it again
        // through setRedPacketList.
        MessageProcessor.register(this, object : MessageProcessor.RedPacketAddListener {
            override fun onEvent(data: RedPacketInfo) {
                val familyId = mGroupConversationViewModel.getFamilyId()
                if (data.roomId.toString() != familyId.toString()) {
                    return
                }
                val list: MutableList<RedPacketInfo> =
                    (mGroupConversationViewModel.redPacketList.value as MutableList<RedPacketInfo>?) ?: ArrayList()
                list.add(data)
                mGroupConversationViewModel.setRedPacketList(list)
            }
        })
        // Copies the list into a CopyOnWriteArrayList, whose iterator walks a snapshot, so
        // removing during the loop is allowed. Every packet with the event's id is removed, the
        // list is published again, and the current packet is cleared.
        MessageProcessor.register(this, object : MessageProcessor.RedPacketRemoveListener {
            override fun onEvent(data: RedPacketInfo) {
                val familyId = mGroupConversationViewModel.getFamilyId()
                if (data.roomId.toString() != familyId.toString()) {
                    return
                }
                val value = mGroupConversationViewModel.redPacketList.value ?: return
                val list = CopyOnWriteArrayList<RedPacketInfo>(value)
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.redId == data.redId) {
                        list.remove(item)
                    }
                }
                mGroupConversationViewModel.setRedPacketList(list)
                mGroupConversationViewModel.currentRedPacket.value = null
            }
        })
        // Updates only the member count text.
        MessageProcessor.register(this, object : MessageProcessor.FamilyInfoChangeListener {
            override fun onEvent(data: FamilyInfoChangeBean) {
                val familyId = mGroupConversationViewModel.getFamilyId()
                if (data.roomId.toString() != familyId.toString()) {
                    return
                }
                findViewById<TextView>(R.id.tv_user_count).text = data.numText
            }
        })
        // Asks the view model to reload the more-tool data, which reaches updateMoreDots through
        // moreToolData.
        MessageProcessor.register(this, object : MessageProcessor.MoreToolRefreshListener {
            override fun onEvent(data: VoidResult) {
                mGroupConversationViewModel.refreshMoreTool()
            }
        })
        MessageProcessor.register(this, object : MessageProcessor.VoiceRoomRenameListener {
            override fun onEvent(data: FamilyVoiceRenameEvent) {
                if (!data.roomIds.contains(familyVoiceRoomViewModel.familyId)) {
                    return
                }
            }
        })
        // 邀请上麦
        MessageProcessor.register(this, object : MessageProcessor.InviteOnMicListener {
            // Invites for another room are ignored. Accepting hands the event back to the voice
            // room model.
            override fun onEvent(data: InviteOnMicEvent) {
                if (data.roomId != familyVoiceRoomViewModel.familyId) {
                    return
                }
                MessageAlertDialog(this@GroupConversationActivity).showConfirm("邀请你上麦",
                    MessageAlertDialog.ActionCallbacks(onRight = { familyVoiceRoomViewModel.acceptInvite(data) }))
            }
        })
        // 用户进入群聊
        MessageProcessor.register(this, object : MessageProcessor.UserEnterListener {
            // The enter animation plays only for users entering this family.
            override fun onEvent(data: CRUserEnterBean) {
                if (data.roomId != mGroupConversationViewModel.getFamilyId()) {
                    return
                }
                ani_enter_view.playEnterAnimator(data)
            }
        })
        // 在线用户变化
        MessageProcessor.register(this, object : MessageProcessor.OnlineUsersListener {
            // Shows the online count and the users below the mic sorted by score, highest first,
            // with users on mics excluded.
            override fun onEvent(data: FamilyOnlineUsersEvent) {
                if (!data.roomIds.contains(mGroupConversationViewModel.getFamilyId())) {
                    return
                }
                tv_online_count.text = data.onlineNum.toString()
                val list = data.changes.exclude(familyVoiceRoomViewModel.getMicUsers())
                list.safeSort { e1, e2 -> (e2.score - e1.score).toInt() }
                underMicUsersAdapter.setList(list)
                rv_under_mic_users.scrollToPosition(0)
            }
        })
        // 未读@消息数和总未读数
        MessageProcessor.register(this, object : MessageProcessor.UnreadListener {
            // Copies the @ count and the total count into moreToolData, creating a bean if none
            // exists, and publishes it again to refresh the dots.
            override fun onEvent(data: UnReadBean) {
                val bean = mGroupConversationViewModel.moreToolData.value ?: MoreToolBean()
                bean.atMessageNum = data.atMessageNum
                bean.totalMessageNum = data.totalMessageNum
                mGroupConversationViewModel.moreToolData.value = bean
            }
        })
        // 进场通知
        MessageProcessor.register(this, object : MessageProcessor.EnterTextListener {
            // Only the first template is shown, as the COMMON enter text.
            override fun onTextMessages(messageList: List<TplBean>) {
                messageList.firstOrNull()?.let {
                    val enterTypeBean = EnterTypeBean("COMMON", it)
                    enterTypeBean.tplBean?.let { tpl -> user_enter_view?.setTemplateText(tpl) }
                }
            }
        })
        // 用户送礼物
        MessageProcessor.register(this, object : MessageProcessor.SendGiftListener {
            // Sets myself to 1 when the sender is the current user. The effect is added only while
            // the screen is resumed.
            override fun onEvent(data: SendGiftEvent) {
                if (data.roomIds.contains(mGroupConversationViewModel.getFamilyId())) {
                    data.myself = if (data.userId == UserSession.getUserId()) 1 else 0
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        giftEffectsView?.addGiftEvent(data)
                    }
                }
            }
        })
    }

    /**
     * 重发发送失败的消息
     *
     * @param itemData 发送失败的消息
     */
    @SuppressLint("CheckResult")
    private fun processPendingMessage(itemData: ChatParseMessage) {
        // failType picks the resend path. UPLOAD uploads Pic and Audio again from their local
        // files. WEB repeats the server send for the listed types, and rebuilds Text and
        // Expression_Animation as new messages. Any other failure resends the same message; for
        // animated expressions, MSG_ANIMATION_STARTED is first set to false in its extra.
        // Exceptions are logged and swallowed.
        try {
            when (itemData.failType) {
                "UPLOAD" -> {
                    when (itemData.msgType) {
                        "Pic" -> {
                            val imageBean = itemData.content
                            if (imageBean is ChatImageBean) {
                                mGroupConversationViewModel.uploadAndSendImage(itemData.message, imageBean.localUrl)
                            }
                        }
                        "Audio" -> {
                            val voiceBean = itemData.content
                            if (voiceBean is ChatVoiceBean) {
                                mGroupConversationViewModel.uploadAndSendVoice(itemData.message, voiceBean)
                            }
                        }
                    }
                }
                "WEB" -> {
                    when (itemData.msgType) {
                        "Expression_Image" -> {
                            val meme = itemData.content
                            if (meme is SingleInternetMeme) {
                                val animationUrl = if (meme.thumb.webp.isNotEmpty()) {
                                    meme.thumb.webp
                                } else {
                                    meme.thumb.gif
                                }
                                mGroupConversationViewModel.sendMeme(itemData, animationUrl)
                            }
                        }
                        "Pic" -> {
                            val imageBean = itemData.content
                            if (imageBean is ChatImageBean) {
                                mGroupConversationViewModel.resendImage(itemData, imageBean.localUrl, imageBean.remoteUrl)
                            }
                        }
                        "Text" -> {
                            // Text goes through sendChatMessage, so the blank check and the 60 s
                            // repeat check apply, and a new message is built instead of reusing
                            // the failed row.
                            sendChatMessage("Text", itemData.content as String)
                        }
                        "Audio" -> {
                            val voiceBean = itemData.content
                            if (voiceBean is ChatVoiceBean) {
                                mGroupConversationViewModel.resendVoice(itemData, voiceBean)
                            }
                        }
                        "Expression_Animation" -> {
                            val animationBean = itemData.content as ExpressionAnimationBean
                            val animationResult = mPrivateConversationViewModel.getAnimationResult(animationBean.name)
                            sendChatMessage("Expression_Animation", animationBean.name, animationResult = animationResult)
                        }
                    }
                }
                else -> {
                    if (itemData.msgType == "Expression_Animation") {
                        itemData.message.extra = JsonUtils.toJson(
                            ChatUtils.putToJsonMap(itemData.message.extra ?: "", "MSG_ANIMATION_STARTED", false)
                        )
                    }
                    mGroupConversationViewModel.resendMessage(itemData)
                }
            }
        } catch (e: Exception) {
            LogUtils.log("reSend error")
            e.printStackTrace()
        }
    }

    /**
     * Appends the row, ends any up-fetch in progress, and scrolls. Your own messages always
     * scroll. Others scroll only when the last visible position is at least itemCount − 2;
     * otherwise the new-message hint appears. With 20 items, seeing position 18 scrolls, while 17
     * shows the hint.
     */
    private fun addSingleMessage(message: ChatParseMessage) {
        groupMessageAdapter.addData(message)
        groupMessageAdapter.upFetchModule.isUpFetching = false
        groupMessageAdapter.upFetchModule.isUpFetchEnable = !mGroupConversationViewModel.isNoMoreHistory()
        if (ConversationConverter.isSelf(message.senderUserId)) {
            scrollToBottom(true)
        } else {
            // Without a layout manager, nothing scrolls and no hint is shown.
            val pos = linearLayoutManager?.findLastVisibleItemPosition() ?: return
            if (pos >= groupMessageAdapter.itemCount - 2) {
                scrollToBottom(true)
            } else {
                iv_msg_notice.setVisible()
            }
        }
    }

    /**
     * A negative height means the panel closed, so the default height is used. Normally the margin
     * is the larger of the panel height and the default: with a 200 px default, 600 gives 600 and
     * 150 gives 200. With noShowInput set, the height is used as it is.
     */
    private fun setGiftEffectMargin(bottomHeight: Int, noShowInput: Boolean = false) {         // 设置礼物效果边距
        logger.info("giftHigh=$bottomHeight keyBoard=$noShowInput")
        val layoutParams = giftEffectsView.layoutParams as ConstraintLayout.LayoutParams
        val defaultHeight = resources.getDimensionPixelSize(R.dimen.gift_effect_bottom_height)
        val bHeight = if (bottomHeight < 0) defaultHeight else bottomHeight
        if (!noShowInput) {
            if (defaultHeight < bHeight) {
                layoutParams.bottomMargin = bHeight
            } else {
                layoutParams.bottomMargin = defaultHeight
            }
        } else {
            layoutParams.bottomMargin = bHeight
        }
        giftEffectsView.requestLayout()
    }

    /**
     * Sends a synthetic delete key down and up straight to the EditText, as the hardware delete
     * key would.
     */
    private fun deleteInputEmoji() {                                                   // 删除输入表情
        val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        val up = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
        edit_text.onKeyDown(KeyEvent.KEYCODE_DEL, down)
        edit_text.onKeyUp(KeyEvent.KEYCODE_DEL, up)
    }

    /**
     * null opens the dialog with no preset target, and the current user's own id is refused. The
     * target is set before showing, and any open panel or keyboard is reset.
     */
    private fun showSendGiftFragment(toUserId: Long? = null) {                                // 显示赠送礼物fragment
        val currentUserId = UserSession.getUserId()
        if (toUserId == null || toUserId != currentUserId) {
            sendGiftFragment = sendGiftFragment ?: SendGiftFragment()
            mSendGiftViewModel.targetUserId.value = toUserId
            sendGiftFragment?.showDialog(this, "SendGiftFragment")
            panelSwitchHelper?.resetState()
            return
        }
        ToastUtils.show("不能对自己进行操作")
    }

    /**
     * The notice and @ dots follow their own counts, and the more button's dot follows the total
     * count.
     */
    private fun updateMoreDots(toolBean: MoreToolBean?) {                              // 更新更多工具红点
        toolBean ?: return
        if (toolBean.announcementMessageNum > 0) {
            panel_addition.findViewById<View>(R.id.view_notice_dot).setVisible()
        } else {
            panel_addition.findViewById<View>(R.id.view_notice_dot).setGone()
        }
        if (toolBean.atMessageNum > 0) {
            panel_addition.findViewById<View>(R.id.view_attention_dot).setVisible()
        } else {
            panel_addition.findViewById<View>(R.id.view_attention_dot).setGone()
        }
        if (toolBean.totalMessageNum > 0) {
            view_more_dot.setVisible()
        } else {
            view_more_dot.setGone()
        }
    }

    /**
     * Animates ll_send's width between 1 px and 70 dp over 300 ms. Showing is skipped when the
     * button is already visible and hiding when it is already hidden, so repeated text changes do
     * not restart the animation.
     */
    private fun showOrHideSend(show: Boolean) {                                        // 显示或隐藏发送按钮
        if (show) {
            if (ll_send.visibility == View.VISIBLE) {
                return
            }
            showAnimator?.cancel()
            hideAnimator?.cancel()
            // Starting at 1 gives a width above 0 on the first frame, so ll_send becomes visible
            // at once.
            showAnimator = ValueAnimator.ofFloat(1.0f, dpToPxFloat(70))
            showAnimator?.duration = 300L
            showAnimator?.addUpdateListener { animator ->
                val value = animator.animatedValue as? Float ?: return@addUpdateListener
                val width = value.toInt()
                if (width > 0 && ll_send.visibility != View.VISIBLE) {
                    ll_send.setVisible()
                }
                updateSendWidth(width)
            }
            showAnimator?.start()
        } else {
            if (ll_send.visibility != View.VISIBLE) {
                return
            }
            showAnimator?.cancel()
            hideAnimator?.cancel()
            hideAnimator = ValueAnimator.ofFloat(ll_send.width.toFloat(), 1.0f)
            hideAnimator?.duration = 300L
            // Cancelling a ValueAnimator also ends it, so this runs too when a show interrupts a
            // hide. The show animator's update listener then makes ll_send visible again on its
            // first frame.
            hideAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    ll_send.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationRepeat(animation: Animator?) {}

                override fun onAnimationStart(animation: Animator?) {}
            })
            hideAnimator?.addUpdateListener { animator ->
                val value = animator.animatedValue as? Float ?: return@addUpdateListener
                updateSendWidth(value.toInt())
            }
            hideAnimator?.start()
        }
    }

    private fun updateSendWidth(width: Int) {
        val layoutParams = ll_send.layoutParams
        layoutParams.width = width
        ll_send.layoutParams = layoutParams
    }

    /**
     * Wires click and input listeners. Longer or stateful handlers delegate to the methods above.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initEvents(view: View) {
        sdv_contribution.clickHandler {
            val familyId = mGroupConversationViewModel.getFamilyId()
            val fFragment = ContributionFragment.newInstance(familyId)
            fFragment.show(supportFragmentManager, "ContributionFragment")
        }
        ivback.clickHandler {
            finish()
        }
        // The unread badge also works as a back button.
        tv_unread_count.clickHandler {
            finish()
        }
        tv_online_count.clickHandler {
            val fFragment = GroupOnLineUserListFragment.newInstance(mGroupConversationViewModel.getFamilyId())
            fFragment.show(supportFragmentManager, "GroupOnLineUserListFragment")
        }
        fl_free_gift.clickHandler {
            mGroupConversationViewModel.receiveFreeGift()
        }
        ivFamily.clickHandler {
            val familyId = mGroupConversationViewModel.getFamilyId()
            ARouter.getInstance().build("/message/activity/FamilyPagerActivity")
                .withLong(IntentParamKey.ID.name, familyId).navigation()
        }
        ivJoin.clickHandler {
            val familyId = mGroupConversationViewModel.getFamilyId()
            mFamilyPagerViewModel.familyApply(familyId, joinType = "TopGuide")
        }
        // Tag true asks for confirmation and then closes the voice room. Otherwise RECORD_AUDIO is
        // requested and PermissionResultHandler handles the result.
        ivVoiceRoom.clickHandler {
            val tag = ivVoiceRoom.tag as? Boolean
            if (tag ?: false) {
                MessageAlertDialog(this).showConfirm(
                    "语音房开启中，是否关闭语音房",
                    MessageAlertDialog.ActionCallbacks(onRight = {
                        familyVoiceRoomViewModel.closeVoiceRoom()
                    }),
                    "语音房", "关闭语音房", "取消"
                )
            } else {
                PermissionRequester.request(this, arrayOf(Manifest.permission.RECORD_AUDIO), callback = PermissionResultHandler(this))
            }
        }
        // The empty listener makes the bottom bar consume taps, so they do not reach the views
        // behind it.
        bottom_action.setOnClickListener {
        }
        iv_msg_notice.clickHandler {
            iv_msg_notice.setGone()
            scrollToBottom(false)
        }
        // The input is cleared whether or not sendChatMessage refused the text.
        tv_send.clickHandler {
            val content = edit_text.text.toString()
            sendChatMessage(content = content)
            edit_text.setText("")
        }
        // Empty text clears the meme suggestions, and the send button follows whether there is any
        // text. Text over 60 characters is cut to 60 with the cursor at the end; that setText runs
        // this watcher again with the shorter text. Meme search, when enabled, uses at most the
        // first 12 characters.
        edit_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if ((s?.length ?: 0) == 0) {
                    mChatCommonViewModel.meteData.postValue(ArrayList())
                }
                if (s == null) {
                    showOrHideSend(false)
                    return
                }
                val text = s.toString()
                showOrHideSend(text.isNotEmpty())
                // Pasting 75 characters keeps the first 60.
                if (text.length > 60) {
                    edit_text.setText(text.substring(0, 60))
                    edit_text.setSelection(60)
                    Toast.makeText(this@GroupConversationActivity, "输入长度超限", Toast.LENGTH_SHORT).show()
                }
                if (mGroupConversationViewModel.isMemeSearchEnabled()) {
                    if (text.length > 12) {
                        mChatCommonViewModel.queryEmoji(text.substring(0, 12))
                    } else {
                        mChatCommonViewModel.queryEmoji(text)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // A single typed @ opens the member picker with request 4098, passing the family id,
            // mode 1 and whether @all is allowed. The mention model then records the edited range.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                logger.info("Message onTextChanged")
                val canMentionAll = mGroupConversationViewModel.enterResult.value?.t?.userInfo?.canMentionAll ?: false
                // 新输入的字符为@时打开成员选择
                if (count == 1 && s != null && s.subSequence(start, start + count).toString() == "@") {
                    AnkoInternals.internalStartActivityForResult(this@GroupConversationActivity,
                        FamilyMembersActivity::class.java, 4098,
                        arrayOf(IntentParamKey.ID.name to mGroupConversationViewModel.getFamilyId(),
                            IntentParamKey.MODE.name to 1,
                            IntentParamKey.BOOLEAN_TYPE.name to canMentionAll))
                }
                mGroupMentionViewModel.onTextChange(start, count)
            }
        })
        edit_text.setOnKeyListener { _, keyCode, event ->
            onEditKey(keyCode, event)
        }
        iv_pic.clickHandler {
            checkPicPermissions()
        }
        // Opening the dialog also reports Family_Click_Red_Packet through the routed app service
        // when that service is available.
        view_video_phone.clickHandler {                                // 发红包
            val fragment = SendRedPacketFragment.newInstance(mGroupConversationViewModel.getFamilyId())
            fragment?.show(supportFragmentManager, "SendRedPacketFragment")
            val service = ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService
            service?.reportEvent("Family_Click_Red_Packet")
        }
        // Collapses any open panel or keyboard through the helper's back hook, opens the gift
        // dialog with no target, and scrolls smoothly 300 ms later.
        iv_gift.clickHandler {                                         // 开启礼物页面
            panelSwitchHelper?.hookSystemBackByPanelSwitcher()
            showSendGiftFragment()
            Observable.timer(300L, TimeUnit.MILLISECONDS)
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ smoothScrollToBottom() }, { })
        }
        // Grabs the packet now shown in the entry; without one it does nothing.
        con_red_package.clickHandler {
            val red = mGroupConversationViewModel.currentRedPacket.value ?: return@clickHandler
            mGroupConversationViewModel.grabRedPacket(red.redId)
        }
        recyclerview.setMTouchEventListener(object : OnMotionEventListener {              // 收起键盘
            override fun onMotionEvent(event: MotionEvent?) {
                if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                    panelSwitchHelper?.hookSystemBackByPanelSwitcher()
                }
            }
        })
        panel_emotion.setListener(object : OnEmotionPanelListener {   // 绑定表情面板
            override fun onDismissSuspend() {
                popupWindow?.dismiss()
            }

            // A NORMAL emoji is refused if it would push the text past 60 characters, the same
            // limit the watcher applies. Otherwise its parsed span is inserted at the cursor.
            // ANIMATION emotions are sent at once.
            override fun onEmotionClick(type: String, emotion: Emotion) {
                if (type == "NORMAL") {                                     // 普通表情
                    if (edit_text.text.length + emotion.text.length > 60) {
                        Toast.makeText(this@GroupConversationActivity, "输入长度超限", Toast.LENGTH_SHORT).show()
                        return
                    }
                    val startPos = edit_text.selectionStart
                    val editable = edit_text.editableText
                    val spannable = EmotionParser.parse(this@GroupConversationActivity, emotion.text)
                    editable.insert(startPos, spannable)
                } else if (type == "ANIMATION") {                                    // 动画表情
                    sendAnimationEmotion(emotion.text)
                }
            }

            override fun onEmotionLongClick(type: String, view: View, emotion: Emotion) {
                showEmojiSuspend(type, view, emotion)
            }

            override fun onDelete() {
                deleteInputEmoji()
            }

            override fun onCode(code: String) {
            }
        })
        // The mora and dice buttons send the same animated expressions as the emotion panel.
        panel_addition.findViewById<View>(R.id.iv_mora).clickHandler {
            sendAnimationEmotion("[猜拳]")
        }
        panel_addition.findViewById<View>(R.id.iv_dice).clickHandler {
            sendAnimationEmotion("[骰子]")
        }
        // Opens the @ list and clears the @ count locally. The total is zeroed only when
        // announcements are also at 0. The bean is then published again to refresh the dots.
        panel_addition.findViewById<View>(R.id.iv_attention_msg).clickHandler {
            AttentionMsgListActivity.start(this, mGroupConversationViewModel.getFamilyId())
            val toolBean = mGroupConversationViewModel.moreToolData.value ?: return@clickHandler
            toolBean.atMessageNum = 0
            if (toolBean.announcementMessageNum == 0 && toolBean.atMessageNum == 0) {
                toolBean.totalMessageNum = 0
            }
            mGroupConversationViewModel.moreToolData.value = toolBean
        }
        // Opens the game url from the enter result and collapses the panels. Without an enter
        // result nothing happens.
        panel_addition.findViewById<View>(R.id.iv_chicken).clickHandler {
            val url = mGroupConversationViewModel.enterResult.value?.t?.chickenGameUrl ?: return@clickHandler
            openWeb(url)
            panelSwitchHelper?.resetState()
        }
        panel_addition.findViewById<View>(R.id.iv_notice).clickHandler {
            val fFragment = FamilyNoticeFragment()
            fFragment.show(supportFragmentManager, "FamilyNoticeFragment")
        }
        // 语音房
        panel_addition.findViewById<View>(R.id.iv_voice_room).clickHandler {
            // Delegates to the voice room button in the top bar, so both follow the same flow.
            ivVoiceRoom.performClick()
        }
        // Handles clickable text in system rows by touchType. Unknown types fall through to
        // NavigationHelper. Ids in value are parsed with toLongOrNull or toIntOrNull, so a value
        // that is not a number makes the case do nothing.
        groupMessageAdapter.mSystemMessageClickListener = object : OnTextClickListener {
            override fun onClick(touchType: String, value: String?) {
                when (touchType) {
                    "OpenFamilyCard" -> {
                        val userId = value?.toLongOrNull() ?: return
                        showSendGiftFragment(userId)
                        return
                    }
                    "VideoCall" -> {
                        view_video_phone.performClick()
                        return
                    }
                    "RealHead" -> {
                        realHeader()
                        return
                    }
                    "RealName" -> {
                        mPrivateConversationViewModel.startRealName()
                        return
                    }
                    "Recharge" -> {
                        NavigationHelper.showRechargeFastDialog(0L)
                        return
                    }
                    "Url" -> {
                        openWeb(value ?: "")
                        return
                    }
                    "Game" -> {
                        // Picks the game address from the configured base url: an exact match for
                        // one address, otherwise substrings of the url. Any other base url opens
                        // nothing.
                        val baseUrl = CommonInit.instance.getBaseUrl()
                        if (baseUrl == "https://api.app.example/") {
                            openWeb("https://game.app.example/hcxj/?game=T&w=375&h=527")
                            return
                        }
                        if (baseUrl.contains("232")) {
                            openWeb("http://office232.test.example:9205/hcxj/?game=T&w=375&h=527")
                            return
                        }
                        if (baseUrl.contains("238")) {
                            openWeb("http://office238.test.example:9205/hcxj/?game=T&w=375&h=527")
                        }
                        return
                    }
                    "WelcomeNewMember" -> {
                        if (value != null) {
                            val userId = value.toLongOrNull() ?: return
                            mGroupConversationViewModel.welcomeUser(mGroupConversationViewModel.getFamilyId(), userId, "Member")
                        }
                        return
                    }
                    "OpenFamilyOperation" -> {
                        if (value != null) {
                            val familyId = mGroupConversationViewModel.getFamilyId()
                            val userId = value.toLongOrNull() ?: return
                            val fragment = FamilyManagerDialog.newInstance(familyId, userId)
                            fragment.show(supportFragmentManager, "FamilyManagerDialog")
                        }
                        return
                    }
                    "WelcomeVisitor" -> {
                        if (value != null) {
                            val userId = value.toLongOrNull() ?: return
                            mGroupConversationViewModel.welcomeUser(mGroupConversationViewModel.getFamilyId(), userId, "Visitor")
                        }
                        return
                    }
                    "VoiceCall" -> {
                        return
                    }
                    "EditMineHomePage" -> {
                        ARouter.getInstance().build("/core/activity/EditInfoActivity").navigation()
                        return
                    }
                    "OpenRedPacket" -> {
                        if (value != null) {
                            val redId = value.toIntOrNull() ?: return
                            RedPacketResultActivity.start(this@GroupConversationActivity, redId)
                        }
                        return
                    }
                }
                NavigationHelper.handleTouchJump(touchType, value ?: "")
            }
        }
        // The selection mirrors othersAudioEnabled: unselected means others can be heard, so a tap
        // mutes them.
        tv_btn_mute_other.clickHandler {
            if (!tv_btn_mute_other.isSelected) {                                                // 点击静音
                familyVoiceRoomViewModel.muteOthers()
            } else {                                                                            // 点击取消静音
                familyVoiceRoomViewModel.unmuteOthers()
            }
        }
        // Switches the seat grid and the button's text and selection between folded and unfolded.
        tv_btn_unfold.clickHandler {                            // 点击展开与收起按钮
            isVoiceRoomUnfold = !isVoiceRoomUnfold
            if (isVoiceRoomUnfold) {
                findViewById<TextView>(R.id.tv_btn_unfold).isSelected = false
                findViewById<RecyclerView>(R.id.rv_voice_room_users).setVisible()
                findViewById<TextView>(R.id.tv_btn_unfold).text = "收起"
            } else {
                findViewById<TextView>(R.id.tv_btn_unfold).isSelected = true
                findViewById<RecyclerView>(R.id.rv_voice_room_users).setGone()
                findViewById<TextView>(R.id.tv_btn_unfold).text = "展开"
            }
        }
        // The button stays disabled until a successful signInResult enables it again and hides it.
        iv_sign.clickHandler {
            mGroupConversationViewModel.signIn()
            iv_sign.isEnabled = false
        }
        lianSong.setOnClickListener {
            mSendGiftViewModel.sendAgain()
        }
    }

    /**
     * 打开图片选择器
     */
    private fun openPictureSelector() {
        // Lets the user pick a single image from the gallery or the camera, compressed. The result
        // arrives in onActivityResult under request 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_me_style_single)// 主题样式设置
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(".png")// 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(120, 120)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(false)// 是否显示gif图片
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .hideBottomControls(true)
                .isDragFrame(false)
                .forResult(188)
    }

    /**
     * 根据返回数据类型处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK is handled: 188 is a picked image, 4097 a member chosen as gift target,
        // and 4098 a member chosen for an @mention.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                188 -> try {
                    logger.info("收到图片")
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    for (file in selectList) {
                        Log.i("图片-----》", file.path)
                    }
                    if (selectList.isNotEmpty()) {
                        //判断是否裁剪、压缩
                        val media = selectList[0]
                        // Cropped and uncompressed media use cutPath, compressed media use
                        // compressPath, and anything else uses the original path. Cropping is off
                        // in openPictureSelector, so in practice compressPath or path is used.
                        val path = when {
                            media.isCut && !media.isCompressed -> media.cutPath
                            media.isCompressed -> media.compressPath
                            else -> media.path
                        }
                        logger.info("DXC  收到图片:" + path + "，media.path = " + media.path)
                        sendChatMessage("Pic", localPath = path)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    logger.info("图片返回出错了")
                }

                // The first selected member becomes the gift target, next to the current user.
                4097 -> try {
                    val familyList = data?.getParcelableArrayListExtra<FamilyMember>("Result_List")
                    if (familyList != null && familyList.isNotEmpty()) {
                        val item = familyList.getOrNull(0) ?: return
                        val user = ChatUser()
                        user.headPic = item.headPic
                        user.nickname = item.nickname
                        user.sex = item.sex
                        user.userId = item.userId
                        mSendGiftViewModel.targetUser.value = TotalUserInfo(mGroupConversationViewModel.getSelfUser(), user)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    logger.info("图片返回出错了")
                }

                // The keyboard opens again first. An All result adds a mention with id -1 for
                // everyone; otherwise the first selected member is mentioned.
                4098 -> try {
                    panelSwitchHelper?.toKeyboardState(true)
                    if (data?.getStringExtra("SELECT_RESULT") == "All") {
                        val info = MentionUserInfo(-1L, "所有人")
                        mGroupMentionViewModel.addMentionUser(info)
                        return
                    }
                    val familyList = data?.getParcelableArrayListExtra<FamilyMember>("Result_List")
                    if (familyList != null && familyList.isNotEmpty()) {
                        val item = familyList.getOrNull(0) ?: return
                        val info = MentionUserInfo(item.userId, item.nickname)
                        mGroupMentionViewModel.addMentionUser(info)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    logger.info("图片返回出错了")
                }
            }
        }
    }

    /**
     * The menu is anchored to the view's screen rectangle [x, y, width, height]. Media rows offer
     * only recall, and only to the sender or to users allowed to recall others' messages. Text
     * rows always offer copy and add recall under the same rule. Other types show no menu.
     */
    private fun showMessageActions(view: View, message: ChatParseMessage) {
        val canRecallOtherMsg = mGroupConversationViewModel.enterResult.value?.t?.userInfo?.canRecallOtherMsg ?: false
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val params = intArrayOf(location[0], location[1], view.width, view.height)
        val actions = arrayListOf<BottomAction>()
        var copyText = ""
        when (message.msgType) {
            "Expression_Image", "Pic", "Audio" -> {
                if (canRecallOtherMsg || ConversationConverter.isSelf(message.senderUserId)) {
                    actions.add(BottomAction("recall", "撤回"))
                }
            }
            "Text" -> {
                copyText = message.content as String
                if (!canRecallOtherMsg && !ConversationConverter.isSelf(message.senderUserId)) {
                    actions.add(BottomAction("copy", "复制"))
                } else {
                    actions.add(BottomAction("copy", "复制"))
                    actions.add(BottomAction("recall", "撤回"))
                }
            }
        }
        if (actions.isEmpty()) return
        val copyDialogFragment = CopyDialogFragment.newInstance(actions, params)
        // copyText stays empty for rows that are not text.
        copyDialogFragment.callback = MessageCopyActionListener(copyDialogFragment, kotlin.jvm.internal.Ref.ObjectRef<String?>().apply { element = copyText }, message, this)
        copyDialogFragment.show(supportFragmentManager, "CopyDialogFragment")
    }

    /**
     * Non-null live info shows the seats and controls, marks the switch open, and removes users on
     * mics from the list below the mic. Null hides them and marks the switch closed.
     */
    private fun showVoiceRoom(it: FamilyLiveInfo?) {           // 显示语音房
        if (it != null) {
            rv_voice_room_users.setVisible()
            ivVoiceRoom.tag = true
            ivVoiceRoom.setImageResource(R.mipmap.icon_voice_room_open)
            tv_btn_mute_other.setVisible()
            tv_btn_unfold.setVisible()
            if (underMicUsersAdapter.data.isNotEmpty() && familyVoiceRoomViewModel.getMicUsers().isNotEmpty()) {
                val list = underMicUsersAdapter.data.exclude(familyVoiceRoomViewModel.getMicUsers())
                underMicUsersAdapter.setList(list)
            }
            return
        }
        rv_voice_room_users.setGone()
        tv_btn_mute_other.setGone()
        tv_btn_unfold.setGone()
        ivVoiceRoom.tag = false
        ivVoiceRoom.setImageResource(R.mipmap.icon_voice_room_close)
    }

    /**
     * Joins the chat room once the IM connection is up, after the non-forced connect started by
     * the familyIdData observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectSuccess(event: RongConnectEvent) {
        if ("connected" == event.state) {
            logger.info("Message chatRoom 3 融云链接成功")
            joinChatRoom(mGroupConversationViewModel.getFamilyId())
        }
    }

    /**
     * For this family only: leave the voice room and close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun disbandFamily(event: RemoveFamilyEvent) {
        if (event.roomId == mGroupConversationViewModel.getFamilyId()) {
            familyVoiceRoomViewModel.leaveRoom()
            finish()
        }
    }

    /**
     * Drops the cached gift dialog so the next open builds it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun levelUp(data: UserUpLevelBean) {
        sendGiftFragment = null
    }

    /**
     * Quitting any family closes this screen; the event is not checked against the current family.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun quitFamily(event: QuitFamilyEvent) {
        familyVoiceRoomViewModel.leaveRoom()
        finish()
    }

    /**
     * Hands the red packet type to the redPacketType observer, only for this family.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun redPacket(bean: RedPacketBean) {
        if (bean.familyId == mGroupConversationViewModel.getFamilyId()) {
            mGroupConversationViewModel.redPacketType.value = bean.redType
        }
    }

    /**
     * Refreshes the user's info, then sends the join message content once the refresh callback
     * runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUserInfo(event: ChatRoomRefreshUserInfo) {
        mGroupConversationViewModel.refreshUserInfo {
            mGroupConversationViewModel.sendJoinMessage(event.joinMsgContent)
        }
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Back first collapses any panel or the keyboard. Only when the helper consumes nothing does
     * the activity go back.
     */
    override fun onBackPressed() {
        if (panelSwitchHelper?.hookSystemBackByPanelSwitcher() == true) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Before super, it leaves the user-info room, posts a refresh for the room list, ends the
     * voice room page state and clears the current family id. After super, it removes the IM
     * expansion listener, stops playback, detaches the recorder's listener, cancels the animators,
     * saves the draft and releases the gift views.
     */
    override fun onDestroy() {
        val familyId = mGroupConversationViewModel.getFamilyId().toInt()
        if (familyId > 0) {
            chatRoomUserInfoViewModel.quitRoom(familyId)
        }
        EventBus.getDefault().post(ChatRoomRefreshEvent())
        familyVoiceRoomViewModel.onPageDestroy()
        FamilyManager.setCurrentFamilyId(null)
        super.onDestroy()
        RongIMClient.getInstance().setMessageExpansionListener(null)
        AudioPlayManager.getInstance().stop()
        AudioRecordManagerRong.getInstance().setOnSendListener(null)
        showAnimator?.cancel()
        hideAnimator?.cancel()
        // The text still in the input becomes the draft that the familyIdData observer restores
        // next time.
        mGroupConversationViewModel.saveDraft(edit_text.text.toString())
        mFreeGiftCircleView?.cancel()
        giftEffectsView.release()
    }

    /**
     * Replaces the intent so readIntentAction and later reads see the new extras. A deep action
     * takes over; otherwise initBasic either mentions a user in the same family or enters the
     * target family.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (readIntentAction()) {
            return
        }
        initBasic(intent)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Builds the panel helper only once, after the views exist, and attaches the scroll listener
     * that measures unfilledHeight at the same time. A pending keyboard request is then carried
     * out.
     */
    override fun onStart() {
        super.onStart()
        if (panelSwitchHelper == null) {
            panelSwitchHelper = PanelSwitchHelper.Builder(this)
                .addKeyboardStateListener {
                    onKeyboardChange { _, _ -> }
                }
                .addEditTextFocusChangeListener {
                    onFocusChange { _, hasFocus ->
                        if (hasFocus) {
                            scrollToBottom(false)
                        }
                    }
                }
                .addViewClickListener {
                    // Before the helper handles a tap on the voice/text toggle, the input mode is
                    // swapped. The record touch listener is attached when switching to voice.
                    onClickBefore { clickView ->
                        if (clickView?.id == R.id.iv_voice_msg_panel) {
                            val voiceMode = tv_voice_record.visibility != View.VISIBLE
                            setVoiceInputMode(voiceMode)
                            if (voiceMode) {
                                tv_voice_record.setOnTouchListener { v, event -> onRecordTouch(v, event) }
                            }
                        }
                    }
                }
                .addPanelChangeListener {
                    onKeyboard {
                        scrollToBottom(false)
                    }
                    onNone {
                        popupWindow?.dismiss()
                    }
                    onPanel {
                        scrollToBottom(false)
                    }
                    onPanelSizeChange { _, _, _, _, _, _ -> }
                }
                .addContentScrollMeasurer(object : ContentScrollMeasurer {
                    override fun getScrollDistance(defaultDistance: Int): Int {
                        return defaultDistance - unfilledHeight
                    }

                    override fun getScrollViewId(): Int {
                        return R.id.recyclerview
                    }
                })
                .build(false)
            recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // When scrolling stops at the bottom, the new-message hint is hidden.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                        iv_msg_notice.setGone()
                    }
                }

                // unfilledHeight is the content height minus the bottom of the last child. A list
                // 1600 px tall with no bottom padding whose last row ends at 1200 leaves 400; once
                // the rows overflow, the value turns negative.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (recyclerView.layoutManager is LinearLayoutManager) {
                        val childCount = recyclerView.childCount
                        if (childCount > 0) {
                            val bottom = recyclerView.getChildAt(childCount - 1).bottom
                            val contentHeight = recyclerview.height - recyclerview.paddingBottom
                            unfilledHeight = contentHeight - bottom
                        }
                    }
                }
            })
        }
        if (needShowKeyBoard) {
            panelSwitchHelper?.toKeyboardState(true)
            needShowKeyBoard = false
        }
    }

    // What the seat menu's and the voice room permission's listeners read.
    fun groupViewModelOf() = mGroupConversationViewModel

    fun voiceRoomViewModelOf() = familyVoiceRoomViewModel

    fun loggerOf() = logger

    companion object {
        /**
         * Opens the group with a user to mention. The launch happens only if IntentUtils.isSafe
         * accepts the intent.
         */
        fun startWithUser(activity: Activity, targetId: Long, sourceType: String = "", user: GroupUserInfo) {
            val intent = Intent(activity, GroupConversationActivity::class.java)
            intent.putExtra("TargetUserId", targetId)
            intent.putExtra("source_type", sourceType)
            intent.putExtra("USER", user)
            if (IntentUtils.isSafe(intent)) {
                activity.startActivity(intent)
            }
        }

        /**
         * Opens the group by id. The optional title is shown until the family info arrives.
         */
        fun start(activity: Activity, targetId: Long, groupName: String = "", sourceType: String = "") {
            val intent = Intent(activity, GroupConversationActivity::class.java)
            intent.putExtra("TargetUserId", targetId)
            intent.putExtra("GROUP_NAME", groupName)
            intent.putExtra("source_type", sourceType)
            if (IntentUtils.isSafe(intent)) {
                activity.startActivity(intent)
            }
        }
    }
}

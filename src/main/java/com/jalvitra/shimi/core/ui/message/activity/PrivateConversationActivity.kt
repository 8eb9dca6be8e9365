/*
 * Runs one private IM conversation. The view model loads basic info and history and sends text,
 * voice, picture, animated-emotion and resent messages; this activity keeps the MessageAdapter
 * rows in step with history, its own sends and live messages from MessageProcessor filtered to
 * this target. targetId, taken from ImUserId or else the numeric user id, is the key for the IM
 * calls. PanelSwitchHelper, built once in onStart, coordinates the emoji panel and the keyboard.
 * Voice uses hold-to-talk through the shared recorder, pictures are uploaded and then sent by URL,
 * and gifts open SendGiftFragment once the users are known.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.effective.android.panel.PanelSwitchHelper
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.base.dialog.CommonDialogFragment
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.bean.beans.BottomAction
import com.jalvitra.shimi.comn.bean.beans.ChatQuoteInfo
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.callback.OnAudioSendListener
import com.jalvitra.shimi.comn.callback.OnEmotionPanelListener
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.parseMessage
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.helper.PhoneCallHelper
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.manager.msg.AudioPlayManager
import com.jalvitra.shimi.comn.manager.msg.AudioRecordManagerRong
import com.jalvitra.shimi.comn.manager.upload.OssUploader
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import com.jalvitra.shimi.comn.viewmodel.PhoneCallViewModel
import com.jalvitra.shimi.comn.viewmodel.SendGiftViewModel
import com.jalvitra.shimi.comn.widgets.emotion.Emotion
import com.jalvitra.shimi.comn.widgets.emotion.EmotionPanelView
import com.jalvitra.shimi.comn.widgets.emotion.PrivateChatPanelView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.MessageAdapter
import com.jalvitra.shimi.core.ui.message.fragment.LoverSpaceFragment
import com.jalvitra.shimi.core.ui.message.fragment.SendGiftFragment
import com.jalvitra.shimi.core.ui.message.viewmodel.PrivateConversationViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.glideOverride
import io.rong.imlib.IMLibExtensionModuleManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.HardwareResource
import io.rong.imlib.model.Message

/**
 * The private chat with one user: extras "TargetUserId" (backend id), "ImUserId" (IM account,
 * looked up first), "NICKNAME", "HeaderPic", "QUOTE_INFO" (the post a send replies to) and
 * "OPERATION" ("OPEN_GIFT" opens the gift panel). Rows by [MessageAdapter].
 */
@Route(path = "/message/activity/PrivateConversationActivity")
class PrivateConversationActivity : BaseActivity() {

    /**
     * The JVM name avoids a clash between this property's getter and the getChatViewModel()
     * function, which would otherwise have the same signature.
     */
    @get:JvmName("chatViewModelOf")
    val chatViewModel: PrivateConversationViewModel by ViewModelLazy(
        PrivateConversationViewModel::class, PrivateConversationActivityStore2(this), PrivateConversationActivityFactory3(this)
    )
    /**
     * Built from its own store and factory objects, each given this activity.
     */
    private val sendGiftViewModel: SendGiftViewModel by ViewModelLazy(
        SendGiftViewModel::class, PrivateConversationActivityStore4(this), PrivateConversationActivityFactory5(this)
    )
    /**
     * One adapter for the activity's lifetime; every method below edits its data.
     */
    private val adapter = MessageAdapter()

    /** A voice message is playing; panel changes reset it. */
    var isAudioPlaying = false

    /**
     * Null until the first onStart, then kept, so the helper is built only once.
     */
    private var panelSwitchHelper: PanelSwitchHelper? = null
    /**
     * Only stored and handed out here; set by showDialogFragment.
     */
    private var commonDialogFragment: CommonDialogFragment? = null
    /**
     * Makes the OPEN_GIFT auto-open happen at most once, however often totalUserInfo posts.
     */
    private var giftOpened = false
    /**
     * Y of the last ACTION_DOWN on the record button; the cancel slide is measured from it.
     */
    private var lastTouchY = 0f
    /**
     * True while the slide has put the recorder into the will-cancel state.
     */
    private var upDirection = false

    // the recorder's duration is in seconds, as the view model's
    private val sendAudioListener = object : OnAudioSendListener {
        override fun onSend(localPath: String, duration: Int) {
            // The Int duration from the recorder is widened to Long for the view model.
            chatViewModel.sendVoice(localPath, duration.toLong())
        }
    }

    private val emotionPanel by lazy {
        // Lazy, so the panel listener is bound on first access.
        findViewById<EmotionPanelView>(R.id.emotion_panel).apply { setListener(EmotionListener()) }
    }

    override fun getLayoutId() = R.layout.act_private_conversation

    fun getViewModel() = chatViewModel

    fun getChatViewModel() = chatViewModel

    /** The emoji panel, bound to the input on first use. */
    fun getEmojiPanel() = emotionPanel

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A numeric RobotId takes priority over TargetUserId; a non-numeric one gives null and
        // falls back.
        val robotId = intent.getStringExtra("RobotId")?.toLongOrNull()
        val userId = robotId ?: intent.getLongExtra("TargetUserId", 0)
        val imUserId = intent.getStringExtra("ImUserId")
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("NICKNAME") ?: ""
        val list = findViewById<RecyclerView>(R.id.rv_messages)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        chatViewModel.userId = userId
        chatViewModel.isRobot = intent.getBooleanExtra("IsRobot", false)
        // Example: no ImUserId and userId 42 gives target "42"; no ImUserId and userId 0 gives an
        // empty target.
        chatViewModel.targetId = imUserId?.takeIf { it.isNotEmpty() } ?: if (userId > 0) "$userId" else ""
        // Also copied to the gift view model, so a gift sent from here replies to the same post.
        chatViewModel.quoteInfo = intent.getParcelableExtra<ChatQuoteInfo>("QUOTE_INFO")
        sendGiftViewModel.quoteInfo = chatViewModel.quoteInfo
        chatViewModel.friendUserInfo.observe(this) { adapter.otherUserInfo = it }
        // Example: history with ids [5, 6] and current rows [6, an unsent row with id 0] gives [5,
        // 6, unsent], because rows without a positive id are always kept.
        chatViewModel.historyMessages.observe(this) {
            // rows sent or received before the history came in stay under it
            adapter.setList(it + adapter.data.filter { row -> it.none { h -> row.messageId > 0 && h.messageId == row.messageId } })
            // Scrolls to the last history row, not to the rows kept after it.
            if (it.isNotEmpty()) list.scrollToPosition(it.size - 1)
        }
        // Every posted message replaces its matching row or is appended.
        chatViewModel.chatMessageLiveData.observe(this) { deliverMessage(it) }
        chatViewModel.totalUserInfo.observe(this) { info ->
            if (info != null && !giftOpened && intent.getStringExtra("OPERATION") == "OPEN_GIFT") showGiftPanel()
        }
        // the gift message goes out from the gift panel's view model: the newest stored message is shown
        sendGiftViewModel.sendResult.observe(this) { if (it != null) showNewestMessage() }
        // Receives both ids; the ImUserId may be null.
        chatViewModel.loadConversationBasic(imUserId, userId)
        MessageProcessor.register(this, object : MessageProcessor.ChatMessageListener {
            override fun onEvent(data: ChatParseMessage) {
                // Only private messages for this target are shown; each also clears the unread
                // count.
                if (data.message.conversationType == Conversation.ConversationType.PRIVATE && data.targetId == chatViewModel.targetId) {
                    deliverMessageWithCallback(data, null)
                }
            }
        })
    }

    override fun initEvents(rootView: View) {
        val input = findViewById<EditText>(R.id.et_input)
        findViewById<View>(R.id.iv_back).clickHandler { FinishAction(this)() }
        findViewById<View>(R.id.tv_send).clickHandler {
            // Trimmed; blank input is neither sent nor cleared.
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                input.setText("")
                chatViewModel.sendTextMessage(text)
            }
        }
        findViewById<View>(R.id.iv_voice_msg_panel).clickHandler {
            // Switches mode according to whether the record button is currently visible.
            setVoiceInputMode(findViewById<View>(R.id.tv_voice_record).visibility != View.VISIBLE)
        }
        // The handler always returns true, so it consumes the whole gesture.
        findViewById<View>(R.id.tv_voice_record).setOnTouchListener { v, event -> onRecordTouch(v, event) }
        findViewById<View>(R.id.iv_mora).clickHandler { sendAnimationEmotion("[猜拳]") }
        findViewById<View>(R.id.iv_dice).clickHandler { sendAnimationEmotion("[骰子]") }
        findViewById<View>(R.id.iv_pic).clickHandler {
            // Single image, camera allowed, compressed; the result returns to onActivityResult as
            // PICK_PICTURE.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE).isCamera(true).compress(true).glideOverride(120, 120).forResult(PICK_PICTURE)
        }
        findViewById<View>(R.id.iv_gift).clickHandler { showGiftPanel() }
        findViewById<View>(R.id.iv_phone).clickHandler {
            PhoneCallHelper.checkPermissions(this, false, CallPriceDialogCallback(this))
        }
        findViewById<View>(R.id.iv_more).clickHandler { showMoreMenu() }
        findViewById<View>(R.id.iv_lover_space).clickHandler { toggleLoverSpace() }
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            when (view.id) {
                // Text rows are resent from their text and row position; any other type resends
                // the message object.
                R.id.iv_send_fail -> MessageAlertDialog(this).showConfirm("确定重发该消息吗？", MessageAlertDialog.ActionCallbacks(
                    onRight = if (item.msgType == "Text") ReloadAction(this, item.content as String, position) else SendMessageAction(this, item)
                ))
                R.id.ll_voice -> {
                    // Set before playback starts; panel changes reset it.
                    isAudioPlaying = true
                    chatViewModel.playVoice(item.message)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the screen, but the helper is built only the first time.
        if (panelSwitchHelper == null) {
            // The emoji button is the trigger that opens this panel.
            findViewById<PrivateChatPanelView>(R.id.panel_emotion).triggerViewId = R.id.iv_emoji
            panelSwitchHelper = PanelSwitchHelper.Builder(this)
                .addViewClickListener { onClickBefore(EmojiClickListener(this@PrivateConversationActivity)) }
                .addEditTextFocusChangeListener { onFocusChange(EmojiFocusListener(this@PrivateConversationActivity)) }
                .addPanelChangeListener {
                    onKeyboard(ClearMessagesAction(this@PrivateConversationActivity))
                    onNone(EmojiHidePanelAction(this@PrivateConversationActivity))
                    onPanel(PanelStateListener(this@PrivateConversationActivity))
                }
                .build(false)
        }
    }

    override fun onDestroy() {
        // The recorder is a process-wide instance, so its listener is cleared here and no longer
        // points at this activity.
        AudioRecordManagerRong.getInstance().setOnSendListener(null)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back goes to the panel helper first, then closes the lover space if it is open, and only
        // then leaves.
        if (panelSwitchHelper?.hookSystemBackByPanelSwitcher() == true) return
        if (findViewById<View>(R.id.fl_lover_space).visibility == View.VISIBLE) return toggleLoverSpace()
        exitPage()
    }

    fun exitPage() {
        finish()
    }

    private fun setVoiceInputMode(isVoiceMode: Boolean) {
        findViewById<ImageView>(R.id.iv_voice_msg_panel).setImageResource(if (isVoiceMode) R.mipmap.icon_content else R.mipmap.icon_voice_msg)
        findViewById<View>(R.id.tv_voice_record).visibility = if (isVoiceMode) View.VISIBLE else View.GONE
        findViewById<View>(R.id.et_input).visibility = if (isVoiceMode) View.GONE else View.VISIBLE
    }

    /** Hold to talk as in the family group chat: sliding up 70 dp switches to cancel, releasing sends. */
    private fun onRecordTouch(v: View, event: MotionEvent): Boolean {
        val recorder = AudioRecordManagerRong.getInstance()
        // 70 dp in pixels; at density 3 that is 210 px.
        val limit = v.context.resources.displayMetrics.density * 70f
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                v.isPressed = true
                // Without the permission the press only asks for it; nothing is recorded, and the
                // user must press again.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    requestRecordPermission()
                    return true
                }
                if (AudioPlayManager.getInstance().isPlaying()) AudioPlayManager.getInstance().stop()
                // If either hardware request returns true, a toast is shown and no recording
                // starts.
                if (IMLibExtensionModuleManager.getInstance().onRequestHardwareResource(HardwareResource.ResourceType.VIDEO)
                    || IMLibExtensionModuleManager.getInstance().onRequestHardwareResource(HardwareResource.ResourceType.AUDIO)) {
                    ToastUtils.show(getString(R.string.rc_voip_occupying))
                    return true
                }
                // No recording during a voice call.
                if (PhoneCallViewModel.isInCall()) {
                    ToastUtils.show("正在语音通话，请稍后再试")
                    return true
                }
                // No recording while on a family mic.
                if (ViewModelManager.getFamilyVoiceRoomViewModel().isOnMic) {
                    ToastUtils.show("当前正在麦上，请稍后再试")
                    return true
                }
                // the recorder is shared with the group chat: a take here is sent here
                recorder.setOnSendListener(sendAudioListener)
                // Records into this private conversation's target.
                recorder.startRecord(v.rootView, Conversation.ConversationType.PRIVATE, chatViewModel.targetId)
                lastTouchY = event.y
                upDirection = false
                (v as TextView).setText(R.string.rc_voice_release_to_send)
            }
            // Example with a 210 px limit and down at y=800: a move to y=580 (220 up) enters
            // cancel; coming back to y=700 (100 up) passes the second check and resumes.
            MotionEvent.ACTION_MOVE -> if (lastTouchY - event.y > limit && !upDirection) {
                recorder.willCancelRecord()
                upDirection = true
                (v as TextView).text = "松开 取消"
            } else if (event.y - lastTouchY > -limit && upDirection) {
                recorder.continueRecord()
                upDirection = false
                (v as TextView).setText(R.string.rc_voice_release_to_send)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v.isPressed = false
                // Release and system cancel both stop the recorder.
                recorder.stopRecord()
                (v as TextView).setText(R.string.rc_voice_press_to_input)
            }
        }
        return true
    }

    private fun requestRecordPermission() {
        PermissionRequester.request(this, arrayOf(Manifest.permission.RECORD_AUDIO)) {
            when {
                // A grant does nothing further; the user presses again to record.
                it.granted -> {}
                it.shouldShowRationale -> ToastUtils.show("权限无法获取")
                else -> ToastUtils.show("无法获取到录音权限，请手动到设置中开启")
            }
        }
    }

    private fun sendAnimationEmotion(name: String) {
        // The view model computes the result for this name, and the name and result are sent
        // together.
        chatViewModel.sendAnimationEmotion(name, chatViewModel.getAnimationResult(name))
    }

    /** Replaces the row of the same message (by mUUID) or appends a new one. */
    fun deliverMessage(message: ChatParseMessage) {
        // Matches the same mUUID, or the same messageId when the incoming one is positive; for
        // example, an echo with messageId 12 replaces the row already holding 12.
        val index = adapter.data.indexOfFirst { it.mUUID == message.mUUID || (message.messageId > 0 && it.messageId == message.messageId) }
        if (index >= 0) {
            // A replaced row keeps its position and the list does not scroll.
            adapter.setData(index, message)
        } else {
            adapter.addData(message)
            findViewById<RecyclerView>(R.id.rv_messages).scrollToPosition(adapter.data.size - 1)
        }
    }

    /** Shows a received message, marks the conversation read, then runs [callback]. */
    fun deliverMessageWithCallback(message: ChatParseMessage, callback: (() -> Unit)?) {
        deliverMessage(message)
        // Clears this target's unread count each time a live message is shown.
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, chatViewModel.targetId, null)
        callback?.invoke()
    }

    private fun showNewestMessage() {
        // Asks the IM store for one message counted from the newest (-1), then replaces or appends
        // it like any other row.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, chatViewModel.targetId, -1, 1,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(list: List<Message>?) {
                    list?.firstOrNull()?.let { deliverMessage(it.parseMessage()) }
                }

                // Errors are ignored; the list is simply not updated.
                override fun onError(code: RongIMClient.ErrorCode?) {}
            })
    }

    /** Sends the text of a failed row again as a new message; the failed row goes. */
    fun sendTextMsg(text: String, position: Int) {
        // A position outside the list skips the removal, but the text is still sent.
        if (position in adapter.data.indices) adapter.removeAt(position)
        chatViewModel.sendTextMessage(text)
    }

    /** Sends the last failed message again. */
    fun retryLastMessage() {
        // Only the latest failed row is resent; with none, nothing happens.
        adapter.data.lastOrNull { it.sentStatus == Message.SentStatus.FAILED }?.let { chatViewModel.sendChatMessage(it) }
    }

    fun updateVoiceMessage(position: Int, message: ChatParseMessage) {
        if (position in adapter.data.indices) adapter.setData(position, message)
    }

    /** Keeps [fragment] as the screen's common dialog; [findCommonDialogFragment] hands it to whoever shows it. */
    fun showDialogFragment(fragment: CommonDialogFragment) {
        commonDialogFragment = fragment
    }

    fun findCommonDialogFragment() = commonDialogFragment

    /** The gift panel for the other user, once the conversation's users are known. */
    private fun showGiftPanel() {
        // Returns without opening while users are unknown; giftOpened is set only when the panel
        // really opens.
        val info: TotalUserInfo = chatViewModel.totalUserInfo.value ?: return
        giftOpened = true
        sendGiftViewModel.targetUserId.value = chatViewModel.getTargetUserId()
        sendGiftViewModel.targetUser.value = info
        SendGiftFragment().showDialog(this, "SendGiftFragment")
    }

    private fun showMoreMenu() {
        // The report listener sees every action; "clear" additionally empties the conversation.
        val actions = listOf(BottomAction("report", "举报"), BottomAction("clear", "清空聊天记录"), BottomAction("cancel", "取消"))
        val report = ReportActionListener(this)
        BottomActionDialog().apply {
            setActions(actions)
            setActionListener { action ->
                report.onAction(action)
                if (action.code == "clear") clearHistory()
            }
        }.showDialog(this, "BottomActionDialog")
    }

    /** Deletes this conversation's messages from the IM store and empties the list. */
    private fun clearHistory() {
        // Only rows with a positive messageId are deleted from the store; unsent rows just leave
        // the list.
        MessageManager.deleteMessages(adapter.data.map { it.messageId }.filter { it > 0 }.toIntArray())
        adapter.setList(null)
    }

    private fun toggleLoverSpace() {
        val container = findViewById<View>(R.id.fl_lover_space)
        if (container.visibility == View.VISIBLE) {
            container.visibility = View.GONE
            return
        }
        // The fragment is added once and reused; commitNow attaches it before the container is
        // shown.
        if (supportFragmentManager.findFragmentById(R.id.fl_lover_space) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_lover_space, LoverSpaceFragment()).commitNow()
        }
        container.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PICK_PICTURE || resultCode != Activity.RESULT_OK) return
        val media = PictureSelector.obtainMultipleResult(data).firstOrNull() ?: return
        // The compressed file is preferred when there is one.
        val path = if (media.isCompressed) media.compressPath else media.path
        OssUploader.uploadFiles(listOf(path), "user/message") { code, urls ->
            val url = urls?.firstOrNull()
            // Code 1 with a URL counts as success; the same URL is passed for both arguments.
            if (code == 1 && url != null) chatViewModel.sendPicture(url, url) else ToastUtils.show("发送失败了")
        }
    }

    /** Puts a picked emoji into the input; an animated one is sent as its own message. */
    private inner class EmotionListener : OnEmotionPanelListener {
        override fun onEmotionClick(type: String, emotion: Emotion) {
            // Animated emotions are sent at once and never reach the input.
            if (type == "ANIMATION") return sendAnimationEmotion(emotion.text)
            val input = findViewById<EditText>(R.id.et_input)
            // Inserts at the cursor; with no cursor, selectionStart is -1 and is coerced to 0, so
            // the text goes at the start.
            input.editableText.insert(input.selectionStart.coerceAtLeast(0), emotion.text)
        }

        override fun onEmotionLongClick(type: String, view: View, emotion: Emotion) {}

        override fun onDismissSuspend() {}

        override fun onDelete() {
            // A synthetic DEL key-down removes one character as the keyboard would.
            findViewById<EditText>(R.id.et_input).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        }

        override fun onCode(code: String) {}
    }

    companion object {
        /**
         * Matched in onActivityResult against the picker's result.
         */
        private const val PICK_PICTURE = 188

        /**
         * Every extra is always written, defaults and nulls included; a null imUserId makes
         * initViews fall back to the numeric userId.
         */
        fun start(
            context: Context,
            userId: Long = 0,
            nickname: String = "",
            headPic: String = "",
            imUserId: String? = null,
            robotId: String? = null,
            isRobot: Boolean = false,
        ) {
            val intent = Intent(context, PrivateConversationActivity::class.java).apply {
                putExtra("TargetUserId", userId)
                putExtra("NICKNAME", nickname)
                putExtra("HeaderPic", headPic)
                putExtra("ImUserId", imUserId)
                putExtra("RobotId", robotId)
                putExtra("IsRobot", isRobot)
            }
            context.startActivity(intent)
        }
    }
}

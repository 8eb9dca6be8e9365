package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.bean.beans.CertGuide
import com.jalvitra.shimi.comn.bean.beans.ChatQuoteInfo
import com.jalvitra.shimi.comn.bean.beans.ChatRiskInfo
import com.jalvitra.shimi.comn.bean.beans.ConversationBasicBean
import com.jalvitra.shimi.comn.bean.beans.GoldExpendIconVo
import com.jalvitra.shimi.comn.bean.beans.IntimateBean
import com.jalvitra.shimi.comn.bean.beans.PropBean
import com.jalvitra.shimi.comn.bean.beans.QuickReplyBean
import com.jalvitra.shimi.comn.bean.beans.SendMsgBean
import com.jalvitra.shimi.comn.bean.message.ChatBusiness
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ExpressionAnimationBean
import com.jalvitra.shimi.comn.constant.RpsChoice
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.parseMessage
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.manager.upload.OssUploader
import com.jalvitra.shimi.comn.utils.UserIdUtils
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.HQVoiceMessage
import com.jalvitra.shimi.comn.manager.msg.AudioPlayManager
import com.jalvitra.shimi.comn.init.CommonInit
import kotlinx.coroutines.launch

/**
 * The private chat with one user (activity scope): the conversation basics, the message list from
 * the IM store, and text and picture sends (backend first, then the IM link).
 */
class PrivateConversationViewModel : BaseViewModel() {

    val socialApi by lazy(SocialApiProvider::invoke)

    /** The other user's id at the backend. */
    var userId: Long = 0

    /** The conversation's IM target: the user id, or the IM account when the backend names one. */
    var targetId: String = ""

    var targetUserType: String? = null
    var errorMessage: String = ""
    var openChatSearch = false

    /** The other side is an AI character: basics and sends go to the AI chat endpoints. */
    var isRobot = false
    val conversationRemoved = MutableLiveData<Boolean>()
    val aiReplyLoading = MutableLiveData<Boolean>()
    val aiHelpReplies = MutableLiveData<List<String>>()
    val resetResult = MutableLiveData<ReactiveData<VoidResult>>()
    val systemTip = MutableLiveData<TplBean>()

    /** The post a text or picture is sent as a reply to, if any. */
    var quoteInfo: ChatQuoteInfo? = null

    val conversationBasic = MutableLiveData<ConversationBasicBean?>()
    val totalUserInfo = MutableLiveData<TotalUserInfo?>()
    val riskInfo = MutableLiveData<ChatRiskInfo?>()
    val friendUserInfo = MutableLiveData<ChatUser?>()
    val intimate = MutableLiveData<IntimateBean?>()
    val bagChange = MutableLiveData<Boolean>()
    val goldExpendIcon = MutableLiveData<GoldExpendIconVo?>()
    val quickReplyTextList = MutableLiveData<List<QuickReplyBean>>()
    val chatTicketProp = MutableLiveData<PropBean>()
    val propLiveData = MutableLiveData<PropBean>()
    val certGuide = MutableLiveData<CertGuide?>()
    val needQuickReplyAddTips = MutableLiveData<Boolean>()
    val tipsInfo = MutableLiveData<ConversationBasicBean.TipsInfo?>()
    val receivedCashLiveData = MutableLiveData<String>()
    val flagLiveData = MutableLiveData<Boolean>()
    val successFlagLiveData = MutableLiveData<Boolean>()

    /** The first page of history (oldest first). */
    val historyMessages = MutableLiveData<List<ChatParseMessage>>()
    /** An older page loaded while a list is shown. */
    val historyCache = ArrayList<ChatParseMessage>()
    val loadingMore = MutableLiveData<Boolean>()
    val initialLoaded = MutableLiveData<Boolean>()
    val emptyState = MutableLiveData<Boolean>()
    var hasMoreHistory = true
        private set

    /** One new or updated message for the list (sent, failed, received). */
    val chatMessageLiveData = MutableLiveData<ChatParseMessage>()

    val currentUserInfo: TotalUserInfo? get() = totalUserInfo.value

    /** True once the user is to be sent to the real-name check; the screen resets it. */
    val toRealName = MutableLiveData<Boolean?>()
    /** Message id of a voice that started or stopped playing, posted by VoicePlaybackListener. */
    val listenStartLiveData = MutableLiveData<Int?>()
    val listenStopLiveData = MutableLiveData<Int?>()
    /** Missing coins for a recharge prompt. */
    val toRecharge = MutableLiveData<Long?>()
    /** True for the tall space under the input. */
    val bigPlaceHolder = MutableLiveData<Boolean?>()

    fun getTargetUserId() = userId

    /** The quick replies over the input; the emoji button and panel switches clear them. */
    fun getMessageList() = quickReplyTextList

    fun isFemaleUser() = UserSession.getSex() == "Female"

    /** Sends a failed message again: a voice as it is, others as a new message. */
    fun sendChatMessage(message: ChatParseMessage) {
        when (val body = message.content) {
            is ChatVoiceBean -> sendVoiceMessage(message, body)
            is com.jalvitra.shimi.comn.bean.message.ChatImageBean -> sendPicture(body.remoteUrl, body.thumUrl)
            is ExpressionAnimationBean -> sendAnimationEmotion(body.name, body.result)
            is String -> sendTextMessage(body)
        }
    }

    fun startRealName() {
        toRealName.value = true
    }

    /** Plays a voice message, from its local file when there is one, else from its url. */
    fun playVoice(message: Message) {
        val voice = message.content as? HQVoiceMessage ?: return
        val uri = voice.localPath ?: voice.mediaUrl ?: return
        AudioPlayManager.getInstance().startPlay(CommonInit.instance.context, uri, VoicePlaybackListener(message, this))
    }

    fun loadConversationBasic(imUserId: String?, userId: Long?) {
        if (isRobot || UserIdUtils.isAiUserId("${userId ?: 0}")) {
            isRobot = true
            val robotId = userId ?: 0
            viewModelScope.launch {
                requestForViewModel({
                    chatBasicAiFetch(robotId)
                    requestForViewModel({ aiStartInitMsgAction() }, { aiStartInitMsgErrorHandler(it) })
                }, { chatBasicAiError(it, robotId) })
            }
            return
        }
        viewModelScope.launch {
            requestForViewModel({ chatBasicUserFetch(imUserId, userId) }, { chatBasicUserError(it) })
        }
    }

    internal fun handleConversationBasic(bean: ConversationBasicBean) {
        if (targetId.isEmpty()) targetId = "${bean.friendUser.userId}"
    }

    /** Once the user is known, the local history is read. */
    internal fun onUserResolved() {
        loadHistory(true)
    }

    internal fun showTipsInfo(info: ConversationBasicBean.TipsInfo) {
        tipsInfo.value = info
    }

    internal fun onConversationBasicLoaded() {
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId, null)
    }

    internal fun handlePostInfo(postInfo: ConversationBasicBean.PostInfo?, friendId: Long) {}

    internal fun afterPostInfoHandled() {}

    /** Reads a page of the local history before [oldest] (the newest page for -1). */
    fun loadHistory(first: Boolean, oldest: Int = -1) {
        val target = targetId
        RongIMClient.getInstance().getHistoryMessages(
            Conversation.ConversationType.PRIVATE, target, oldest, 30,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(list: List<Message>?) {
                    viewModelScope.launch { loadHistoryMessagesCoroutine(list, this@PrivateConversationViewModel, first, target) }
                }

                override fun onError(code: RongIMClient.ErrorCode?) {
                    if (first) initialLoaded.postValue(true) else loadingMore.postValue(false)
                    updateEmptyState()
                }
            })
    }

    internal fun setHasMoreHistory(exhausted: Boolean) {
        hasMoreHistory = !exhausted
    }

    internal fun updateEmptyState() {
        emptyState.postValue(historyMessages.value.isNullOrEmpty())
    }

    internal fun shouldCacheHistory() = false

    internal fun cacheHistory(list: List<ChatParseMessage>) {}

    internal fun fetchHistoryAfter(targetUserId: String, sentTime: Long) {}

    /** Shows the text at once as SENDING, then sends it through the backend and the IM link. */
    fun sendTextMessage(content: String) {
        val user = currentUserInfo ?: return
        val holder = showSending("Text", content, user)
        if (isRobot) {
            viewModelScope.launch {
                requestForViewModel({ SendTextMsgAiCoroutine(this@PrivateConversationViewModel, userId, content, user, holder).send() }, {
                    SendTextMsgAiErrorHandler(this@PrivateConversationViewModel, holder).handle(it)
                })
            }
            return
        }
        viewModelScope.launch {
            requestForViewModel({ sendTextMsgAction(userId, content, null, user, holder, null) }, {
                sendTextMsgErrorHandler(holder, it)
            })
        }
    }

    /** A message of [type] from the user, shown at once as SENDING. */
    private fun showSending(type: String, body: Any, user: TotalUserInfo): ChatParseMessage {
        val holder = MessageManager.buildMessage(targetId, Conversation.ConversationType.PRIVATE, type, body, user)
            .apply {
                senderUserId = "${UserSession.getUserId()}"
                sentStatus = Message.SentStatus.SENDING
                sentTime = System.currentTimeMillis()
            }.parseMessage()
        chatMessageLiveData.value = holder
        return holder
    }

    /** Sends an uploaded picture ([url], [thumbPic]) through the backend and the IM link. */
    fun sendPicture(url: String, thumbPic: String, modelInfo: String = "") {
        val user = currentUserInfo ?: return
        val holder = MessageManager.buildMessage(targetId, Conversation.ConversationType.PRIVATE, "Pic",
            com.jalvitra.shimi.comn.bean.message.ChatImageBean(remoteUrl = url, thumUrl = thumbPic), user)
            .apply {
                senderUserId = "${UserSession.getUserId()}"
                sentStatus = Message.SentStatus.SENDING
            }.parseMessage()
        chatMessageLiveData.value = holder
        if (isRobot) {
            viewModelScope.launch {
                requestForViewModel({ checkPicAISendCoroutine(userId, url, modelInfo, thumbPic, holder) }, {
                    checkPicAIErrorHandler(it, url, thumbPic, userId, holder)
                })
            }
            return
        }
        viewModelScope.launch {
            requestForViewModel({ checkPicSendCoroutine(userId, url, modelInfo, thumbPic, holder) }, {
                checkPicSendErrorHandler(it, url, thumbPic, userId, holder)
            })
        }
    }

    /** The face a dice ("[骰子]", "1".."6") or finger guess ("[猜拳]", rock / paper / scissors) settles on. */
    fun getAnimationResult(name: String): String = when (name) {
        "[骰子]" -> "${(1..6).random()}"
        else -> listOf(RpsChoice.ROCK, RpsChoice.PAPER, RpsChoice.SCISSORS).random()
    }

    /** Shows a dice or finger guess at once as SENDING, then sends it through the backend and the IM link. */
    fun sendAnimationEmotion(name: String, result: String) {
        val user = currentUserInfo ?: return
        val bean = ExpressionAnimationBean(name, result)
        val holder = showSending("Expression_Animation", bean, user)
        viewModelScope.launch {
            if (name == "[猜拳]") {
                requestForViewModel({ SendFingerCoroutine(this@PrivateConversationViewModel, userId, name, bean, holder) }, {
                    SendFingerErrorHandler(this@PrivateConversationViewModel, holder, it)
                })
            } else {
                requestForViewModel({ SendDiceCoroutine(this@PrivateConversationViewModel, userId, name, bean, holder) }, {
                    SendDiceErrorHandler(this@PrivateConversationViewModel, holder, it)
                })
            }
        }
    }

    /** A recorded clip at [localPath], shown at once as SENDING, uploaded, then sent. */
    fun sendVoice(localPath: String, duration: Long) {
        val user = currentUserInfo ?: return
        val voice = ChatVoiceBean().apply {
            this.localPath = localPath
            this.duration = duration
        }
        val holder = showSending("Audio", voice, user)
        OssUploader.uploadFiles(listOf(localPath), "user/message", VoiceUploadCallback(voice, this, holder))
    }

    /** Sends an uploaded voice through the backend (the AI chat's for a character), then the IM link. */
    fun sendVoiceMessage(message: ChatParseMessage, voice: ChatVoiceBean) {
        viewModelScope.launch {
            if (isRobot) {
                requestForViewModel(CheckVoiceAiAction(this@PrivateConversationViewModel, userId, voice), CheckVoiceAiErrorAction())
            } else {
                CheckVoiceAction(message, this@PrivateConversationViewModel, voice)(this)
            }
        }
    }

    /** Reply suggestions of the AI chat. */
    fun fetchHelpReplies() {
        viewModelScope.launch {
            requestForViewModel({ helpAIReplyCoroutine() }, { helpAIReplyErrorHandler(it) })
        }
    }

    internal fun applyHelpReplies(replies: List<String>) {
        aiHelpReplies.value = replies
    }

    /** Makes the character forget the conversation so far. */
    fun resetAiContext() {
        viewModelScope.launch {
            requestForViewModel({ resetAIContextCoroutine(this@PrivateConversationViewModel) }, {
                resetAIContextErrorCoroutine(this@PrivateConversationViewModel, it)
            })
        }
    }

    internal fun appendSystemTip(tip: TplBean) {
        systemTip.value = tip
    }

    internal fun clearQuoteInfo() {
        quoteInfo = null
    }

    internal fun chatBusinessOf(bean: SendMsgBean): ChatBusiness = ChatBusiness(
        msgId = bean.msgId, presentCash = bean.presentCash, receivedCash = bean.receivedCash,
        expiredText = bean.expiredText, tipsInfo = bean.tipsInfo, quoteInfo = quoteInfo
    )

    internal fun onPicSent() {}

    /** Marks the shown message failed; [failType] says where ("WEB" backend, "RONG_CLOUD" IM). */
    fun markSendFail(message: ChatParseMessage, failType: String) {
        message.message.sentStatus = Message.SentStatus.FAILED
        message.failType = failType
        chatMessageLiveData.value = message
    }

    fun updateSentMessage(sent: Message, shown: Message) {
        shown.messageId = sent.messageId
        shown.sentStatus = sent.sentStatus
        shown.sentTime = sent.sentTime
    }

    internal fun handleSendError(ex: Throwable, resend: Boolean) {
        if (ex is ResponseError) ToastUtils.show(ex.busiMessage)
    }
}

/** The IM result of a picture send: 2 sent, -1 failed ([MessageManager.sendMessage]'s codes). */
internal class PrivateMessageSendCallback(
    private val model: PrivateConversationViewModel,
    private val holder: ChatParseMessage
) : (Int, Message) -> Unit {
    override fun invoke(code: Int, msg: Message) {
        when (code) {
            -1 -> model.markSendFail(msg.parseMessage(holder.mUUID), "RONG_CLOUD")
            2 -> {
                model.updateSentMessage(msg, holder.message)
                model.chatMessageLiveData.value = msg.parseMessage(holder.mUUID)
            }
        }
    }
}

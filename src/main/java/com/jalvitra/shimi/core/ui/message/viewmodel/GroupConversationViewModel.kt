/*
 * Drives the family group chat screen: entering a family, paging its chat-room history, sending
 * each kind of message, red packets, the free gift and sign-in, all published as LiveData.
 * enterFamily resets the history cursor and settles the family id, which later requests read back
 * through getFamilyId(). joinChatRoom then loads the newest local page, and the history callbacks
 * receive this model, whose internal setters move the cursor. Each send first shows the message as
 * SENDING through showSending. Failures end in markSendFailed, which reposts that same object on
 * sendResult. Many members are extra names for one LiveData or method, so callers using different
 * names observe the same stream.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.GroupUserInfo
import com.jalvitra.shimi.comn.bean.GroupWelcomeBean
import com.jalvitra.shimi.comn.bean.beans.FamilyEnterBean
import com.jalvitra.shimi.comn.bean.beans.FamilyInfo
import com.jalvitra.shimi.comn.bean.beans.FamilySignIn
import com.jalvitra.shimi.comn.bean.beans.FreeGiftInfo
import com.jalvitra.shimi.comn.bean.beans.MoreToolBean
import com.jalvitra.shimi.comn.bean.beans.RedPacketInfo
import com.jalvitra.shimi.comn.bean.beans.SendMsgBean
import com.jalvitra.shimi.comn.bean.beans.SpecialParams
import com.jalvitra.shimi.comn.bean.forms.FamilyIdForm
import com.jalvitra.shimi.comn.bean.forms.RedIdForm
import com.jalvitra.shimi.comn.bean.forms.SendGroupMsgForm
import com.jalvitra.shimi.comn.bean.message.ChatBusiness
import com.jalvitra.shimi.comn.bean.message.ChatImageBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.bean.message.ExpressionAnimationBean
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.parseMessage
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.manager.upload.OssUploader
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * The family group chat: entering the family, the chat room's history, sending (text, picture,
 * voice, dice, finger-guessing, memes), recall, red packets, the free gift and sign-in. The request
 * bodies are the pieces beside this file; the names the pieces use for one value are pointed at
 * the one the screen uses.
 */
class GroupConversationViewModel : BaseViewModel() {

    /**
     * Built once, on first use. apiService() and every request in this class share this instance.
     */
    val socialApi by lazy(SocialApiProvider::invoke)

    fun apiService() = socialApi

    /**
     * Read from MessageManager on every access, not stored.
     */
    val imUserId: String get() = MessageManager.getImUserId()

    /** The signed-in user as a chat sender, filled when the family is entered. */
    val chatUser = ChatUser()

    /**
     * All three return the same mutable chatUser object, so a change made through one is seen
     * through the others.
     */
    fun getSelfUser(): ChatUser = chatUser
    fun getUserId(): ChatUser = chatUser
    fun currentUserInfo(): ChatUser = chatUser

    // Family
    val familyIdData = MutableLiveData<Long>()
    /**
     * Here and below, a get()-only property or function beside a field returns that same LiveData
     * object. A value posted under either name reaches observers of both.
     */
    fun familyIdData() = familyIdData
    val familyInfo = MutableLiveData<FamilyInfo>()
    val familyInfoLiveData get() = familyInfo
    val enterResult = MutableLiveData<ReactiveData<FamilyEnterBean>>()
    val resultLiveData get() = enterResult
    val groupUserInfo = MutableLiveData<GroupUserInfo>()
    val userInfoLiveData get() = groupUserInfo
    val moreToolData = MutableLiveData<MoreToolBean?>()
    val moreToolLiveData get() = moreToolData
    /**
     * refreshUserInfo derives joinSuccess from this and treats an unset value as not a member.
     */
    val isFamilyMember = MutableLiveData<Boolean>()
    val hasFamilyLiveData get() = isFamilyMember
    val showJoin = MutableLiveData<Boolean?>()
    val joinSuccess = MutableLiveData<Boolean>()
    val signInResult = MutableLiveData<ReactiveData<FamilySignIn>>()
    val errorData = MutableLiveData<Throwable>()
    val openUrl = MutableLiveData<String?>()
    val openRuleUrl get() = openUrl
    val showGiftUser = MutableLiveData<Long?>()
    val userIdList get() = showGiftUser
    val userIdEvent = MutableLiveData<Long?>()
    val specialEffect = MutableLiveData<SpecialParams?>()

    // Messages
    val historyMessages = MutableLiveData<MutableList<ChatParseMessage>>()
    val messagesLiveData get() = historyMessages
    /**
     * A plain list, not LiveData. getPendingMessages hands out this same list, so a caller's
     * changes land here.
     */
    val messageCache: MutableList<ChatParseMessage> = mutableListOf()
    val moreMessagesLoaded = MutableLiveData<Boolean?>()
    val emptyStateLiveData get() = moreMessagesLoaded
    val newMessage = MutableLiveData<ChatParseMessage?>()
    val updateMessage = MutableLiveData<ChatParseMessage?>()
    val sendResult = MutableLiveData<ChatParseMessage?>()
    /**
     * Five names for sendResult; markSendFailed posts here.
     */
    val messageLiveData get() = sendResult
    val messageSent get() = sendResult
    val sentMessage get() = sendResult
    val singleMessageLiveData get() = sendResult
    fun updatedMessageData() = sendResult
    val templateReady = MutableLiveData<Boolean>()
    val delayScrollBottom = MutableLiveData<Boolean?>()

    // Red packets and the free gift
    val redPacketList = MutableLiveData<List<RedPacketInfo>>()
    val currentRedPacket = MutableLiveData<RedPacketInfo?>()
    /**
     * This is currentRedPacket itself, not a number. The countdown in setRedPacketList reposts the
     * packet each second, and its surplusSeconds field carries the time left.
     */
    val surplusSeconds get() = currentRedPacket
    val redPacketDetail = MutableLiveData<RedPacketInfo?>()
    val redPacket get() = redPacketDetail
    fun redPacketInfoData() = redPacketDetail
    val redPacketType = MutableLiveData<String?>()
    val getRobBeansResult = MutableLiveData<Boolean?>()
    val freeGiftInfo = MutableLiveData<FreeGiftInfo?>()
    val freeGiftLiveData get() = freeGiftInfo
    val freeGiftProgress = MutableLiveData<Pair<Long, Long>>()
    val receiveFreeGiftResult = MutableLiveData<ReactiveData<FreeGiftInfo>>()
    val freeGiftState get() = receiveFreeGiftResult
    /**
     * handleFreeGift disposes the previous subscription before replacing it, and onCleared
     * disposes the last one.
     */
    var freeGiftDisposable: Disposable? = null
    /**
     * The running red-packet countdown. setRedPacketList cancels it before starting another, and
     * it runs in viewModelScope, so it also stops when the model is cleared.
     */
    private var redPacketJob: Job? = null

    // History cursor
    var queryStartTime: Long = 0L
        private set
    /**
     * -1 asks the chat client for the newest local messages; enterFamily resets the cursor to it.
     */
    private var oldestMessageId = -1
    private var remoteLoaded = false
    private var noMoreHistory = false
    private var firstLoad = true

    private var familyLoading = false
    private var openChatSearch = false
    private var sourceType = ""
    private var mentionUser: GroupUserInfo? = null
    private var lastText = ""
    private var lastSendTime = 0L

    /**
     * Returns 0 until an id has been posted. refreshMoreTool and saveDraft treat 0 or below as no
     * family.
     */
    fun getFamilyId(): Long = familyIdData.value ?: 0L

    fun groupId(): Long = getFamilyId()

    fun setSourceType(type: String) {
        sourceType = type
    }

    fun setFirstLoad(first: Boolean) {
        firstLoad = first
    }

    fun isFirstLoad() = firstLoad

    fun setMentionUser(user: GroupUserInfo?) {
        mentionUser = user
    }

    fun getMentionUser() = mentionUser

    fun saveDraft(text: String) {
        val familyId = getFamilyId()
        // Drafts live in the companion map, keyed by family id, so every instance of this model
        // shares them. Without a family the text is dropped.
        if (familyId > 0) drafts[familyId] = text
    }

    /**
     * Returns null for a family with no saved draft, including id 0, since nothing is stored under
     * it.
     */
    fun getDraft(): String? = drafts[getFamilyId()]

    fun getLastText() = lastText

    fun getLastSendTime() = lastSendTime

    /**
     * sendTextMessage also sets lastSendTime, so either call moves it.
     */
    fun onMessageSent() {
        lastSendTime = System.currentTimeMillis()
    }

    internal fun setFamilyLoading(loading: Boolean) {
        familyLoading = loading
    }

    internal fun setOpenChatSearch(open: Boolean) {
        openChatSearch = open
    }

    fun isMemeSearchEnabled() = openChatSearch

    /** The user no longer belongs to a family: nothing of a former membership is kept. */
    internal fun clearFamilyState() {
        showJoin.value = true
    }

    /**
     * Enters the family [targetId]; 0 asks the server for a random family first.
     */
    fun enterFamily(targetId: Long) {
        // The cursor is reset synchronously, before the coroutine starts, so history paging for
        // the new family begins from its newest messages.
        setFamilyLoading(true)
        remoteLoaded = false
        noMoreHistory = false
        queryStartTime = 0L
        oldestMessageId = -1
        viewModelScope.launch {
            // When targetId is 0 or negative, ObtainFamilyIdAction runs first. FamilyEnterRequest
            // then reads getFamilyId() afresh, so it uses whichever id is set by that point.
            requestForViewModel(request = {
                if (targetId > 0L) {
                    familyIdData.value = targetId
                } else {
                    ObtainFamilyIdAction(this@GroupConversationViewModel)()
                }
                FamilyEnterRequest(getFamilyId(), "")
            }, error = { FamilyEnterErrorHandler(it) })
        }
    }

    fun refreshMoreTool() {
        val familyId = getFamilyId()
        // No request is made without a family id.
        if (familyId <= 0L) return
        viewModelScope.launch {
            requestForViewModel(request = { FamilyEnterRequest(familyId, "") })
        }
    }

    fun joinChatRoom(familyId: Long) {
        MessageManager.joinChatRoom(familyId.toString()) { joined ->
            if (joined) {
                // Only a successful join loads history: start time 0, first page, and cursor -1
                // for the newest local messages.
                getMessageList(0L, true, -1)
            }
        }
    }

    fun refreshUserInfo(callback: (() -> Unit)?) {
        val familyId = getFamilyId()
        viewModelScope.launch {
            // joinSuccess is computed after refreshUserInfoCoroutine returns, so it reflects the
            // membership state that call leaves behind; a null isFamilyMember counts as false.
            requestForViewModel(request = {
                refreshUserInfoCoroutine(familyId, callback)
                joinSuccess.value = isFamilyMember.value == true
            }, error = { reportError(it) })
        }
    }

    fun signIn() {
        val familyId = getFamilyId()
        viewModelScope.launch {
            requestForViewModel(request = {
                val result = socialApi.signInFamilyMember(FamilyIdForm(familyId)).unwrapRoot()
                signInResult.value = result.toSuccessData()
            }, error = { signInResult.value = it.toErrorData() }, showBusinessCodeError = true)
        }
    }

    // History

    internal fun markRemoteLoaded(loaded: Boolean) {
        remoteLoaded = loaded
    }

    internal fun isRemoteLoaded() = remoteLoaded

    internal fun updateQueryStartTime(time: Long) {
        queryStartTime = time
    }

    internal fun updateOldestMessageId(id: Int) {
        oldestMessageId = id
    }

    internal fun setHasMore(value: Boolean) {
        noMoreHistory = value
    }

    fun isNoMoreHistory() = noMoreHistory

    fun isLocalEnd() = remoteLoaded

    fun getHistoryCursor() = oldestMessageId

    fun getHistoryTime() = queryStartTime

    fun getPendingMessages(): MutableList<ChatParseMessage>? = messageCache

    /**
     * Uses the stored queryStartTime, not a time from the caller, so the start time changes only
     * through updateQueryStartTime.
     */
    fun loadLocalHistory(oldestId: Int, first: Boolean) {
        getMessageList(queryStartTime, first, oldestId)
    }

    fun loadRemoteHistory(oldestId: Int, first: Boolean, time: Long) {
        getMessageListFromRemote(time, first)
    }

    /** A page of the chat room's messages kept on this device, older than [oldestId] (-1: newest). */
    fun getMessageList(startTime: Long, first: Boolean, oldestId: Int) {
        // Reads local history for the chat room whose target id is the family id as a string. The
        // callback receives the request's arguments and this model.
        RongIMClient.getInstance().getHistoryMessages(
            Conversation.ConversationType.CHATROOM, getFamilyId().toString(), oldestId, PAGE_SIZE,
            HistoryMessageCallback(startTime, first, oldestId, false, this)
        )
    }

    /** A page of the chat room's messages from the cloud, sent before [startTime] (0: now). */
    fun getMessageListFromRemote(startTime: Long, first: Boolean = false, forceLoad: Boolean = false) {
        // Newest first (descending timestamps), PAGE_SIZE at a time, counting back from startTime.
        RongIMClient.getInstance().getChatroomHistoryMessages(
            getFamilyId().toString(), startTime, PAGE_SIZE, RongIMClient.TimestampOrder.RC_TIMESTAMP_DESC,
            ChatroomHistoryCallback(startTime, first, forceLoad, this)
        )
    }

    fun onReceiveMessage(message: Message) {
        // The screen adds the row; the cursor only moves for the first message of an empty chat.
        if (queryStartTime == 0L) updateQueryStartTime(message.sentTime)
    }

    // Sending

    internal fun buildChatBusiness(bean: SendMsgBean): ChatBusiness = ChatBusiness(
        msgId = bean.msgId, presentCash = bean.presentCash, receivedCash = bean.receivedCash,
        expiredText = bean.expiredText, tipsInfo = bean.tipsInfo
    )

    internal fun buildBusiness(bean: SendMsgBean) = buildChatBusiness(bean)
    internal fun createChatBusiness(bean: SendMsgBean) = buildChatBusiness(bean)
    internal fun buildMyBond(bean: SendMsgBean) = buildChatBusiness(bean)

    /**
     * Only ResponseError values reach errorData; any other throwable passed here is dropped.
     */
    internal fun reportError(e: Throwable) {
        if (e is ResponseError) {
            errorData.value = e
        }
    }

    /**
     * Three more names for reportError.
     */
    internal fun reportSendError(e: Throwable) = reportError(e)
    internal fun logSendError(e: Throwable) = reportError(e)
    internal fun handleError(e: Throwable) = reportError(e)

    /** Marks the shown message failed; [failType] says where: "UPLOAD", "WEB" or "RONG_CLOUD". */
    fun markSendFailed(msg: ChatParseMessage, failType: String) {
        val message = msg.message
        message.sentStatus = Message.SentStatus.FAILED
        // The fail type is also written into the message's extra JSON under MSG_FAIL_TYPE, so it
        // travels with the message and not only with the parsed wrapper. For example, a failed
        // upload leaves SentStatus.FAILED and MSG_FAIL_TYPE UPLOAD.
        val extra = ChatUtils.putToJsonMap(message.extra, "MSG_FAIL_TYPE", failType)
        message.extra = JsonUtils.toJson(extra)
        msg.failType = failType
        // The same ChatParseMessage that showSending posted on newMessage is posted again here,
        // now marked failed.
        sendResult.value = msg
    }

    /**
     * None of these four sends anything. Each only marks the message failed through
     * markSendFailed.
     */
    fun sendChatMessage(msg: ChatParseMessage, failType: String) = markSendFailed(msg, failType)
    fun sendFallback(msg: ChatParseMessage, failType: String) = markSendFailed(msg, failType)
    fun sendParsedMessage(msg: ChatParseMessage, failType: String) = markSendFailed(msg, failType)
    fun onMessageSendFailed(msg: ChatParseMessage, failType: String) = markSendFailed(msg, failType)

    private fun showSending(message: Message): ChatParseMessage {
        // The sender is the session's user id, and a sentTime of 0 becomes the current time, so
        // the shown message has an author and a time before any server answer.
        message.senderUserId = UserSession.getUserId().toString()
        message.sentStatus = Message.SentStatus.SENDING
        if (message.sentTime == 0L) message.sentTime = System.currentTimeMillis()
        val chatMessage = message.parseMessage()
        // Posted before any network work. The returned object is the one that later failure
        // handling updates.
        newMessage.value = chatMessage
        return chatMessage
    }

    fun sendTextMessage(familyId: Long, content: String, message: Message, mentionIds: String, quickReply: Boolean) {
        val chatMessage = showSending(message)
        lastText = content
        // lastText and lastSendTime are recorded when the send starts, not when it succeeds.
        lastSendTime = System.currentTimeMillis()
        viewModelScope.launch {
            // An empty mention list is passed on as null.
            requestForViewModel(request = {
                SendMsgAction(this@GroupConversationViewModel, familyId, content, mentionIds.ifEmpty { null }, message, chatMessage)()
            }, error = { SendMsgErrorHandler(this@GroupConversationViewModel, chatMessage)(it) })
        }
    }

    fun resendMessage(chatMessage: ChatParseMessage) {
        // Only text content can be resent; any other content type returns without doing anything.
        // The resend goes to the current family with no mentions.
        val content = chatMessage.content as? String ?: return
        sendTextMessage(getFamilyId(), content, chatMessage.message, "", false)
    }

    fun uploadAndSendImage(message: Message, localPath: String) {
        val chatMessage = showSending(message)
        uploadImage(chatMessage, localPath)
    }

    fun resendImage(chatMessage: ChatParseMessage, localUrl: String, remoteUrl: String) {
        // A known remote URL repeats only the send. Otherwise the local file is uploaded again
        // first.
        if (remoteUrl.isNotEmpty()) {
            sendImage(chatMessage, remoteUrl)
        } else {
            uploadImage(chatMessage, localUrl)
        }
    }

    private fun uploadImage(chatMessage: ChatParseMessage, localPath: String) {
        OssUploader.uploadFiles(listOf(localPath), "user/message") { code, urls ->
            val url = urls?.firstOrNull()
            // With code 1 and a URL, the URL is stored on the image content before sending.
            if (code == 1 && url != null) {
                (chatMessage.content as? ChatImageBean)?.remoteUrl = url
                sendImage(chatMessage, url)
            } else if (code != 1) {
                ToastUtils.show("发送失败了")
                markSendFailed(chatMessage, "UPLOAD")
            }
        }
    }

    private fun sendImage(chatMessage: ChatParseMessage, url: String) {
        // Content that is not an image sends an empty extra.
        val extra = (chatMessage.content as? ChatImageBean)?.extra ?: ""
        viewModelScope.launch {
            requestForViewModel(request = { PicMessageSender(chatMessage, url, extra) },
                error = { PicSendErrorHandler(chatMessage, it) })
        }
    }

    fun uploadAndSendVoice(message: Message, voice: ChatVoiceBean) {
        val chatMessage = showSending(message)
        OssUploader.uploadFiles(listOf(voice.localPath), "user/message", VoiceUploadCallback(voice, this, chatMessage))
    }

    fun resendVoice(chatMessage: ChatParseMessage, voice: ChatVoiceBean) {
        if (voice.remoteUrl.isNotEmpty()) {
            sendVoiceMessage(chatMessage, voice)
        } else {
            OssUploader.uploadFiles(listOf(voice.localPath), "user/message", VoiceUploadCallback(voice, this, chatMessage))
        }
    }

    /** Sends an uploaded voice through the backend, then over the chat room. */
    fun sendVoiceMessage(chatMessage: ChatParseMessage, voice: ChatVoiceBean) {
        // The family comes from the message's own target id when that parses as a number;
        // otherwise the current family is used.
        val familyId = chatMessage.targetId.toLongOrNull() ?: getFamilyId()
        viewModelScope.launch {
            // Runs backend first. Only after the backend answers is the chat-room message built,
            // carrying the server's SendMsgBean as its business data, and handed to
            // MessageManager. A failure before that is reported and marks the message WEB.
            requestForViewModel(request = {
                val bean = socialApi.sendFamilyVoice(SendGroupMsgForm(familyId, voice.remoteUrl))
                    .unwrapRoot<SendMsgBean>(intArrayOf(1001, 1020, 1601, 1602, 1011))
                val message = MessageManager.buildMessage(
                    familyId.toString(), Conversation.ConversationType.CHATROOM, "Audio", voice,
                    TotalUserInfo(chatUser), buildChatBusiness(bean)
                )
                MessageManager.sendMessage(message, SendMessageCallback(chatMessage, this@GroupConversationViewModel))
            }, error = {
                reportError(it)
                markSendFailed(chatMessage, "WEB")
            })
        }
    }

    fun sendDice(familyId: Long, result: String, message: Message) {
        val chatMessage = showSending(message)
        // The request needs the parsed animation; its name is what SendDiceCoroutine receives.
        val expression = chatMessage.content as? ExpressionAnimationBean ?: return
        viewModelScope.launch {
            requestForViewModel(request = {
                SendDiceCoroutine(this@GroupConversationViewModel, familyId, expression.name, expression, chatMessage)()
            }, error = { SendDiceErrorCoroutine(this@GroupConversationViewModel, chatMessage)(it) })
        }
    }

    fun sendMora(familyId: Long, result: String, message: Message) {
        val chatMessage = showSending(message)
        val expression = chatMessage.content as? ExpressionAnimationBean ?: return
        viewModelScope.launch {
            requestForViewModel(request = {
                SendFingerCoroutine(this@GroupConversationViewModel, familyId, expression.name, expression, chatMessage)()
            }, error = { SendFingerErrorHandler(this@GroupConversationViewModel, chatMessage)(it) })
        }
    }

    fun sendMeme(chatMessage: ChatParseMessage, url: String) {
        viewModelScope.launch {
            requestForViewModel(request = { requestCheckMeteCoroutine(chatMessage, url) },
                error = { CheckMeteFailureHandler(chatMessage, it) })
        }
    }

    /** Announces the user's joining in the chat room. */
    fun sendJoinMessage(content: String) {
        // An empty welcome sends nothing. Otherwise the message is shown through showSending and
        // goes straight over the chat room, with no backend call.
        if (content.isEmpty()) return
        val familyId = getFamilyId()
        val message = MessageManager.buildMessage(
            familyId.toString(), Conversation.ConversationType.CHATROOM, "Text", content, TotalUserInfo(chatUser)
        )
        val chatMessage = showSending(message)
        MessageManager.sendMessage(message, SendMessageCallback(chatMessage, this))
    }

    fun recallMessage(message: ChatParseMessage) {
        viewModelScope.launch {
            requestForViewModel(request = {
                recallMessageCoroutine(message.targetId, message.uId, message.sentTime, 0L, message.message.messageId.toLong())
            }, showBusinessCodeError = true)
        }
    }

    // Welcomes

    fun sendWelcome(userId: Long, text: String) = welcomeUser(getFamilyId(), userId, text)

    fun welcomeUser(familyId: Long, userId: Long, text: String) {
        viewModelScope.launch {
            requestForViewModel(request = {
                QueryWelcomeAction(this@GroupConversationViewModel, familyId, userId, text)()
            }, showBusinessCodeError = true)
        }
    }

    /** The server's welcome text goes out in the chat room as the user's message. */
    internal fun handleReplyWelcome(bean: GroupWelcomeBean) {
        // An empty server text therefore sends nothing.
        sendJoinMessage(bean.content)
    }

    fun sendGreeting(userId: Long, text: String) {
        val familyId = getFamilyId()
        viewModelScope.launch {
            requestForViewModel(request = {
                SendWelcomeGiftCoroutine(this@GroupConversationViewModel, familyId, userId, text)()
            }, showBusinessCodeError = true)
        }
    }

    // Red packets

    fun setRedPacketList(list: List<RedPacketInfo>) {
        redPacketList.value = list
        val first = list.firstOrNull()
        currentRedPacket.value = first
        // A new list restarts the countdown: the old job is cancelled and only the first packet is
        // counted. Each second its surplusSeconds drops by one. For example, 3 seconds left gives
        // values 2, 1 and 0, and then the loop ends.
        redPacketJob?.cancel()
        if (first != null && first.surplusSeconds > 0) {
            redPacketJob = viewModelScope.launch {
                while (first.surplusSeconds > 0) {
                    delay(1000L)
                    first.surplusSeconds -= 1
                    // The packet is changed in place every second, but it is reposted only while
                    // it is still the current packet.
                    if (currentRedPacket.value?.redId == first.redId) currentRedPacket.value = first
                }
            }
        }
    }

    fun grabRedPacket(redId: Int) {
        viewModelScope.launch {
            requestForViewModel(request = { QueryRedPacketAction(this@GroupConversationViewModel, redId)() },
                showBusinessCodeError = true)
        }
    }

    fun getRobBeans(redId: Int) {
        viewModelScope.launch {
            // The packet's detail is posted before the true flag, so observers of the flag can
            // already read redPacketDetail.
            requestForViewModel(request = {
                val info = socialApi.robFamilyRedPacket(RedIdForm(redId)).unwrapRoot()
                redPacketDetail.value = info
                getRobBeansResult.value = true
            }, showBusinessCodeError = true)
        }
    }

    fun getConditionText(sexCondition: String, familyCondition: String): String {
        // Male with Family gives 仅限本家族成员男生可抢, and Female alone gives 仅限女生可抢. Any other sex with no
        // family condition gives an empty string.
        val sex = when (sexCondition) {
            "Male" -> "男生"
            "Female" -> "女生"
            else -> ""
        }
        val family = if (familyCondition == "Family") "本家族成员" else ""
        return if (sex.isEmpty() && family.isEmpty()) "" else "仅限${family}${sex}可抢"
    }

    // Free gift

    fun receiveFreeGift() {
        val familyId = getFamilyId()
        viewModelScope.launch {
            requestForViewModel(request = { SendFreeGiftCoroutine(this@GroupConversationViewModel, familyId)() },
                error = { SendFreeGiftErrorHandler(this@GroupConversationViewModel)(it) })
        }
    }

    /** Counts down to the next free gift ([FreeGiftInfo.nextGiftTtl] seconds), then receives it. */
    internal fun handleFreeGift(gift: FreeGiftInfo?) {
        freeGiftDisposable?.dispose()
        // A missing gift or a ttl of 0 or below stops right after disposing, so no countdown runs.
        val total = gift?.nextGiftTtl ?: 0L
        if (total <= 0L) return
        val familyId = getFamilyId()
        freeGiftDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .take(total)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tick ->
                val remaining = total - tick - 1
                // interval ticks start at 0 and take(total) lets exactly total through, so
                // remaining runs from total-1 down to 0. With total 3 it posts 2, 1 and 0 over
                // three seconds and receives the gift on the last tick.
                freeGiftProgress.value = Pair(remaining, total)
                if (remaining <= 0L) {
                    // Uses the family id captured when the countdown started, even if
                    // getFamilyId() has changed since.
                    viewModelScope.launch {
                        requestForViewModel(request = { FreeGiftCoroutine(this@GroupConversationViewModel, familyId)() })
                    }
                }
            }, { })
    }

    override fun onCleared() {
        super.onCleared()
        // The Rx subscription is not tied to viewModelScope, so it is disposed here explicitly.
        freeGiftDisposable?.dispose()
    }

    companion object {
        /**
         * Page size for both local and cloud history requests.
         */
        private const val PAGE_SIZE = 50

        /** Unsent input per family, kept for the next visit while the app runs. */
        private val drafts = HashMap<Long, String>()
    }
}

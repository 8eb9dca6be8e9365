/*
 * Connects the app to the Rong IM client and routes, sends and stores its messages. init registers
 * the connection, receive, chat-room and recall listeners. Each received message moves to one
 * RxJava thread, may raise a notification, and then goes to the live SDK service or through
 * routeMessage to MessageProcessor handlers; command payloads are de-duplicated by msgId. Outgoing
 * messages are built from TotalUserInfo and ChatBusiness with ids passed through UserIdMapper, and
 * the send and insert methods write to the client's local store. joinedRooms, processedMsgIds, the
 * logout callback and the conversation-list callbacks are state shared across these paths.
 */
package com.jalvitra.shimi.comn.manager

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.jalvitra.shimi.comn.bean.BaseData
import com.jalvitra.shimi.comn.bean.beans.ExtraAttribute
import com.jalvitra.shimi.comn.bean.beans.RoomUserChatExtra
import com.jalvitra.shimi.comn.bean.beans.TargetUserObj
import com.jalvitra.shimi.comn.bean.message.ChatBusiness
import com.jalvitra.shimi.comn.bean.message.ChatImageBean
import com.jalvitra.shimi.comn.bean.message.ChatRoomCommandMessage
import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.bean.message.CommandCustomMessage
import com.jalvitra.shimi.comn.bean.message.CommonMessage
import com.jalvitra.shimi.comn.bean.message.CustomMessage
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.ext.parseMessage
import com.jalvitra.shimi.comn.ext.trimToSize
import com.jalvitra.shimi.comn.helper.NotificationHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.interfaces.routerservice.LiveSdkService
import com.jalvitra.shimi.comn.manager.msg.hqvoicemessage.HqVoiceMessageHelper
import com.jalvitra.shimi.comn.message_dispatch.DispatchHelper
import com.jalvitra.shimi.comn.message_dispatch.EventMessageType
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ConversationConverter
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.LogUtils
import com.jalvitra.shimi.comn.utils.RongConnectionUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.device.VibrateHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.rong.imlib.IRongCallback
import io.rong.imlib.MessageTag
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UnknownMessage
import io.rong.message.CommandMessage
import io.rong.message.HQVoiceMessage
import io.rong.message.ImageMessage
import io.rong.message.RecallNotificationMessage
import io.rong.message.SyncReadStatusMessage
import io.rong.message.TextMessage
import io.rong.push.PushType
import io.rong.push.common.PushCacheHelper
import java.io.File
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Logger
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.utils.SharedPrefs

object MessageManager {
    private val LOGGER: Logger = LogUtils.getLogger("BNRongCloudManager")
    /**
     * Compared against the MessageTag flag of a received content class in processMessage; a flag
     * of 1 also passes that check.
     */
    private const val MESSAGE_TAG_FLAG = 3
    var wrapperListener: RongIMClient.OnReceiveMessageWrapperListener? = null
    /**
     * Last private unread count, written by UnreadPrivateCountCallback on success; a null count is
     * stored as 0.
     */
    var msgCountBacking=0
    var pendingCount=0
    const val CONNECTED = "connected"
    const val CONNECTED_ERROR = "connected_error"

    private const val ADMIN_ID = "lm_admin"
    /**
     * Chat-room targetIds whose numeric value is above this go through routeMessage; lower, zero
     * or non-numeric ones go to the live SDK service.
     */
    private const val CHATROOM_ID_THRESHOLD = 10000000
    /**
     * Upper bound on a parsed sender id; routeMessage drops conversations whose sender id is above
     * it or not positive.
     */
    private const val SENDER_ID_MAX = 2000000000

    /**
     * Resolved through ARouter on first use. It may be null, so every call on it is null-safe and
     * is skipped when no service is found.
     */
    private val liveSdkService: LiveSdkService? by lazy {
        ARouter.getInstance().navigation(LiveSdkService::class.java)
    }

    // 停止消息分发
    fun stopDispatcher() {
        DispatchHelper.dispatcherStop()
    }
    /**
     * Clears the dispatcher first and then resumes it, so dispatching starts again with nothing
     * left queued from before.
     */
    fun resetDispatchers() {
        DispatchHelper.dispatcherClear()
        DispatchHelper.dispatcherResume()
    }
    /**
     * msgIds of command payloads already handled, checked by handleDataDuplicate. The set is
     * trimmed once it reaches 10000 entries; the initial capacity leaves room above that bound.
     */
    private val processedMsgIds = LinkedHashSet<String>(10050)
    /**
     * Chat-room ids the client reports as joined. It is filled and emptied only by the chat-room
     * action listener on the main thread; joinChatRoom and quitAllChatRooms read it.
     */
    val joinedRooms = HashSet<String>()

    fun clearJoinedRooms() {
        joinedRooms.clear()
    }

    /**
     * Sets up the IM client, and must run before any other member here uses RongIMClient.
     * Listeners are attached right after init, so events from the first connection reach this
     * object.
     */
    fun init(app: Application, extraWork: () -> Unit) {
        val configDone = PushCacheHelper.getInstance().isConfigDone(app)
        val configPushType = PushCacheHelper.getInstance().getConfigPushType(app)
        // The cached push configuration is cleared only when it is complete and names the Rong
        // push type; any other cached type is kept.
        if (configDone && configPushType === PushType.RONG) {
            PushCacheHelper.getInstance().clearAll(app)
        }

        val appkey = CommonInit.instance.getRongAppKey()
        LogUtils.log("融云初始化..... 实际执行.............$appkey")
        RongIMClient.init(app, appkey);
        RongIMClient.setConnectionStatusListener(connectionStatusListener)
        RongIMClient.setOnReceiveMessageListener(messageListener)
        RongIMClient.setChatRoomActionListener(chatRoomActionListener)
        RongIMClient.setOnRecallMessageListener(recallListener)
        HqVoiceMessageHelper.getInstance().init(app)
        // 调用方法注册
        extraWork()
        // Custom message classes are registered after extraWork, so anything the caller registers
        // runs first.
        registerMessageTypes()
        LogUtils.log("融云初始化完成....")
    }

    /**
     * Hands every non-null received message to dispatchMessage; a null message is dropped.
     */
    private val messageListener: RongIMClient.OnReceiveMessageListener by lazy {
        object : RongIMClient.OnReceiveMessageListener {
            override fun onReceived(message: Message?, left: Int): Boolean {
                if (message != null) {
                    dispatchMessage(message)
                }
                // Returns false for every message, including ones it handed on.
                return false
            }
        }
    }

    /**
     * Maps a client error code to a toast. Codes without a branch, and a null code, are only
     * logged; KICKED_FROM_CHATROOM shows nothing.
     */
    fun handleError(code: RongIMClient.ErrorCode?, from: String = "", targetId: String) {
        LOGGER.info("融云错误代码 $from error = ${code?.value}  描述 ${code?.message}")
        when (code) {
            RongIMClient.ErrorCode.RC_NET_UNAVAILABLE -> {
                ToastUtils.show("当前连接不可用，请检查网络设置~")
            }

            RongIMClient.ErrorCode.KICKED_FROM_CHATROOM -> {
            }
            RongIMClient.ErrorCode.RC_MSG_RESP_TIMEOUT,
            RongIMClient.ErrorCode.RC_CONN_ACK_TIMEOUT -> ToastUtils.show("网络不稳定，发送超时~")

            RongIMClient.ErrorCode.NOT_IN_CHATROOM -> ToastUtils.show("不在聊天室中~")
            RongIMClient.ErrorCode.FORBIDDEN_IN_CHATROOM -> {
                ToastUtils.show("您已被禁止发言~")
            }
            RongIMClient.ErrorCode.RC_CHATROOM_IS_FULL -> {
                ToastUtils.show("直播间过于火爆，请稍后重试~")
            }
            RongIMClient.ErrorCode.RC_CHATROOM_NOT_EXIST -> {
                ToastUtils.show("直播间不存在，请联系管理员~")
            }
            else -> {
                LOGGER.info("聊天错误代码：${code?.value}")
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun dispatchMessage(message: Message) {
        // Moves processing off the SDK's callback thread onto RxJava's single shared thread, so
        // received messages are processed one at a time in arrival order.
        Single.just(message)
            .observeOn(Schedulers.single())
            .subscribe(
                { received -> processMessage(message, received) },
                { e-> logError(e) }
            )
    }

    /**
     * Called with the same Message as both arguments. The notification check runs first, and then
     * exactly one of three routes is taken: live SDK, routeMessage, or live SDK for low chat-room
     * ids.
     */
    private fun processMessage(original: Message, message: Message) {
        if (original.messageDirection == Message.MessageDirection.RECEIVE) {
            if(!CommonInit.instance.isForeground
                && message.conversationType == Conversation.ConversationType.PRIVATE){
                val annotation = message.content.javaClass.getAnnotation(
                    MessageTag::class.java
                )
                // A notification is shown only for received private messages while the app is not
                // in the foreground, and only when the content class carries a MessageTag with
                // flag 3 or 1; a class without the annotation never notifies.
                if ((annotation?.let{ it.flag == MESSAGE_TAG_FLAG } ?: false)
                    || (annotation?.let{ it.flag == 1 } ?: false ) ) {
                    val context: Context = CommonInit.instance.context
                    NotificationHelper.showChatNotification(context, message)
                }
            }
        }

        // Exceptions from routing are caught and printed here, so one bad message does not end the
        // Rx subscription chain for the message being handled.
        try {
            val content = message.content
            val senderId = original.senderUserId
            // 管理员发来的命令消息交给直播 SDK 处理
            if (content is CommandMessage && ADMIN_ID == senderId) {
                liveSdkService?.dispatchMessage(message)
                return
            }
            // 非聊天室消息直接处理
            if (message.conversationType != Conversation.ConversationType.CHATROOM) {
                routeMessage(message)
                return
            }
            // 聊天室 id 超过阈值时按普通消息处理
            val id = message.targetId.toLongOrNull() ?: 0L
            if (id > CHATROOM_ID_THRESHOLD) {
                routeMessage(message)
                return
            }
            liveSdkService?.dispatchMessage(message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun logError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Joins the app key and the session user id with an underscore, e.g. key K and user 42 give
     * "K_42". sendMessage checks for that underscore in targetIds.
     */
    fun getImUserId(): String {
        return "${ CommonInit.instance.getRongAppKey() }_${UserSession.getUserId()}"
    }

    /** The family the user last chatted in, as the server reports it on entering a family. */
    var lastFamilyId: Long = 0L
        private set

    fun updateLastFamilyId(familyId: Long) {
        lastFamilyId = familyId
    }

    /**
     * Steps in order: drop unwanted conversations, maybe vibrate, then handle read-sync events,
     * command payloads, or plain private and chat-room messages. The count parameter is not read.
     */
    private fun routeMessage(message: Message, count: Int = 0) {
        val content: MessageContent? = message.content
        val sendId = ConversationConverter.parseSendId(message)
        // Example: a parsed sender id of 0 or 2000000001 removes the conversation, while 12345
        // goes on; a null sender id never triggers removal by itself, but an UnknownMessage always
        // does.
        val shouldRemove = content is UnknownMessage || (sendId?.let { it <= 0 || it > SENDER_ID_MAX } ?: false)
        if (shouldRemove) {
            RongIMClient.getInstance().removeConversation(message.conversationType, message.targetId, null)
            LogUtils.log("收到UnknownMessage类型的消息 targetId=${message.targetId} 或者非我们业务范围的id sendId=$sendId")
            return
        }
        // 我和单个用户聊天时的震动判定
        if (message.conversationType == Conversation.ConversationType.PRIVATE && content !is CommandMessage) {
            // Vibration is considered only for private non-command messages whose targetId
            // ChatUtils.isUserIdString rejects; the final checks run in emitVibrate.
            if(!ChatUtils.isUserIdString(message.targetId)){
                vibrateIfNeeded(message)
            }
        }
        // 同步已读状态
        if (message.content is SyncReadStatusMessage) {
            MessageProcessor.dispatchEvent(
                message, EventMessageType.SyncReadStatusMessageEvent.name)
            return
        }
        // CommandCustomMessage 与 CommandMessage 都按 data 字段解析
        if (content is CommandCustomMessage) {
            LOGGER.info("收到CommandCustomMessage消息 ${JsonUtils.toJson(content)}")
            val data = content.getData()
            handleDataMessage(message, data)
        }
        else if (content is CommandMessage) {
            LOGGER.info("收到CommandMessage消息 ${JsonUtils.toJson(content)}")
            val data = content.getData()
            handleDataMessage(message, data)
        }else{
            LOGGER.info("收到消息 conversationType=${message.conversationType} class=${content?.javaClass?.simpleName} ${JsonUtils.toJson(content)}")
            // 私聊消息
            if (message.conversationType == Conversation.ConversationType.PRIVATE ) {
                MessageProcessor.handlePrivateMessage(ConversationConverter.toChatParseMessage(message))
            }
            // 聊天室消息
            if (message.conversationType == Conversation.ConversationType.CHATROOM ) {
                MessageProcessor.handleChatRoomMessage(ConversationConverter.toChatParseMessage(message))
            }
        }
    }


    /**
     * Every callback passed to getConversationList stays here until removeConversationListCallback
     * removes it. One shared SDK callback fans each result out to all of them.
     */
    private val conversationListCallbacks = CopyOnWriteArrayList<RongIMClient.ResultCallback<List<Conversation>>>()
    /**
     * Because callbacks accumulate, a caller also receives the results of later requests made by
     * others, including requests for other conversation types.
     */
    fun getConversationList(callback: RongIMClient.ResultCallback<List<Conversation>>, conversationType: Conversation.ConversationType) {
        conversationListCallbacks.add(callback)
        RongIMClient.getInstance().getConversationList(conversationListCallback, conversationType)
    }
    private val conversationListCallback: RongIMClient.ResultCallback<List<Conversation>> by lazy {
        object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(conversations: List<Conversation>?) {
                conversationListCallbacks.forEach { it.onSuccess(conversations) }
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                conversationListCallbacks.forEach { it.onError(errorCode) }
            }
        }
    }

    /**
     * Counts unread messages in private conversations only; the callback gets 0 on error.
     */
    fun getUnreadCount(callback: (Int) -> Unit = {}) {
        RongIMClient.getInstance().getUnreadCount(UnreadPrivateCountCallback(callback), Conversation.ConversationType.PRIVATE)
    }
    /**
     * On success it stores the count in msgCountBacking before calling back, so the field and the
     * callback value match.
     */
    private class UnreadPrivateCountCallback(private val callback: (Int) -> Unit) : RongIMClient.ResultCallback<Int>() {
        override fun onSuccess(count: Int?) {
            msgCountBacking = count ?: 0
            callback(msgCountBacking)
        }

        override fun onError(e: RongIMClient.ErrorCode?) {
            callback(0)
        }
    }

    /**
     * The joinedRooms check avoids a second join request for a room the listener already reported
     * as joined; the callback gets true at once in that case.
     */
    fun joinChatRoom(targetId: String, callback: (Boolean) -> Unit = {}) {
        if (joinedRooms.contains(targetId)) {
            LOGGER.info("已经在聊天室了 不再重复加入 $targetId")
            callback(true)
            return
        }
        // joinedRooms is not updated here: the room is added only when the chat-room listener's
        // onJoined fires.
        RongIMClient.getInstance().joinChatRoom(targetId, -1, JoinChatRoomCallback(targetId, callback))
    }
    /**
     * On failure the caller hears false before handleError shows any toast for the code.
     */
    private class JoinChatRoomCallback(
        private val targetId: String,
        private val cb: (Boolean) -> Unit) : RongIMClient.OperationCallback() {
        override fun onSuccess() {
            cb(true)
        }

        override fun onError(code: RongIMClient.ErrorCode?) {
            cb(false)
            handleError(code, "加入聊天室", targetId)
        }
    }
    // 连接监听
    private val connectionStatusListener: RongIMClient.ConnectionStatusListener by lazy {
        object : RongIMClient.ConnectionStatusListener {
            override fun onChanged(status: RongIMClient.ConnectionStatusListener.ConnectionStatus?) {
                LOGGER.info("融云聊天连接状态：${status?.value} ${status?.message}")
                // On SIGN_OUT the pending logout callback runs once and is then reset, so a later
                // sign-out does not repeat it.
                if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.SIGN_OUT) {
                    logoutCallback()
                    logoutCallback = {}
                }
                // Screens waiting for the link (the family group chat joins its room) hear of it here.
                if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(com.jalvitra.shimi.comn.bean.events.RongConnectEvent("connected"))
                }
            }
        }
    }
    /**
     * The callback is stored before logout is requested. If the client is connected it runs later
     * from the SIGN_OUT status; otherwise it runs at once and stays stored.
     */
    fun logout(callback:() -> Unit = {}) {
        logoutCallback = callback
        lastLogoutTime = System.currentTimeMillis()
        if (RongConnectionUtils.isRongConnected()) {
            RongIMClient.getInstance().logout()
        } else {
            logoutCallback()
        }
    }
    var lastLogoutTime = 0L
    private var logoutCallback: () -> Unit = {}

    fun removeConversationListCallback(callback: RongIMClient.ResultCallback<List<Conversation>>?) {
        conversationListCallbacks.remove(callback)
    }
    /**
     * An empty token fails at once, and an existing connection succeeds at once. A new connection
     * is started only when the client reports itself disconnected or force is set; in any other
     * state the method returns without calling callback.
     */
    fun connect(callback: (Boolean) -> Unit = {}, force: Boolean = false) {
        val token = UserSession.getImToken()
        LOGGER.info("BN链接融云使用token ${if (TextUtils.isEmpty(token)) "" else "******"} ")
        if (TextUtils.isEmpty(token)) {
            ToastUtils.show("缺少聊天Token，无法连接聊天服务器")
            callback(false)
            return
        }
        if (RongConnectionUtils.isRongConnected()) {
            callback(true)
            return
        }
        if (RongConnectionUtils.isRongDisconnected() || force) {
            RongIMClient.connect(
                token,
                object : RongIMClient.ConnectCallback() {
                    override fun onSuccess(userId: String?) {
                        callback(true)
                    }

                    override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {
                        callback(false)
                    }

                    override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus?) {
                    }
                }
            )
        }
    }
    /**
     * Join and quit notices arrive on SDK threads; both are moved to the main thread before
     * joinedRooms and the live SDK service are updated.
     */
    private val chatRoomActionListener = object : RongIMClient.ChatRoomActionListener {
        override fun onJoining(chatRoomId: String?) {

        }

        private fun handleJoined(s1: String) {
            joinedRooms.add(s1)
            liveSdkService?.setRoomJoined(s1, true)
            LOGGER.info("onJoined =$s1")
        }

        private fun handleQuited(s1: String) {
            joinedRooms.remove(s1)
            liveSdkService?.setRoomJoined(s1, false)
            LOGGER.info("onQuited =$s1")
        }
        // A null roomId is ignored, so joinedRooms never holds a null entry.
        override fun onJoined(roomId: String?) {
            if (roomId != null) {
                Flowable.just(roomId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { handleJoined(it) }
            }
        }

        override fun onQuited(roomId: String?) {
            if (roomId != null) {
                Flowable.just(roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handleQuited(it) }
            }
        }

        override fun onError(chatRoomId: String?, errorCode: RongIMClient.ErrorCode?) {

        }


    }
    /**
     * Recalls are only logged here; the listener returns true for every recall.
     */
    private val recallListener: RongIMClient.OnRecallMessageListener by lazy {
        object : RongIMClient.OnRecallMessageListener {
            override fun onMessageRecalled(
                message: Message,
                recallNotificationMessage: RecallNotificationMessage
            ): Boolean {
                LOGGER.info("融云撤回消息监听 ${message.messageId} $recallNotificationMessage")
                return true
            }
        }
    }

    fun deleteMessages(msgIds: IntArray, callback: ((Boolean) -> Unit)? = null) {
        RongIMClient.getInstance().deleteMessages(msgIds, object : RongIMClient.ResultCallback<Boolean>() {
            override fun onSuccess(result: Boolean?) {

            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {

            }
        })
    }

    /**
     * Both branches ask to quit every room in joinedRooms and differ only in their log text. Rooms
     * leave the set later, through onQuited.
     */
    fun quitAllChatRooms(isQuitAll: Boolean) {
        if (isQuitAll) {
            for (id in joinedRooms) {
                LOGGER.info("全部退出的遍历$id")
                quitChatRoom(id)
            }
        } else {
            for (id in joinedRooms) {
                LOGGER.info("切换退出的遍历$id")
                quitChatRoom(id)
            }
        }
    }

    /**
     * An empty id returns without a request and without calling callback.
     */
    fun quitChatRoom(programId: String, callback: (Boolean) -> Unit = {}) {
        if (programId.isEmpty()) return
        LOGGER.info("退出聊天室")

        RongIMClient.getInstance().quitChatRoom(programId, QuitChatRoomCallback(callback, programId))
    }
    /**
     * Calls back true on success; on error it logs and passes the code to handleError.
     */
    private class QuitChatRoomCallback(
        private val callback: (Boolean) -> Unit,
        private val chatRoomId: String) : RongIMClient.OperationCallback() {
        override fun onSuccess() {
            callback(true)
        }

        override fun onError(code: RongIMClient.ErrorCode?) {
            LOGGER.info("退出聊天室失败 $chatRoomId")
            handleError(code, "退聊天室", chatRoomId)
        }
    }

    /**
     * Adds the app's own content classes to the client, so messages of these types are decoded
     * into them rather than into UnknownMessage.
     */
    private fun registerMessageTypes() {
        val messageClasses=listOf(
            CommonMessage::class.java,
            CustomMessage::class.java,
            ChatRoomCommandMessage::class.java,
            CommandCustomMessage::class.java,
        )
        RongIMClient.registerMessageType(messageClasses)
    }

    /**
     * Sends the content of an existing message to targetId as a private message, with a JSON touch
     * map of type PrivateChat and the session user id.
     */
    fun sendPrivateMessage(oMessage: Message, targetId: String, callback: (Boolean, Message) -> Unit = { _, _ -> }) {
        val touchMap = HashMap<String, String>()
        touchMap["touchType"] = "PrivateChat"
        touchMap["touchValue"] = "${UserSession.getUserId()}"
        // When the mapper returns a different id, the touch value becomes the app-key-prefixed IM
        // user id from getImUserId.
        val realTargetId = UserIdMapper.toImUserIdOrSelf(targetId)
        if (realTargetId != targetId) {
            touchMap["touchValue"] = getImUserId()
        }
        // The text of a TextMessage, or ConversationConverter's text for other content, goes in
        // the fourth position and the touch map JSON in the fifth.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, realTargetId, oMessage.content,
            (oMessage.content as? TextMessage)?.content ?: ConversationConverter.messageContent(oMessage.content),
            JsonUtils.toJson(touchMap), object : IRongCallback.ISendMessageCallback {
                override fun onAttached(message: Message?) {
                }

                override fun onSuccess(message: Message) {
                    callback(true, message)
                }

                override fun onError(message: Message, errorCode: RongIMClient.ErrorCode?) {
                    callback(false, message)
                }
            })
    }
    /**
     * Builds through buildMessage, so "Text", "Pic" and "Audio" become SDK content types and any
     * other type becomes a CustomMessage. When the id is remapped, both users' imUserId fields are
     * set first.
     */
    fun sendCustomMessage(targetId: String, customType: String, customBean: Any, totalUser: TotalUserInfo, business: ChatBusiness? = null, conversationType: Conversation.ConversationType = Conversation.ConversationType.PRIVATE, callback: ((Int, Message) -> Unit)? = null) {
        val targetIdReg = UserIdMapper.toImUserIdOrSelf(targetId)

        if (targetIdReg != targetId) {
            totalUser.sender.imUserId = getImUserId()
            totalUser.receiver.imUserId = targetIdReg
        }
        val message = buildMessage(targetIdReg, conversationType, customType, customBean, totalUser, business)
        message.sentTime = System.currentTimeMillis()
        sendMessage(message, callback)
    }
    /**
     * Same id handling as sendCustomMessage, but the content is always a CommonMessage from
     * buildCommonMessage.
     */
    fun sendCommonMessage(targetId: String, customType: String, customBean: Any, totalUser: TotalUserInfo, business: ChatBusiness? = null, conversationType: Conversation.ConversationType = Conversation.ConversationType.PRIVATE, callback: ((Int, Message) -> Unit)? = null) {
        val targetIdReg = UserIdMapper.toImUserIdOrSelf(targetId)

        if (targetIdReg != targetId) {
            totalUser.sender.imUserId = getImUserId()
            totalUser.receiver.imUserId = targetIdReg
        }
        val message = buildCommonMessage(targetIdReg, conversationType, customType, customBean, totalUser, business)
        message.sentTime = System.currentTimeMillis()
        sendMessage(message, callback)
    }

    /**
     * The touch map depends on conversation type: PrivateChat with the sender's id for private,
     * EnterFamily with the room id for chat rooms, and empty for all others.
     */
    fun sendMessage(message: Message, callback: ((Int, Message) -> Unit)? = null) {
        val touchMap = HashMap<String, String>()
        if (message.conversationType === Conversation.ConversationType.PRIVATE) {
            touchMap["touchType"] = "PrivateChat"
            touchMap["touchValue"] = "${UserSession.getUserId()}"
            // 目标 id 带下划线时，touchValue 使用当前 IM 用户 id
            if (message.targetId.contains("_")) {
                touchMap["touchValue"] = getImUserId()
            }
        } else if (message.conversationType == Conversation.ConversationType.CHATROOM) {
            touchMap["touchType"] = "EnterFamily"
            touchMap["touchValue"] = message.targetId
        }
        val pushContent = JsonUtils.toJson(touchMap)
        val content = message.content
        // CommonMessage content gets its own text conversion; every other content type uses the
        // generic one.
        val pushData =
            if (content is CommonMessage) {
                ConversationConverter.commonMessageContent(content)
            } else {
                ConversationConverter.messageContent(content)
            }
        // The variable named pushData (readable text) goes second and the touch map JSON third,
        // the same order sendPrivateMessage uses. On success, postSendMessageEvent runs before the
        // caller's callback.
        RongIMClient.getInstance().sendMessage(message, pushData, pushContent, object : IRongCallback.ISendMessageCallback {
            override fun onAttached(attached: Message?) {
                attached?.let { callback?.invoke(1, it) }
            }

            override fun onSuccess(sent: Message) {
                postSendMessageEvent(sent)
                callback?.invoke(2, sent)
            }

            override fun onError(failed: Message, errorCode: RongIMClient.ErrorCode?) {
                // code: -1 failed, 1 attached, 2 sent (as the callers read it).
                callback?.invoke(-1, failed)
            }
        })
    }

    /**
     * Copies the sender and receiver from totalUser into the extra, and adds ChatBusiness fields
     * when business is present. The type string then picks the builder, and the extra is attached
     * to the content as JSON.
     */
    fun buildMessage(targetId: String, conversationType: Conversation.ConversationType = Conversation.ConversationType.PRIVATE, type: String, customBean: Any, totalUser: TotalUserInfo, business: ChatBusiness? = null): Message {
        val extra = ConversationConverter.toRoomUserChatExtra(totalUser.sender)
        val receiver = ConversationConverter.toTargetUserObj(totalUser.receiver)
        if (business != null) {
            val attribute= ExtraAttribute().also { it.systemChat=business.systemChat }
            attribute.chatBubble=totalUser.sender.msgStyle
            attribute.quoteInfo=business.quoteInfo
            extra.extraAttribute=attribute
            receiver.presentCash = business.presentCash
            receiver.receivedCash = business.receivedCash
            receiver.freeChatUp = business.freeChatUp
            receiver.expiredText = business.expiredText
            receiver.tipsInfo = business.tipsInfo
            extra.msgId = business.msgId
        }
        extra.targetUserObj=receiver
        // customBean is cast to the type each key expects: a String for "Text", a ChatImageBean
        // for "Pic", and a ChatVoiceBean for "Audio". A bean of another class throws
        // ClassCastException.
        when (type) {
            "Text" -> return buildTextMessage(customBean as String, targetId, extra, conversationType)
            "Pic" -> run {
                val chatImageBean = customBean as ChatImageBean
                return buildImageMessage(targetId, chatImageBean.localUrl, chatImageBean.remoteUrl, conversationType,extra)
            }
            "Audio" -> run {
                val chatVoiceBean = customBean as ChatVoiceBean
                return buildVoiceMessage(targetId, chatVoiceBean.localPath, chatVoiceBean.remoteUrl, chatVoiceBean.duration, conversationType,extra)
            }
        }
        return buildCustomMessage(targetId, conversationType, type, customBean,extra)
    }
    /**
     * Unlike buildMessage, the ids are not mapped here and the sender is always the session user
     * id. business may be null, and then msgId is null too.
     */
    fun buildCommonMessage(targetId: String, conversationType: Conversation.ConversationType = Conversation.ConversationType.PRIVATE, type: String, customBean: Any, totalUser: TotalUserInfo, business: ChatBusiness? = null): Message {
        val content= CommonMessage(type,customBean,totalUser,business,business?.msgId)
        val message = Message.obtain(targetId, conversationType, content)
        message.sentTime = System.currentTimeMillis()
        message.senderUserId= "${UserSession.getUserId()}"
        return message
    }

    /**
     * The bean is stored as JSON in context and the custom type as type; the remapped id, if any,
     * becomes the message target.
     */
    private fun buildCustomMessage(targetId: String, type: Conversation.ConversationType, customType: String, customBean: Any, extra:RoomUserChatExtra): Message {
        val targetIdReg = UserIdMapper.toImUserIdOrSelf(targetId)
        if (targetIdReg != targetId) {
            extra.imUserId = getImUserId()
            extra.getTargetUserObj()?.imUserId = targetIdReg
        }
        val customMessage = CustomMessage.obtain()
        customMessage.type = customType
        customMessage.context = JsonUtils.toJson(customBean)
        customMessage.setExtra(JsonUtils.toJson(extra))
        val message = Message.obtain(targetIdReg, type, customMessage)
        message.sentTime = System.currentTimeMillis()
        return message
    }

    /**
     * The same file URI is used for both the local and thumbnail URIs.
     */
    private fun buildImageMessage(targetId: String
                                  ,localUrl0: String
                                  , remoteUrl: String
                                  , type: Conversation.ConversationType
                                  ,extra: RoomUserChatExtra): Message {
        val targetIdReg = UserIdMapper.toImUserIdOrSelf(targetId)
        if (targetIdReg != targetId) {
            extra.imUserId = getImUserId()
            extra.getTargetUserObj()?.imUserId = targetIdReg
        }

        val localUrl = if (localUrl0.startsWith("file://")) { localUrl0 } else { "file://$localUrl0" }
        val uri = Uri.parse(localUrl)
        val content = ImageMessage.obtain(uri, uri)
        content.remoteUri = Uri.parse(remoteUrl)
        // Only for remapped targets is the remote URL passed through UrlHelper.resolveUrl;
        // otherwise it is parsed as given.
        if (targetIdReg != targetId) {
            content.remoteUri = Uri.parse(UrlHelper.resolveUrl(remoteUrl))
        }
        content.setExtra(JsonUtils.toJson(extra))
        return Message.obtain(targetIdReg, type, content)
    }

    /**
     * The sender defaults to the session user id. When the target id is remapped, the sender
     * becomes the IM user id from getImUserId and both imUserId fields in the extra are set.
     */
    private fun buildTextMessage(text: String, targetId: String, extra: RoomUserChatExtra, type: Conversation.ConversationType): Message {
        val targetIdReg = UserIdMapper.toImUserIdOrSelf(targetId)
        var senerId="${UserSession.getUserId()}"
        if (targetIdReg != targetId) {
            extra.imUserId = getImUserId()
            extra.getTargetUserObj()?.imUserId = targetIdReg
            senerId = getImUserId()
        }
        val content: MessageContent = TextMessage.obtain(text)
        // userAbcd must be set before the extra is serialized on the next line, or it would be
        // missing from the message.
        extra.userAbcd=  NavigationHelper.encodeWithSalt("${extra.userId}")
        content.setExtra(JsonUtils.toJson(extra))
        val message = Message.obtain(targetIdReg, type, content)
        message.senderUserId = senerId
        message.sentTime = System.currentTimeMillis()
        return message
    }

    /**
     * The voice content is built from a local file path; the remote URL is added only when one is
     * known.
     */
    private fun buildVoiceMessage(
        targetId: String
        , voicePath: String
        , remoteUrl: String
        , duration: Long, type: Conversation.ConversationType
        ,extra: RoomUserChatExtra): Message {
        val targetIdReg = UserIdMapper.toImUserIdOrSelf(targetId)
        if (targetIdReg != targetId) {
            extra.imUserId = getImUserId()
            extra.getTargetUserObj()?.imUserId = targetIdReg
        }
        // duration is cut to Int when handed to the SDK.
        val content = HQVoiceMessage.obtain(Uri.fromFile(File(voicePath)), duration.toInt())
        // An empty remoteUrl leaves mediaUrl unset, so the message refers only to the local file.
        if (remoteUrl.isNotEmpty()) {
            content.mediaUrl = Uri.parse(UrlHelper.resolveUrl(remoteUrl))
        }
        content.extra = JsonUtils.toJson(extra)
        return Message.obtain(targetIdReg, type, content)
    }

    //构建消息 结束---------------------------------------------------------------------------------------
    fun insertCommonMessage(targetId: String, senderId: String = "", info: TotalUserInfo?, conversationType: Conversation.ConversationType, customType: String, customBean: Any, isUnread: Boolean = false, isOutgoing: Boolean = false, business: ChatBusiness? = null, sentTime: Long = 0, callback: RongIMClient.ResultCallback<Message>? = null) {
        // Writes a CommonMessage into local storage without sending it. The target and sender ids
        // are mapped first, and when the target changes, info's imUserId fields are updated.
        val targetId1=   UserIdMapper.toImUserIdOrSelf(targetId)
        val senerId1 = UserIdMapper.toImUserIdOrSelf(senderId)
        if (targetId1!= targetId) {
            info?.receiver?.imUserId = targetId1
            info?.sender?.imUserId = getImUserId()
        }
        val chatBusiness = business ?: ChatBusiness()
        // Every inserted message is flagged as simulated. When the caller passed business, that
        // object is modified in place.
        chatBusiness.isSimulate = true
        val customMessage = CommonMessage(customType,customBean,info,chatBusiness,chatBusiness.msgId)
        // A sentTime of 0 means now; any other value is used as the stored time.
        val leastTime: Long = if (sentTime == 0L) {
            System.currentTimeMillis()
        } else {
            sentTime
        }
        val ur = object : RongIMClient.ResultCallback<Message>() {
            override fun onSuccess(message: Message?) {
                callback?.onSuccess(message)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                callback?.onError(errorCode)
            }
        }
        if (isOutgoing) { //是否发出的本地消息
            RongIMClient.getInstance().insertOutgoingMessage(conversationType, targetId1, Message.SentStatus.SENT, customMessage, leastTime, ur)
        } else {
            // Outgoing inserts are stored with status SENT. Incoming ones use ReceivedStatus 0
            // when isUnread is set and 1 otherwise.
            val status = if (isUnread) { Message.ReceivedStatus(0) } else { Message.ReceivedStatus(1) }
            RongIMClient.getInstance().insertIncomingMessage(conversationType, targetId1, senerId1, status, customMessage, leastTime, ur)
        }
    }
    /**
     * Like insertCommonMessage, but builds a CustomMessage whose extra is assembled field by field
     * from info and business. There is no caller callback.
     */
    fun insertCustomMessage(targetId: String, senderId: String = "", info: TotalUserInfo?, conversationType: Conversation.ConversationType, customType: String, customBean: Any, isUnread: Boolean = false, isOutgoing: Boolean = false, business: ChatBusiness? = null, sentTime: Long = 0) {
        val targetIdReg = UserIdMapper.toImUserIdOrSelf(targetId)
        val senderIdReg = UserIdMapper.toImUserIdOrSelf(senderId)
        val customMessage = CustomMessage.obtain()
        customMessage.type = customType
        customMessage.context = JsonUtils.toJson(customBean)
        val leastTime: Long = if (sentTime == 0L) {
            System.currentTimeMillis()
        } else {
            sentTime
        }
        val extra = RoomUserChatExtra()
        val target = TargetUserObj()
        extra.targetUserObj=target
        val extraAttribute=  ExtraAttribute()
        extra.extraAttribute=extraAttribute
        // With a null info, the target and sender fields stay at their defaults; only business
        // fields and ids are added.
        if (info != null) {
            target.userId = info.receiver.userId
            target.nickname= info.receiver.nickname
            target.headPic= info.receiver.headPic
            target.headFrame=info.receiver.headFrame
            target.sex = info.receiver.sex

            extra.userId = info.sender.userId
            extra.nickname= info.sender.nickname
            extra.headPic= info.sender.headPic
            extra.headFrame=info.sender.headFrame
            extra.sex = info.sender.sex
            extra.extraAttribute?.chatBubble=info.sender.msgStyle
        }
        if (business != null) {
            extra.extraAttribute?.systemChat=business.systemChat
            extra.extraAttribute?.quoteInfo=business.quoteInfo
            extra.extraAttribute?.isSimulate=true

            target.presentCash = business.presentCash
            target.receivedCash = business.receivedCash
            target.freeChatUp = business.freeChatUp
            target.expiredText = business.expiredText
            extra.msgId = business.msgId
        }
        // Done after the copying above, so the IM ids set here are not overwritten before the
        // extra is serialized.
        if (targetIdReg != targetId) {
            extra.targetUserObj?.imUserId = targetIdReg
            extra.imUserId = getImUserId()
        }
        customMessage.extra = JsonUtils.toJson(extra)

        val ur = object : RongIMClient.ResultCallback<Message>() {
            override fun onSuccess(message: Message?) {
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
            }
        }
        // Both insert results go to an empty callback, so failures are not reported.
        if (isOutgoing) { //是否发出的本地消息
            RongIMClient.getInstance().insertOutgoingMessage(
                conversationType,
                targetIdReg,
                Message.SentStatus.SENT,
                customMessage,
                leastTime,
                ur
            )
        } else {
            val status = if (isUnread)
                Message.ReceivedStatus(0)
            else Message.ReceivedStatus(1)
            RongIMClient.getInstance().insertIncomingMessage(
                conversationType,
                targetIdReg,
                senderIdReg,
                status,
                customMessage,
                leastTime,
                ur
            )
        }
    }
    /**
     * Stores an already-received private message as read, timestamped now.
     */
    fun insertReceivedMessage(targetId: String, senderId: String = "", messageContent: MessageContent, callback: RongIMClient.ResultCallback<Message>? = null) {
        val targetId1 =   UserIdMapper.toImUserIdOrSelf(targetId)
        // When the target id is remapped, the stored sender is the local IM user id and the
        // senderId argument is ignored.
        val senerId1 =if(targetId1!=targetId)getImUserId() else senderId
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, targetId1, senerId1, Message.ReceivedStatus(1), messageContent, System.currentTimeMillis(), object : RongIMClient.ResultCallback<Message>() {
            override fun onSuccess(message: Message?) {
                callback?.onSuccess(message)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                callback?.onError(errorCode)
            }
        });
    }

    /**
     * The failed copy is stored first. Its extra can only be set afterwards, because the messageId
     * exists only once the insert succeeds.
     */
    fun insertFailedMessage(msg: Message, extra: String) {
        val callback = object : RongIMClient.ResultCallback<Message>() {
            override fun onSuccess(message: Message?) {
                if (message != null) {
                    setMessageExtra2(message.messageId, extra)
                }
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
            }
        }
        // The message's own target id is used as given, without UserIdMapper.
        RongIMClient.getInstance().insertOutgoingMessage(msg.conversationType, msg.targetId, Message.SentStatus.FAILED, msg.content, System.currentTimeMillis(), callback)
    }

    /**
     * Records a private message as already sent, timestamped now, without sending it.
     */
    fun saveSentMessage(targetId: String, messageContent: MessageContent, callback: RongIMClient.ResultCallback<Message>? = null) {
        val targetId1 =   UserIdMapper.toImUserIdOrSelf(targetId)
        RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, targetId1, Message.SentStatus.SENT, messageContent, System.currentTimeMillis(), object : RongIMClient.ResultCallback<Message>() {
            override fun onSuccess(message: Message?) {
                callback?.onSuccess(message)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                callback?.onError(errorCode)
            }
        })
    }

    // 给消息设置扩展字段
    fun setMessageExtra2(messageId: Int, content: String) {
        // Passes no callback, so the result of setting the extra is not observed.
        RongIMClient.getInstance().setMessageExtra(messageId, content, null)
    }
    /**
     * The command payload is a JSON list of BaseData. A null parse result does nothing, and each
     * entry is handled independently.
     */
    private fun handleDataMessage(message: Message, json: String) {
        val list = JsonUtils.parseList(json, BaseData::class.java)
        if (list != null) {
            for (it in list) {
                val type = it.msgType
                // The duplicate check runs before the data check, so an entry with null data still
                // has its msgId recorded.
                val isNew = MessageManager.handleDataDuplicate(it)
                if (!isNew) continue
                if (it.data != null) {
                    val obj = it.data as JSONObject
                    val cs = obj.toJSONString()
                    // msgType is matched against MessageProcessor.MessageType names. Text handlers
                    // receive the JSON string, while Event and Animation handlers receive the
                    // JSONObject itself.
                    if (type == MessageProcessor.MessageType.Text.name) {
                        // 文本消息
                        MessageProcessor.handleTextMessage(cs, it.msgId)
                    } else if (type == MessageProcessor.MessageType.Event.name) {
                        val isChatCloseRoom =  TextUtils.isEmpty(obj.getString("eventCode"))
                        MessageProcessor.handleEventMessage(obj)
                    } else if (type == MessageProcessor.MessageType.Animation.name) {
                        LOGGER.info("收到动画消息 $cs")
                        DispatchHelper.dispatchAnimation(obj)
                    } else {
                        val info = "不支持的消息类型"
                        LOGGER.info(info)
                        LogUtils.log(info)
                    }
                }
            }
        }
    }

    /**
     * Returns true only for a non-empty msgId not seen before, and records it. An empty id always
     * counts as a duplicate, so such entries are never handled.
     */
    private fun handleDataDuplicate(parsed: BaseData): Boolean {
        if (parsed.msgId.isEmpty()) return false
        if (processedMsgIds.contains(parsed.msgId)) {
            LOGGER.info("消息重复了:${parsed.msgId}")
            return false
        }
        // The trim runs before the add, once 10000 ids are held.
        if (processedMsgIds.size >= 10000) {
            trimToSize(processedMsgIds, 1000)
        }
        processedMsgIds.add(parsed.msgId)

        return true
    }


    /**
     * Runs the checks and the vibration on the IO scheduler. emitVibrate never emits or completes,
     * so the success handler is not called.
     */
    private fun vibrateIfNeeded(message: Message) {
        Observable.create { emitter: ObservableEmitter<Void> ->
            emitVibrate(message, emitter)
        }
        .subscribeOn(Schedulers.io())
        .subscribe({ value ->
            onVibrateSuccess(value)
        }, { error ->
            onVibrateError(error)
        })

    }

    /**
     * Returns without vibrating if the preference is off, if either id is null, if the target is
     * in the do-not-disturb list, or if the sender is a system user. Otherwise it calls
     * VibrateHelper.vibrate with 200.
     */
    private fun emitVibrate(message: Message, emitter: ObservableEmitter<Void>) {
        val enabled = SharedPrefs.loadBoolean("Msg_Vibrate", true)
        if (!enabled) return
        val senderId = message.senderUserId ?: return
        val targetId = message.targetId ?: return
        if (DoNotDisturbManager.getTargetIds().contains(targetId)) return
        if (ConversationConverter.isSystemUserId(senderId)) return
        VibrateHelper.vibrate(200, CommonInit.instance.context)
    }

    private fun onVibrateSuccess(value: Void?) {
        // ignore
    }

    private fun onVibrateError(error: Throwable) {
        // ignore
    }


    // 传递给事件分发器的消息
    fun postSendMessageEvent(message: Message) {
        // Converts the sent message with parseMessage and dispatches it as a SendMessageEvent.
        // sendMessage calls this on each successful send.
        MessageProcessor.dispatchEvent(message.parseMessage(), EventMessageType.SendMessageEvent.name)
    }
}

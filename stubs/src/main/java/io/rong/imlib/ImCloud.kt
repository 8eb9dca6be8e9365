/*
 * Keeps all IM state in this one object and answers each CloudEngine call from it. Each call reads
 * and changes the maps under the single lock. Listener calls (status changes, room quits,
 * deliveries, recall notices) are gathered in lists and run only after the lock is released.
 * Result callbacks go through post to the main thread. A send stores the sender's copy, archives
 * an Envelope, and deliverLocked then gives each recipient a rebuilt copy, which goes to its
 * receive listener or waits in pending until its next connect.
 */
package io.rong.imlib

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import io.rong.imlib.RongIMClient.ErrorCode
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Conversation.ConversationType
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UnknownMessage
import io.rong.message.CommandMessage
import io.rong.message.HQVoiceMessage
import io.rong.message.ImageMessage
import io.rong.message.RecallCommandMessage
import io.rong.message.RecallNotificationMessage
import io.rong.message.SyncReadStatusMessage
import io.rong.message.TextMessage
import java.util.UUID

/**
 * Stand-in for the IM cloud SDK: the process-wide in-memory "cloud" behind every [RongIMClient] of this
 * JVM. It holds, per user, the local message store and conversation list a device would keep, the
 * cloud log of every conversation (remote history), chat rooms with their members and history, groups
 * and the messages waiting for offline users.
 *
 * Tokens: a token is "<userId>" or "<anything>:<userId>"; the user id is the text after the last ':'
 * (the whole token when it has none), so "42", "k1_42" and "tk9f3a:k1_42" connect "42", "k1_42" and
 * "k1_42". A blank id is refused as TOKEN_INCORRECT. [issueToken] makes one for a backend stand-in.
 *
 * Delivery: a private message goes to the target user id; a group message to every member of the group
 * (see [joinGroup]); a chat-room message to every user currently in the room. Receivers get their own
 * copy, rebuilt from the sender's encode() through the type registered for its @MessageTag value
 * (built-ins always are; others through registerMessageType), or an UnknownMessage. Users not connected
 * get it on their next connect (chat-room and STATUS messages excepted). Message ids are unique in the
 * process; sent times come from one clock that never repeats.
 */
object ImCloud : CloudEngine {

    /**
     * Guards every map and counter below; code holding it only queues listener calls and never
     * runs them.
     */
    private val lock = Any()
    private var appKey: String? = null
    private var context: Context? = null
    private val registry = HashMap<String, Class<out MessageContent>>()
    private val users = HashMap<String, UserStore>()
    private val online = HashMap<String, RongIMClient>()
    private val groups = HashMap<String, LinkedHashSet<String>>()
    private val rooms = HashMap<String, Room>()
    private val logs = HashMap<String, MutableList<Envelope>>()
    /**
     * Indexed by uid for every sent message, persisted or not, because archive adds here before
     * its persisted check, so a recall can find either kind.
     */
    private val envelopes = HashMap<String, Envelope>()
    private var nextMessageId = 1
    private var lastTime = 0L

    private class Record(val message: Message, val flag: Int)

    private class Meta(val type: ConversationType, val targetId: String) {
        var top = false
    }

    /** What one user's device keeps: messages by id, the conversation list, offline arrivals. */
    private class UserStore {
        val records = LinkedHashMap<Int, Record>()
        val metas = LinkedHashMap<String, Meta>()
        val pending = ArrayList<Message>()
    }

    /** One sent message as the cloud holds it. targetId is the sender's (user, group or room id). */
    private class Envelope(
        val uId: String,
        val type: ConversationType,
        val targetId: String,
        val senderId: String,
        var objectName: String,
        var flag: Int,
        var content: MessageContent,
        var bytes: ByteArray?,
        val sentTime: Long,
    )

    private class Room {
        val members = LinkedHashSet<String>()
        val history = ArrayList<Envelope>()
    }

    init {
        listOf(
            TextMessage::class.java, ImageMessage::class.java, HQVoiceMessage::class.java,
            CommandMessage::class.java, RecallNotificationMessage::class.java,
            RecallCommandMessage::class.java, SyncReadStatusMessage::class.java,
        ).forEach { register(it) }
    }

    // ---- stand-in API for backends and tests ----------------------------------------------------

    /** The user id a token connects as, or null when it names none. */
    @JvmStatic
    fun userIdOfToken(token: String?): String? = token?.substringAfterLast(':')?.trim()?.takeIf { it.isNotEmpty() }

    /** A fresh token for the user, of the form "<random>:<userId>". */
    @JvmStatic
    fun issueToken(userId: String): String = UUID.randomUUID().toString().replace("-", "") + ":" + userId

    /** Adds a user to a group; groups exist once they have a member. */
    @JvmStatic
    fun joinGroup(groupId: String, userId: String) {
        synchronized(lock) { groups.getOrPut(groupId) { LinkedHashSet() }.add(userId) }
    }

    @JvmStatic
    fun quitGroup(groupId: String, userId: String) {
        synchronized(lock) { groups[groupId]?.remove(userId) }
    }

    @JvmStatic
    fun groupMembers(groupId: String): List<String> = synchronized(lock) { groups[groupId]?.toList().orEmpty() }

    @JvmStatic
    fun chatRoomMembers(roomId: String): List<String> = synchronized(lock) { rooms[roomId]?.members?.toList().orEmpty() }

    /** Whether a client is connected as the user. */
    @JvmStatic
    fun isOnline(userId: String): Boolean = synchronized(lock) { online[userId] != null }

    /** Whether [senderId] ever sent [targetId] a private message that the cloud keeps. */
    @JvmStatic
    fun hasSent(senderId: String, targetId: String): Boolean = synchronized(lock) {
        // Only persisted messages reach the log, so a message whose flag lacks ISPERSISTED never
        // makes this true.
        logs[logKey(ConversationType.PRIVATE, senderId, targetId)]?.any { it.senderId == senderId } == true
    }

    /**
     * Stands in for the app server's pass over the private messages the cloud relays (a backend stand-in installs
     * it): from the sender id, the target id and the encoded content, the bytes the target's copy is rebuilt from.
     */
    @JvmStatic
    var privateRelay: ((senderId: String, targetId: String, bytes: ByteArray) -> ByteArray)? = null

    /**
     * Sends as a server would, from any id (an admin or system account) without a client: delivered
     * like a client send but not stored on the sender's side. Returns the cloud uid.
     */
    @JvmStatic
    fun publish(senderId: String, type: ConversationType, targetId: String, content: MessageContent): String {
        val deliveries = ArrayList<Pair<RongIMClient, Message>>()
        val uId: String
        synchronized(lock) {
            val tag = tagOf(content)
            val env = Envelope(newUId(), type, targetId, senderId, tag?.value.orEmpty(), tag?.flag ?: MessageTag.NONE,
                content, encode(content), now())
            uId = env.uId
            if (type == ConversationType.CHATROOM) rooms.getOrPut(targetId) { Room() }
            archive(env)
            recipients(type, targetId, senderId).forEach { deliverLocked(env, it, deliveries) }
        }
        // Runs after the lock is released, and each delivery reports 0 messages left.
        deliveries.forEach { (client, message) -> receive(client, message, 0, false) }
        return uId
    }

    /**
     * A recall made by the app's server (not through a client's recallMessage): the message becomes a
     * RecallNotificationMessage in the cloud and in every stored copy, and each user of its conversation (its
     * sender too) who is connected receives that notice under the message's uid, as a received message.
     * isAdmin is set when [operatorId] is not the sender. Returns false for an unknown uid.
     */
    @JvmStatic
    fun recallAsServer(uId: String, operatorId: String): Boolean {
        val deliveries = ArrayList<Pair<RongIMClient, Message>>()
        synchronized(lock) {
            val env = envelopes[uId] ?: return false
            val time = now()
            val original = env.objectName
            fun notice() = RecallNotificationMessage(operatorId, time, original).apply { isAdmin = operatorId != env.senderId }
            val cloud = notice()
            env.content = cloud
            env.bytes = encode(cloud)
            env.objectName = tagOf(cloud)!!.value
            env.flag = MessageTag.ISPERSISTED
            users.values.forEach { store ->
                store.records.values.filter { it.message.uId == uId }.forEach {
                    it.message.content = notice()
                    it.message.objectName = env.objectName
                }
            }
            (recipients(env.type, env.targetId, "") + env.senderId).distinct().forEach { userId ->
                val client = online[userId]
                if (client != null && client.status == ConnectionStatus.CONNECTED) {
                    // A user with no stored copy gets a view built from the envelope; a fresh
                    // notice then gives each receiver its own instance instead of the shared cloud
                    // one.
                    deliveries += client to viewOf(env, userId).apply { if (store(userId).records.values.none { it.message.uId == uId }) content = notice() }
                }
            }
        }
        deliveries.forEach { (client, message) -> receive(client, message, 0, false) }
        return true
    }

    /** Forgets every user, message, room and group and disconnects all clients; init and types stay. */
    @JvmStatic
    fun reset() {
        synchronized(lock) {
            (online.values + RongIMClient.getInstance()).forEach {
                it.userId = null
                it.status = ConnectionStatus.UNCONNECTED
            }
            users.clear(); online.clear(); groups.clear(); rooms.clear(); logs.clear(); envelopes.clear()
        }
    }

    // ---- called by RongIMClient (through CloudEngine): setup and connection ---------------------

    override fun init(context: Context?, appKey: String?) {
        synchronized(lock) {
            this.context = context?.applicationContext ?: context
            this.appKey = appKey.orEmpty()
        }
    }

    override fun registerMessageTypes(types: List<Class<out MessageContent>>?) {
        synchronized(lock) { types?.forEach { register(it) } }
    }

    private fun register(type: Class<out MessageContent>) {
        val tag = type.getAnnotation(MessageTag::class.java) ?: return
        registry[tag.value] = type
    }

    override fun connect(client: RongIMClient, token: String?, callback: RongIMClient.ConnectCallback?) {
        val after = ArrayList<() -> Unit>()
        val userId = userIdOfToken(token)
        var error: RongIMClient.ConnectionErrorCode? = null
        var waiting: List<Message> = emptyList()
        synchronized(lock) {
            when {
                // The checks run in order: missing init first, then a bad token, then a reconnect
                // of the same user on an already connected client, which is refused without any
                // status change.
                appKey == null -> error = RongIMClient.ConnectionErrorCode.RC_CLIENT_NOT_INIT
                userId == null -> {
                    error = RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT
                    setStatus(client, ConnectionStatus.TOKEN_INCORRECT, after)
                }
                client.status == ConnectionStatus.CONNECTED && client.userId == userId ->
                    error = RongIMClient.ConnectionErrorCode.RC_CONNECTION_EXIST
                else -> {
                    if (client.status == ConnectionStatus.CONNECTED) detach(client, after)
                    setStatus(client, ConnectionStatus.CONNECTING, after)
                    // One connection per user: an earlier client of the same user is kicked.
                    online[userId]?.takeIf { it !== client }?.let {
                        detach(it, after)
                        setStatus(it, ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT, after)
                    }
                    online[userId] = client
                    client.userId = userId
                    setStatus(client, ConnectionStatus.CONNECTED, after)
                    val store = store(userId)
                    waiting = store.pending.toList()
                    store.pending.clear()
                }
            }
        }
        // Status listeners fire in queue order, e.g. a fresh connect reports CONNECTING, then
        // CONNECTED.
        after.forEach { it() }
        val failure = error
        if (failure != null) {
            post { callback?.onError(failure) }
            return
        }
        post {
            callback?.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS)
            callback?.onSuccess(userId)
        }
        // Offline arrivals count down: with 3 waiting, left is 2, 1, 0 and offline is true.
        waiting.forEachIndexed { i, message -> receive(client, message, waiting.size - 1 - i, true) }
    }

    override fun logout(client: RongIMClient) {
        val after = ArrayList<() -> Unit>()
        synchronized(lock) {
            detach(client, after)
            client.userId = null
            setStatus(client, ConnectionStatus.SIGN_OUT, after)
        }
        after.forEach { it() }
    }

    /** Takes a client off the cloud: out of its chat rooms (local room messages dropped) and offline. */
    private fun detach(client: RongIMClient, after: MutableList<() -> Unit>) {
        val userId = client.userId ?: return
        if (online[userId] === client) online.remove(userId)
        rooms.forEach { (roomId, room) ->
            if (room.members.remove(userId)) {
                dropRoomRecords(store(userId), roomId)
                client.roomListener?.let { l -> after += { l.onQuited(roomId) } }
            }
        }
    }

    private fun setStatus(client: RongIMClient, status: ConnectionStatus, after: MutableList<() -> Unit>) {
        client.status = status
        client.statusListener?.let { l -> after += { l.onChanged(status) } }
    }

    // ---- sending and storing -------------------------------------------------------------------

    override fun send(
        client: RongIMClient,
        type: ConversationType?,
        targetId: String?,
        content: MessageContent?,
        callback: IRongCallback.ISendMessageCallback?,
    ) {
        // Rejected before taking the lock, so nothing is stored and no onAttached is sent.
        if (type == null || targetId.isNullOrEmpty() || content == null) {
            val failed = Message.obtain(targetId, type, content).apply { sentStatus = Message.SentStatus.FAILED }
            post { callback?.onError(failed, ErrorCode.PARAMETER_ERROR) }
            return
        }
        val tag = tagOf(content)
        val flag = tag?.flag ?: MessageTag.NONE
        val deliveries = ArrayList<Pair<RongIMClient, Message>>()
        var attached: Message? = null
        val result: Message
        var error: ErrorCode?
        synchronized(lock) {
            val userId = client.userId
            val message = Message().apply {
                conversationType = type
                this.targetId = targetId
                this.content = content
                objectName = tag?.value.orEmpty()
                messageDirection = Message.MessageDirection.SEND
                senderUserId = userId
                sentStatus = Message.SentStatus.SENDING
                sentTime = now()
            }
            if (userId == null) {
                error = ErrorCode.APP_NOT_CONNECT
            } else {
                // Stored before the connection check, so a failed send still leaves a local
                // record, and that record is marked FAILED just below.
                if (persisted(flag)) keep(store(userId), message, flag)
                attached = copy(message)
                error = when {
                    client.status != ConnectionStatus.CONNECTED -> ErrorCode.RC_NET_UNAVAILABLE
                    type == ConversationType.GROUP && groups[targetId]?.contains(userId) != true -> ErrorCode.NOT_IN_GROUP
                    type == ConversationType.CHATROOM && rooms[targetId]?.members?.contains(userId) != true ->
                        ErrorCode.NOT_IN_CHATROOM
                    else -> null
                }
            }
            if (error != null) {
                message.sentStatus = Message.SentStatus.FAILED
            } else {
                // Takes a second clock value, so the sent time is always later than the time the
                // attached copy carried.
                message.sentTime = now()
                message.uId = newUId()
                message.sentStatus = Message.SentStatus.SENT
                val relay = privateRelay.takeIf { type == ConversationType.PRIVATE }
                val env = Envelope(message.uId, type, targetId, userId!!, message.objectName, flag, content,
                    encode(content)?.let { relay?.invoke(userId, targetId, it) ?: it }, message.sentTime)
                archive(env)
                recipients(type, targetId, userId).forEach { deliverLocked(env, it, deliveries) }
            }
            result = copy(message)
        }
        attached?.let { post { callback?.onAttached(it) } }
        val failure = error
        if (failure != null) {
            post { callback?.onError(result, failure) }
        } else {
            post { callback?.onSuccess(result) }
        }
        deliveries.forEach { (receiver, message) -> receive(receiver, message, 0, false) }
    }

    override fun insertOutgoing(
        client: RongIMClient, type: ConversationType?, targetId: String?, sentStatus: Message.SentStatus?,
        content: MessageContent?, sentTime: Long, callback: RongIMClient.ResultCallback<Message>?,
    ) {
        insert(client, type, targetId, content, callback) { userId ->
            messageDirection = Message.MessageDirection.SEND
            senderUserId = userId
            this.sentStatus = sentStatus ?: Message.SentStatus.SENT
            this.sentTime = if (sentTime > 0) sentTime else now()
        }
    }

    override fun insertIncoming(
        client: RongIMClient, type: ConversationType?, targetId: String?, senderUserId: String?,
        receivedStatus: Message.ReceivedStatus?, content: MessageContent?, sentTime: Long,
        callback: RongIMClient.ResultCallback<Message>?,
    ) {
        insert(client, type, targetId, content, callback) {
            messageDirection = Message.MessageDirection.RECEIVE
            this.senderUserId = senderUserId
            this.receivedStatus = Message.ReceivedStatus(receivedStatus?.flag ?: 0)
            sentStatus = Message.SentStatus.SENT
            this.sentTime = if (sentTime > 0) sentTime else now()
        }
    }

    /** Local-only insert, stored whatever the content's flag; needs a user but no connection. */
    private fun insert(
        client: RongIMClient, type: ConversationType?, targetId: String?, content: MessageContent?,
        callback: RongIMClient.ResultCallback<Message>?, fill: Message.(String) -> Unit,
    ) {
        // Like every answer block, this runs under the lock, and the parameter check reports
        // through onError.
        answer(client, callback) { userId ->
            if (type == null || targetId.isNullOrEmpty() || content == null) return@answer Failure(ErrorCode.PARAMETER_ERROR)
            val tag = tagOf(content)
            val message = Message().apply {
                conversationType = type
                this.targetId = targetId
                this.content = content
                objectName = tag?.value.orEmpty()
                fill(userId)
            }
            keep(store(userId), message, tag?.flag ?: MessageTag.NONE)
            copy(message)
        }
    }

    override fun recall(
        client: RongIMClient, message: Message?, callback: RongIMClient.ResultCallback<RecallNotificationMessage>?,
    ) {
        val events = ArrayList<() -> Unit>()
        answer(client, callback) { userId ->
            if (client.status != ConnectionStatus.CONNECTED) return@answer Failure(ErrorCode.RC_NET_UNAVAILABLE)
            val env = message?.uId?.let { envelopes[it] } ?: return@answer Failure(ErrorCode.RECALL_PARAMETER_INVALID)
            val time = now()
            val original = env.objectName
            fun notice() = RecallNotificationMessage(userId, time, original).apply { isAdmin = userId != env.senderId }
            val mine = notice()
            env.content = mine
            env.bytes = encode(mine)
            env.objectName = tagOf(mine)!!.value
            env.flag = MessageTag.ISPERSISTED
            // Every copy held on any side becomes the notice; other connected holders are told.
            users.forEach { (holder, store) ->
                store.records.values.filter { it.message.uId == env.uId }.forEach { record ->
                    val notice = if (holder == userId) mine else notice()
                    record.message.content = notice
                    record.message.objectName = env.objectName
                    val receiver = online[holder]
                    val listener = receiver?.recallListener
                    // The recaller's own listener is skipped; these events run after answer has
                    // posted its callback.
                    if (holder != userId && listener != null && receiver.status == ConnectionStatus.CONNECTED) {
                        val recalled = copy(record.message)
                        events += { guarded { listener.onMessageRecalled(recalled, notice) } }
                    }
                }
            }
            mine
        }
        events.forEach { it() }
    }

    override fun deleteMessages(client: RongIMClient, ids: IntArray?, callback: RongIMClient.ResultCallback<Boolean>?) {
        answer(client, callback) { userId ->
            if (ids == null || ids.isEmpty()) return@answer Failure(ErrorCode.PARAMETER_ERROR)
            val records = store(userId).records
            // Unknown ids are ignored and the result is still true.
            ids.forEach { records.remove(it) }
            true
        }
    }

    override fun setMessageExtra(client: RongIMClient, id: Int, extra: String?, callback: RongIMClient.ResultCallback<Boolean>?) {
        answer(client, callback) { userId ->
            val record = store(userId).records[id] ?: return@answer false
            record.message.extra = extra
            true
        }
    }

    override fun setReceivedStatus(
        client: RongIMClient, id: Int, status: Message.ReceivedStatus?, callback: RongIMClient.ResultCallback<Boolean>?,
    ) {
        answer(client, callback) { userId ->
            val record = store(userId).records[id] ?: return@answer false
            record.message.receivedStatus = Message.ReceivedStatus(status?.flag ?: 0)
            true
        }
    }

    // ---- history -------------------------------------------------------------------------------

    override fun getHistory(
        client: RongIMClient, type: ConversationType?, targetId: String?, oldestId: Int, count: Int,
        callback: RongIMClient.ResultCallback<List<Message>>?,
    ) {
        answer(client, callback) { userId ->
            val list = recordsOf(store(userId), type, targetId).sortedWith(NEWEST_FIRST)
            val older = if (oldestId > 0) {
                val anchor = list.indexOfFirst { it.message.messageId == oldestId }
                // For newest-first ids [9,7,4,2]: oldestId 7 gives [4,2], and oldestId 5, which is
                // absent, falls back to ids below 5, giving [4,2].
                if (anchor >= 0) list.drop(anchor + 1) else list.filter { it.message.messageId < oldestId }
            } else list
            older.take(count.coerceAtLeast(0)).map { copy(it.message) }
        }
    }

    override fun getRemoteHistory(
        client: RongIMClient, type: ConversationType?, targetId: String?, dateTime: Long, count: Int,
        callback: RongIMClient.ResultCallback<List<Message>>?,
    ) {
        answer(client, callback) { userId ->
            if (client.status != ConnectionStatus.CONNECTED) return@answer Failure(ErrorCode.RC_NET_UNAVAILABLE)
            if (type == null || targetId.isNullOrEmpty()) return@answer Failure(ErrorCode.PARAMETER_ERROR)
            val log = if (type == ConversationType.CHATROOM) rooms[targetId]?.history else logs[logKey(type, userId, targetId)]
            // A dateTime of 0 or less means starting from the newest message; otherwise only
            // messages strictly older are taken.
            log.orEmpty()
                .filter { dateTime <= 0 || it.sentTime < dateTime }
                .sortedByDescending { it.sentTime }
                .take(count.coerceAtLeast(0))
                .map { viewOf(it, userId) }
        }
    }

    override fun getChatRoomHistory(
        client: RongIMClient, roomId: String?, recordTime: Long, count: Int, order: RongIMClient.TimestampOrder?,
        callback: IRongCallback.IChatRoomHistoryMessageCallback?,
    ) {
        var error: ErrorCode? = null
        var page: List<Message> = emptyList()
        synchronized(lock) {
            val userId = client.userId
            when {
                userId == null -> error = ErrorCode.APP_NOT_CONNECT
                client.status != ConnectionStatus.CONNECTED -> error = ErrorCode.RC_NET_UNAVAILABLE
                roomId.isNullOrEmpty() -> error = ErrorCode.PARAMETER_ERROR
                else -> {
                    val history = rooms[roomId]?.history.orEmpty()
                    val picked = if (order == RongIMClient.TimestampOrder.RC_TIMESTAMP_ASC) {
                        // Ascending order takes messages strictly after recordTime, oldest first,
                        // so syncTime is the newest one in the page; descending order makes it the
                        // oldest.
                        history.filter { it.sentTime > recordTime }.sortedBy { it.sentTime }
                    } else {
                        history.filter { recordTime <= 0 || it.sentTime < recordTime }.sortedByDescending { it.sentTime }
                    }
                    page = picked.take(count.coerceAtLeast(0)).map { viewOf(it, userId) }
                }
            }
        }
        val failure = error
        if (failure != null) {
            post { callback?.onError(failure) }
        } else {
            val syncTime = page.lastOrNull()?.sentTime ?: 0L
            post { callback?.onSuccess(page, syncTime) }
        }
    }

    // ---- conversations -------------------------------------------------------------------------

    override fun getConversationList(
        client: RongIMClient, types: Array<out ConversationType>?, callback: RongIMClient.ResultCallback<List<Conversation>>?,
    ) {
        answer(client, callback) { userId ->
            val store = store(userId)
            // Pinned conversations come first, then those with the latest message.
            store.metas.values.filter { wanted(it.type, types) }
                .map { conversationOf(store, it) }
                .sortedWith(compareByDescending<Conversation> { it.isTop }.thenByDescending { it.sentTime })
        }
    }

    override fun getConversation(
        client: RongIMClient, type: ConversationType?, targetId: String?, callback: RongIMClient.ResultCallback<Conversation>?,
    ) {
        answer(client, callback) { userId ->
            val store = store(userId)
            store.metas[metaKey(type, targetId)]?.let { conversationOf(store, it) }
        }
    }

    override fun getUnreadCount(
        client: RongIMClient, types: Array<out ConversationType>?, callback: RongIMClient.ResultCallback<Int>?,
    ) {
        answer(client, callback) { userId ->
            val store = store(userId)
            // Rooms have no list entries, so room messages never count here.
            store.metas.values.filter { wanted(it.type, types) }.sumOf { meta ->
                recordsOf(store, meta.type, meta.targetId).count { unread(it) }
            }
        }
    }

    override fun clearUnread(
        client: RongIMClient, type: ConversationType?, targetId: String?, callback: RongIMClient.ResultCallback<Boolean>?,
    ) {
        // Marks each unread message of the conversation as read, and answers true even when there
        // was none.
        answer(client, callback) { userId ->
            recordsOf(store(userId), type, targetId).filter { unread(it) }.forEach { it.message.receivedStatus.setRead() }
            true
        }
    }

    override fun setTop(
        client: RongIMClient, type: ConversationType?, targetId: String?, isTop: Boolean,
        callback: RongIMClient.ResultCallback<Boolean>?,
    ) {
        answer(client, callback) { userId ->
            if (type == null || targetId.isNullOrEmpty()) return@answer Failure(ErrorCode.PARAMETER_ERROR)
            ensureMeta(store(userId), type, targetId)?.top = isTop
            true
        }
    }

    override fun removeConversation(
        client: RongIMClient, type: ConversationType?, targetId: String?, callback: RongIMClient.ResultCallback<Boolean>?,
    ) {
        // Removes only the list entry; the messages stay, and the next message kept for that
        // conversation recreates the entry.
        answer(client, callback) { userId ->
            store(userId).metas.remove(metaKey(type, targetId)) != null
        }
    }

    // ---- chat rooms ----------------------------------------------------------------------------

    override fun joinChatRoom(client: RongIMClient, roomId: String?, defMessageCount: Int, callback: RongIMClient.OperationCallback?) {
        val listener = client.roomListener
        var error: ErrorCode? = null
        val pulled = ArrayList<Message>()
        synchronized(lock) {
            val userId = client.userId
            when {
                roomId.isNullOrEmpty() -> error = ErrorCode.PARAMETER_ERROR
                userId == null || client.status != ConnectionStatus.CONNECTED -> error = ErrorCode.RC_NET_UNAVAILABLE
            }
        }
        val failure = error
        if (failure != null) {
            // The room listener is called at once on the caller's thread, not posted.
            listener?.onError(roomId, failure)
            post { callback?.onError(failure) }
            return
        }
        listener?.onJoining(roomId)
        synchronized(lock) {
            // The user may have disconnected between the two locked blocks; then nothing is
            // joined, yet onJoining, onJoined and onSuccess still fire.
            val userId = client.userId ?: return@synchronized
            val room = rooms.getOrPut(roomId!!) { Room() }
            val fresh = room.members.add(userId)
            // -1 gives 0, 0 gives 10, and 80 is capped to 50.
            val count = when {
                defMessageCount < 0 -> 0
                defMessageCount == 0 -> 10
                else -> minOf(defMessageCount, 50)
            }
            // Recent room messages come with a first join, stored and handed to the receive listener.
            if (fresh && count > 0) {
                val store = store(userId)
                // Takes the newest count persisted messages, skipping any the user already holds.
                room.history.filter { persisted(it.flag) }.takeLast(count).forEach { env ->
                    if (store.records.values.none { it.message.uId == env.uId }) {
                        val message = viewOf(env, userId)
                        keep(store, message, env.flag)
                        pulled += copy(message)
                    }
                }
            }
        }
        listener?.onJoined(roomId)
        post { callback?.onSuccess() }
        // Handed over oldest first, with left counting down to 0 and offline false.
        pulled.forEachIndexed { i, message -> receive(client, message, pulled.size - 1 - i, false) }
    }

    override fun quitChatRoom(client: RongIMClient, roomId: String?, callback: RongIMClient.OperationCallback?) {
        if (roomId.isNullOrEmpty()) {
            post { callback?.onError(ErrorCode.PARAMETER_ERROR) }
            return
        }
        synchronized(lock) {
            val userId = client.userId ?: return@synchronized
            rooms[roomId]?.members?.remove(userId)
            dropRoomRecords(store(userId), roomId)
        }
        client.roomListener?.onQuited(roomId)
        post { callback?.onSuccess() }
    }

    private fun dropRoomRecords(store: UserStore, roomId: String) {
        store.records.values.removeAll { it.message.conversationType == ConversationType.CHATROOM && it.message.targetId == roomId }
    }

    // ---- internals (callers hold the lock unless said otherwise) -------------------------------

    private class Failure(val code: ErrorCode)

    /**
     * Runs block for the client's user under the lock and answers the callback on the main thread: a
     * [Failure] result (or no user) through onError, anything else through onSuccess.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> answer(client: RongIMClient, callback: RongIMClient.ResultCallback<T>?, block: (String) -> Any?) {
        val result = synchronized(lock) {
            // No user means APP_NOT_CONNECT, and the block is not run.
            val userId = client.userId ?: return@synchronized Failure(ErrorCode.APP_NOT_CONNECT)
            block(userId)
        }
        if (result is Failure) {
            post { callback?.onError(result.code) }
        } else {
            post { callback?.onSuccess(result as T) }
        }
    }

    private fun store(userId: String): UserStore = users.getOrPut(userId) { UserStore() }

    private fun keep(store: UserStore, message: Message, flag: Int) {
        message.messageId = nextMessageId++
        store.records[message.messageId] = Record(message, flag)
        // Room messages never create a conversation-list entry.
        if (message.conversationType != ConversationType.CHATROOM) ensureMeta(store, message.conversationType, message.targetId)
    }

    private fun ensureMeta(store: UserStore, type: ConversationType?, targetId: String?): Meta? {
        if (type == null || targetId == null || type == ConversationType.CHATROOM) return null
        return store.metas.getOrPut(metaKey(type, targetId)) { Meta(type, targetId) }
    }

    private fun metaKey(type: ConversationType?, targetId: String?) = "${type?.name}:$targetId"

    private fun recordsOf(store: UserStore, type: ConversationType?, targetId: String?): List<Record> =
        store.records.values.filter { it.message.conversationType == type && it.message.targetId == targetId }

    private fun conversationOf(store: UserStore, meta: Meta): Conversation {
        val records = recordsOf(store, meta.type, meta.targetId)
        // NEWEST_FIRST sorts newest first, so its minimum is the latest message.
        val latest = records.minWithOrNull(NEWEST_FIRST)?.message
        return Conversation().apply {
            conversationType = meta.type
            targetId = meta.targetId
            isTop = meta.top
            unreadMessageCount = records.count { unread(it) }
            latestMessage = latest?.content
            sentTime = latest?.sentTime ?: 0L
        }
    }

    /**
     * Counts only received messages whose record flag has bit value 2 set and which are not yet
     * read.
     */
    private fun unread(record: Record): Boolean =
        record.message.messageDirection == Message.MessageDirection.RECEIVE &&
            (record.flag and COUNTED_BIT) != 0 && !record.message.receivedStatus.isRead

    /**
     * A null or empty types array selects every type except chat rooms.
     */
    private fun wanted(type: ConversationType, types: Array<out ConversationType>?): Boolean =
        if (types.isNullOrEmpty()) type != ConversationType.CHATROOM else type in types

    /**
     * The sender is filtered out, so a private message to oneself reaches no one.
     */
    private fun recipients(type: ConversationType, targetId: String, senderId: String): List<String> = when (type) {
        ConversationType.PRIVATE -> listOf(targetId)
        ConversationType.GROUP -> groups[targetId]?.toList().orEmpty()
        ConversationType.CHATROOM -> rooms[targetId]?.members?.toList().orEmpty()
        else -> emptyList()
    }.filter { it != senderId }

    /** Stores the receiver's copy and queues it for the listener, or for the next connect. */
    private fun deliverLocked(env: Envelope, receiverId: String, deliveries: MutableList<Pair<RongIMClient, Message>>) {
        val store = store(receiverId)
        val message = viewOf(env, receiverId)
        if (persisted(env.flag)) keep(store, message, env.flag)
        val client = online[receiverId]
        // Chat-room and STATUS messages for offline users are dropped, not queued.
        if (client != null && client.status == ConnectionStatus.CONNECTED) {
            deliveries += client to copy(message)
        } else if (env.type != ConversationType.CHATROOM && (env.flag and MessageTag.STATUS) == 0) {
            store.pending += copy(message)
        }
    }

    /** The envelope as one user sees it: their stored copy when they hold one, else a new view. */
    private fun viewOf(env: Envelope, viewerId: String): Message {
        store(viewerId).records.values.firstOrNull { it.message.uId == env.uId }?.let { return copy(it.message) }
        val mine = env.senderId == viewerId
        return Message().apply {
            conversationType = env.type
            // A private receiver sees the sender as the conversation target.
            targetId = if (env.type == ConversationType.PRIVATE && !mine) env.senderId else env.targetId
            content = if (mine) env.content else decode(env.objectName, env.bytes)
            objectName = env.objectName
            messageDirection = if (mine) Message.MessageDirection.SEND else Message.MessageDirection.RECEIVE
            senderUserId = env.senderId
            sentStatus = Message.SentStatus.SENT
            sentTime = env.sentTime
            uId = env.uId
        }
    }

    private fun archive(env: Envelope) {
        envelopes[env.uId] = env
        if (!persisted(env.flag)) return
        if (env.type == ConversationType.CHATROOM) {
            rooms.getOrPut(env.targetId) { Room() }.history += env
        } else {
            // Private logs are keyed by the sorted pair, so users "42" and "7" share "P:42|7" from
            // either side.
            logs.getOrPut(logKey(env.type, env.senderId, env.targetId)) { ArrayList() } += env
        }
    }

    /** Cloud log of a conversation, the same key from either side of a private chat. */
    private fun logKey(type: ConversationType, userId: String, targetId: String): String =
        if (type == ConversationType.PRIVATE) {
            "P:" + listOf(userId, targetId).sorted().joinToString("|")
        } else "${type.name}:$targetId"

    private fun tagOf(content: MessageContent): MessageTag? = content.javaClass.getAnnotation(MessageTag::class.java)

    private fun persisted(flag: Int) = (flag and MessageTag.ISPERSISTED) != 0

    private fun encode(content: MessageContent): ByteArray? = try {
        content.encode()
    } catch (e: Exception) {
        null
    }

    private fun decode(objectName: String, bytes: ByteArray?): MessageContent {
        val type = registry[objectName]
        if (type == null || bytes == null) return UnknownMessage(bytes)
        return try {
            // Needs a public constructor that takes a byte array; if it is missing or throws, the
            // result is an UnknownMessage.
            type.getConstructor(ByteArray::class.java).newInstance(bytes)
        } catch (e: Exception) {
            UnknownMessage(bytes)
        }
    }

    private fun copy(source: Message): Message = Message().apply {
        conversationType = source.conversationType
        targetId = source.targetId
        messageId = source.messageId
        messageDirection = source.messageDirection
        senderUserId = source.senderUserId
        // The content object is shared, not copied, so changing it in place shows in every copy.
        receivedStatus = Message.ReceivedStatus(source.receivedStatus?.flag ?: 0)
        sentStatus = source.sentStatus
        sentTime = source.sentTime
        objectName = source.objectName
        content = source.content
        extra = source.extra
        uId = source.uId
    }

    private fun now(): Long {
        // Two calls in the same millisecond 1000 return 1000, then 1001.
        lastTime = maxOf(System.currentTimeMillis(), lastTime + 1)
        return lastTime
    }

    /**
     * 16 uppercase hex characters in groups of four, joined by dashes.
     */
    private fun newUId(): String =
        UUID.randomUUID().toString().replace("-", "").uppercase().take(16).chunked(4).joinToString("-")

    /** Hands a received message to the client's listener (outside the lock). */
    private fun receive(client: RongIMClient, message: Message, left: Int, offline: Boolean) {
        val listener = client.receiveListener ?: return
        guarded {
            // The wrapper form also gets hasPackage false and the offline flag.
            if (listener is RongIMClient.OnReceiveMessageWrapperListener) {
                listener.onReceived(message, left, false, offline)
            } else {
                listener.onReceived(message, left)
            }
        }
    }

    /** Another party's listener failing must not break the sender's call. */
    private inline fun guarded(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Result callbacks run on the main thread: at once when already on it (or when there is none). */
    private fun post(block: () -> Unit) {
        val main = try {
            Looper.getMainLooper()
        } catch (e: Throwable) {
            null
        }
        // Off the main thread the block is queued; where no main Looper is available (plain JVM
        // tests), it runs at once.
        if (main == null || main.thread === Thread.currentThread()) block() else Handler(main).post { block() }
    }

    private const val COUNTED_BIT = 2

    private val NEWEST_FIRST: Comparator<Record> =
        compareByDescending<Record> { it.message.sentTime }.thenByDescending { it.message.messageId }
}

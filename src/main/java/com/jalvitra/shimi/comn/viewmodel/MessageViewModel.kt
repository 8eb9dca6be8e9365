package com.jalvitra.shimi.comn.viewmodel

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.LocalConversation
import com.jalvitra.shimi.comn.bean.beans.UserInfoChangeResult
import com.jalvitra.shimi.comn.bean.events.ChatRoomMessageBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.database.HuanQueDatabase
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.manager.UserIdMapper
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ConversationConverter
import com.jalvitra.shimi.comn.utils.SharedPrefs
import com.jalvitra.shimi.comn.utils.UserSession
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.CommandMessage
import io.rong.message.RecallCommandMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The private conversation list (message tab), shared through ViewModelManager. The lists the
 * adapters show are getConversationList(stranger): the tab's, where the strangers' rows are folded
 * into one, and the stranger screen's. They are changed on the main thread only, and every change
 * is announced through getChangePosition() (-1: redraw everything, else one row).
 */
class MessageViewModel : BaseViewModel() {

    private val conversations = mutableListOf<LocalConversation>()
    private val mainRows = mutableListOf<LocalConversation>()
    private val strangerRows = mutableListOf<LocalConversation>()

    /** Every row: pinned first, then newest first. */
    fun getConversationList(): MutableList<LocalConversation> = conversations

    /** The adapter's list, kept the same instance: the strangers' rows, or the others with the fold row. */
    fun getConversationList(stranger: Boolean): MutableList<LocalConversation> =
        if (stranger) strangerRows else mainRows

    // the conversations built by the last load, before they are merged into conversations
    private val mConversationListData by lazy { MutableLiveData<List<LocalConversation>>() }

    fun getConversationListData(): MutableLiveData<List<LocalConversation>> = mConversationListData

    // Both lists on screen observe this and reset it to null when done: a reset made while the value
    // is still handed out would keep it from the other list, so it waits till every observer had it.
    private val mChangePosition by lazy {
        object : MutableLiveData<Int?>() {
            private var dispatching = false

            override fun setValue(value: Int?) {
                if (dispatching) {
                    if (value != null) super.setValue(value)
                    return
                }
                dispatching = true
                super.setValue(value)
                dispatching = false
                if (value != null) super.setValue(null)
            }
        }
    }

    fun getChangePosition(): MutableLiveData<Int?> = mChangePosition

    private val mNetState by lazy { MutableLiveData<NetState?>() }

    fun getNetState(): MutableLiveData<NetState?> = mNetState

    private val mTargetPosition by lazy { MutableLiveData<Int?>() }

    /** Row to scroll to (scrollToFirstUnread). */
    fun getTargetPosition(): MutableLiveData<Int?> = mTargetPosition

    private val mBlockList by lazy { MutableLiveData<MutableList<String>>() }

    /** Target ids whose unread badge is shown muted. */
    fun getBlockList(): MutableLiveData<MutableList<String>> = mBlockList

    private val mInvalidMessage: MutableLiveData<ReactiveData<Boolean>> by lazy(LiveDataFactory)

    /** Posted when invalid conversations were cleared. */
    fun getInvalidMessage(): MutableLiveData<ReactiveData<Boolean>> = mInvalidMessage

    /** Unread private messages in all conversations. */
    val unreadCount: MutableLiveData<Int> by lazy(IntLiveDataSupplier)

    /** A message fetched from the server by getRemoteMessages. */
    val chatRoomMessages by lazy { MutableLiveData<ChatRoomMessageBean>() }

    // target ids of the last full load; rows missing from it go at the next merge
    private var loadedTargetIds: Set<String>? = null

    // row of the last unread conversation scrolled to
    private var lastUnreadIndex = -1

    private val conversationListCallback = object : RongIMClient.ResultCallback<List<Conversation>>() {
        override fun onSuccess(list: List<Conversation>?) {
            viewModelScope.launch { showConversations(list.orEmpty(), true) }
        }

        override fun onError(errorCode: RongIMClient.ErrorCode?) {
            mNetState.postValue(NetState(NetStateType.ERROR, "会话加载失败"))
        }
    }

    init {
        // a received private message refreshes its row
        MessageProcessor.register(this, object : MessageProcessor.ChatMessageListener {
            override fun onEvent(data: ChatParseMessage) {
                if (data.message.conversationType != Conversation.ConversationType.PRIVATE) return
                viewModelScope.launch { MessageViewModelRegisterMessageProcess(this@MessageViewModel, data) }
            }
        })
        // so does a message the user sent, from a chat screen or a quick greeting
        MessageProcessor.register(this, object : MessageProcessor.SendMessageListener {
            override fun onEvent(data: ChatParseMessage) {
                if (data.message.conversationType != Conversation.ConversationType.PRIVATE) return
                viewModelScope.launch { MessageViewModelRegisterMessageProcess(this@MessageViewModel, data) }
            }
        })
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            viewModelScope.launch(Dispatchers.Main) { block() }
        }
    }

    // ---------------------------------------------------------------- loading

    /** Reloads every private conversation from the IM store; once a day invalid ones are cleared. */
    fun loadConversations() {
        onMain {
            if (conversations.isEmpty()) mNetState.value = NetState(NetStateType.LOADING)
        }
        RongIMClient.getInstance().getConversationList(conversationListCallback, Conversation.ConversationType.PRIVATE)
        clearInvalidOncePerDay()
    }

    /** Re-sorts and redraws the list and refreshes the unread count. */
    fun refreshConversationList() {
        onMain { notifyConversationChanged() }
        MessageManager.getUnreadCount { unreadCount.postValue(it) }
    }

    /** Called on the main thread after rows changed in place: sorts and splits them again. */
    fun notifyConversationChanged() {
        val order = compareByDescending<LocalConversation> { it.conversation.isTop }
            .thenByDescending { it.conversation.sentTime }
        conversations.sortWith(order)
        val (strangers, others) = conversations.partition { it.showUserInfo?.stranger == true }
        strangerRows.clear()
        strangerRows.addAll(strangers)
        mainRows.clear()
        mainRows.addAll(others)
        strangers.maxByOrNull { it.conversation.sentTime }?.let { mainRows.add(foldRow(it)) }
        mainRows.sortWith(order)
        mChangePosition.value = -1
    }

    // the strangers' entry of the tab (a null targetId), showing the newest stranger message
    private fun foldRow(newest: LocalConversation) =
        LocalConversation(Conversation().apply { sentTime = newest.conversation.sentTime }).apply {
            showUserInfo = ChatUser(0, nickname = "陌生人消息")
            contentType = newest.contentType
            content = newest.content
            recentTime = newest.recentTime
        }

    /** Builds rows for conversations that are new to the list and merges them in. */
    fun updateConversations(list: MutableList<Conversation>) {
        viewModelScope.launch { showConversations(list, false) }
    }

    private suspend fun CoroutineScope.showConversations(list: List<Conversation>, full: Boolean) {
        val startTime = System.currentTimeMillis()
        pruneEmptyConversationsAction(list.toMutableList())
        val shown = list.filter { it.latestMessage != null }
        if (full) loadedTargetIds = shown.mapTo(HashSet()) { it.targetId.orEmpty() }
        // a command or recall can't be shown as the last message: the last showable one is looked up
        val refetchIds = shown.filter { it.latestMessage is CommandMessage || it.latestMessage is RecallCommandMessage }
            .mapNotNull { it.targetId }.toMutableList()
        val userIds = shown.mapNotNull { toUserId(it.targetId.orEmpty()) }
        // a conversation with oneself is never listed
        val selfIds = listOf(UserSession.getUserId().toString(), MessageManager.getImUserId())
        addConversationAction(refetchIds, shown, startTime, userIds, this@MessageViewModel, selfIds)
    }

    private fun toUserId(targetId: String): Long? =
        targetId.toLongOrNull() ?: UserIdMapper.toUserId(targetId)?.toLongOrNull()

    /** Looks the conversation with targetId up again (a message arrived) and updates or adds its row. */
    fun selectTarget(targetId: String) {
        RongIMClient.getInstance().getConversation(
            Conversation.ConversationType.PRIVATE, targetId,
            object : RongIMClient.ResultCallback<Conversation>() {
                override fun onSuccess(conversation: Conversation?) {
                    conversation ?: return
                    viewModelScope.launch {
                        MessageViewModelRefreshConversationSuccess(this@MessageViewModel, targetId, conversation)
                    }
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            })
    }

    /** The other user's profile or follow state changed: the row takes the cached user again. */
    fun updateUserInfo(result: UserInfoChangeResult) {
        viewModelScope.launch {
            val user = withContext(Dispatchers.IO) {
                HuanQueDatabase.getInstance().chatUserDao().querySingleUser(result.userId)
            }
            // the row may move between the tab and the stranger screen: both lists are redrawn
            val changed = conversations.filter { it.showUserInfo?.userId == result.userId }
            changed.forEach { item -> item.showUserInfo = user ?: item.showUserInfo?.apply { stranger = result.stranger } }
            if (changed.isNotEmpty()) notifyConversationChanged()
        }
    }

    // ---------------------------------------------------------------- actions

    /** Removes the conversation from the IM store and the list, and forgets the cached user. */
    fun removeConversation(
        targetId: String,
        type: Conversation.ConversationType,
        callback: RongIMClient.ResultCallback<Boolean>? = null
    ) {
        RongIMClient.getInstance().removeConversation(type, targetId, MessageViewModelRemoveChatCallback(callback, this, targetId))
        viewModelScope.launch { MessageViewModelRemoveConversation(targetId) }
    }

    fun setConversationTop(targetId: String, isTop: Boolean) {
        RongIMClient.getInstance().setConversationToTop(
            Conversation.ConversationType.PRIVATE, targetId, isTop,
            object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(success: Boolean?) {
                    onMain {
                        conversations.filter(MessageViewModelTargetIdFilter(listOf(targetId)))
                            .forEach { it.conversation.isTop = isTop }
                        notifyConversationChanged()
                    }
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            })
    }

    /** Opens the private chat with targetId (a user id or an IM id), pinning it first when asked. */
    fun openChat(targetId: String, pinToTop: Boolean) {
        if (pinToTop) setConversationTop(targetId, true)
        NavigationHelper.handleTouchJump("PrivateChat", targetId)
    }

    /** Scrolls to the next conversation of the tab with unread messages, round the list. */
    fun scrollToFirstUnread() {
        val size = mainRows.size
        for (step in 1..size) {
            val index = (lastUnreadIndex + step).mod(size)
            if (mainRows[index].conversation.unreadMessageCount > 0) {
                lastUnreadIndex = index
                mTargetPosition.value = index
                return
            }
        }
    }

    /**
     * Clears the conversations of system senders (red packets and the like) idle for seven days;
     * the user is told through getInvalidMessage().
     */
    fun deleteInvalidRedPacketMessages(list: List<LocalConversation>) {
        val snapshot = list.toList()
        viewModelScope.launch { RemoveConversationsCoroutine(snapshot, this@MessageViewModel) }
    }

    /** The same clearing for the IM store's conversations. */
    fun removeInvalidConversation(list: List<Conversation>) {
        deleteInvalidRedPacketMessages(list.map { ConversationConverter.toLocalConversation(it) })
    }

    private fun clearInvalidOncePerDay() {
        val day = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        val key = "ClearInvalidConversation_${UserSession.getUserId()}_$day"
        if (SharedPrefs.loadBoolean(key, false)) return
        RongIMClient.getInstance().getConversationList(ConversationListCallback(key, this), Conversation.ConversationType.PRIVATE)
    }

    /** Drops the rows of targetIds (already removed from the IM store). */
    fun removeChatItems(targetIds: List<String>) {
        onMain {
            conversations.removeAll(MessageViewModelTargetIdFilter(targetIds))
            notifyConversationChanged()
        }
    }

    // ---------------------------------------------------------------- messages

    /** Fetches messages before dateTime (0: now) from the server; the newest showable one is posted to chatRoomMessages. */
    fun getRemoteMessages(type: Conversation.ConversationType, targetId: String, dateTime: Long = 0L, count: Int = 20) {
        RongIMClient.getInstance().getRemoteHistoryMessages(type, targetId, dateTime, count,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(list: List<Message>?) {
                    MessageViewModelGetMsgFromRemoteSuccess(this@MessageViewModel, list)
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            })
    }

    /** The newest message of list (newest first) that the chat shows, parsed. */
    fun parseChatMessage(list: List<Message>): ChatParseMessage? =
        list.asSequence()
            .map { ConversationConverter.toChatParseMessage(it) }
            .firstOrNull { ChatUtils.shouldDisplayMessage(it) }

    companion object {
        /** The newest message of messages (newest first) that a conversation row can show. */
        internal fun findShowMessage(model: MessageViewModel, messages: List<Message>): Message? =
            model.parseChatMessage(messages)?.message

        /** Merges the rows just built into the list (main thread). */
        internal fun onConversationListUpdated(model: MessageViewModel) {
            val built = model.mConversationListData.value.orEmpty()
            model.loadedTargetIds?.let { ids ->
                model.conversations.removeAll { it.targetId !in ids }
                model.loadedTargetIds = null
            }
            built.forEach { item ->
                val index = model.conversations.indexOfFirst { it.targetId == item.targetId }
                if (index >= 0) model.conversations[index] = item else model.conversations.add(item)
            }
            model.mNetState.value = NetState(NetStateType.SUCCESS)
            model.refreshConversationList()
        }
    }
}

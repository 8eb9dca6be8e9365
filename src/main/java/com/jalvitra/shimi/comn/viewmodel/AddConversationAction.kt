/*
 * Builds the conversation list shown by MessageViewModel in three stages, each finished before the
 * next starts. It loads stored chat users for the ids in intArray, then fetches recent private
 * history for each id in userIds, one at a time. It then walks the conversations to drop filtered
 * ones, patch in the chosen message, attach user info and store unmatched users. Finally it posts
 * the list to the view model on the main thread and logs the time elapsed since startTime.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.LocalConversation
import com.jalvitra.shimi.comn.database.HuanQueDatabase
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.utils.ConversationConverter
import com.jalvitra.shimi.comn.utils.IntentUtils
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.jalvitra.shimi.comn.utils.UserSession

internal suspend fun CoroutineScope.addConversationAction(
    userIds: MutableList<String>,
    p0: List<Conversation>,
    startTime: Long,
    intArray: List<Long>,
    viewModel: MessageViewModel,
    filterIds: List<String>
) {
    //获取对方信息，从本地数据库按每页20个分批查询
    val resultUser = withContext(Dispatchers.IO) {
        val userList = mutableListOf<ChatUser>()
        // Ids are queried in pages of 20: for example, 45 ids give ceil(2.25) = 3 pages, covering
        // indices 0–19, 20–39 and 40–44.
        val pageCount =
            kotlin.math.ceil(intArray.size / 20.0).toInt()
        for (i in 0 until pageCount) {
            val tempUserIds = mutableListOf<Long>()
            for (j in 0 until 20) {
                val index = i * 20 + j
                // On the last page i*20+j can run past the end of intArray, so isValidIndex
                // decides which indices are read.
                if (IntentUtils.isValidIndex(index, intArray)) {
                    tempUserIds.add(intArray[index])
                }
            }
            // A null result skips only that page, and users from the other pages are kept.
            val users =
                HuanQueDatabase.getInstance().chatUserDao().queryUsers(tempUserIds)
                    ?: continue
            userList.addAll(users)
        }
        userList
    }
    //根据会话列表，取每条会话的信息，以及对方用户的信息
    val messages = ArrayList<Message>()

    userIds.forEach {
        // Each fetch is awaited before the next one starts, so messages is complete before the
        // conversation loop reads it.
        suspendCoroutine<Unit> { coroutine ->
            RongIMClient.getInstance().getHistoryMessages(
                Conversation.ConversationType.PRIVATE,
                it,
                -1,
                20,
                object : RongIMClient.ResultCallback<List<Message>>() {
                    override fun onSuccess(p0: List<Message>?) {
                        p0?.let { historyMessages ->
                            MessageViewModel.findShowMessage(viewModel, historyMessages)?.let { message ->
                                messages.add(message)
                            }
                        }
                        // Resumes whether or not a message was chosen, and onError also resumes,
                        // so a failed fetch only leaves that user without a patched message.
                        coroutine.resume(Unit)
                    }

                    override fun onError(p0: RongIMClient.ErrorCode?) {
                        coroutine.resume(Unit)
                    }
                })
        }
    }
    val conversationList = ArrayList<LocalConversation>()
    p0.forEach {
        if (it == null) {
            return@forEach
        }
        if (filterIds.contains(it.targetId)) {
            // Filtered targets are removed and left out of the list. The removal is not awaited,
            // so the refresh in its callback may run after this list has been posted.
            RongIMClient.getInstance().removeConversation(
                Conversation.ConversationType.PRIVATE,
                it.targetId, object : RongIMClient.ResultCallback<Boolean>() {
                    override fun onSuccess(p0: Boolean?) {
                        viewModel.refreshConversationList()
                    }

                    override fun onError(p0: RongIMClient.ErrorCode?) {}
                })
            return@forEach
        }
        if (userIds.contains(it.targetId)) {
            // Only the first collected message for this target replaces the conversation's latest
            // message and sent time.
            val onlyOne = messages.firstOrNull { message ->
                message.targetId == it.targetId
            }
            if (onlyOne != null) {
                it.latestMessage = onlyOne.content
                it.sentTime = onlyOne.sentTime
            }
        }
        val toConversation = ConversationConverter.toLocalConversation(it)
        var findUserInfo: ChatUser? = null
        for (chatUser in resultUser) {
            // A user matches by numeric userId as a string or by imUserId, and the first match
            // wins.
            if (it.targetId == chatUser.userId.toString() || it.targetId == chatUser.imUserId) {
                findUserInfo = chatUser
                toConversation.showUserInfo = chatUser
                break
            }
        }
        if (findUserInfo == null) {
            // When no stored user matched, any user info the converter attached is saved for later
            // lookups.
            toConversation.showUserInfo?.let { chatUser ->
                withContext(Dispatchers.IO) {
                    if (chatUser.userId != 0L) {
                        //说明根据用户id查到了，则需要标记所属我方用户
                        chatUser.mineUserId = UserSession.getUserId()
                    }
                    HuanQueDatabase.getInstance().chatUserDao().insert(chatUser)
                }
            }
        }
        conversationList.add(toConversation)
    }
    withContext(Dispatchers.Main) {
        viewModel.getConversationListData().value = conversationList
        MessageViewModel.onConversationListUpdated(viewModel)
    }
    this@addConversationAction.log("步骤4耗时 =${System.currentTimeMillis() - startTime} p0 =${p0.hashCode()} 总条数=${conversationList.size}")
}

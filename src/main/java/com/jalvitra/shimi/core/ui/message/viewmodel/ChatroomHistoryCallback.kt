/*
 * Handles the result of a remote chat-room history query for a group conversation. If the batch
 * has messages, or loading is forced, it marks remote loading as done and moves the paging cursor
 * to the last message. It then converts, filters and sorts the batch on the IO dispatcher and
 * sends it either to the first-page LiveData or to the message cache. An empty result that is not
 * forced falls back to getMessageList, and errors are only logged.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ConversationConverter
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatroomHistoryCallback(
    private val queryStartTime: Long,
    private val first: Boolean,
    private val forceLoad: Boolean,
    private val model: GroupConversationViewModel
) : IRongCallback.IChatRoomHistoryMessageCallback {

    override fun onError(p0: RongIMClient.ErrorCode?) {
        log("ChatroomHistoryMessages ErrorCode = $p0")
    }

    override fun onSuccess(p0: List<Message>?, p1: Long) {
        log("GroupConversationViewModel 远端获取消息:${p0?.size},queryStartTime = $queryStartTime,first = $first")
        if (!p0.isNullOrEmpty() || forceLoad) {
            model.markRemoteLoaded(true)
            // The last message in the batch becomes the cursor for the next page: its sentTime
            // becomes the query start time, and its messageId is stored only when it is non-zero.
            p0?.lastOrNull()?.let { last ->
                model.updateQueryStartTime(last.sentTime)
                if (last.messageId != 0) {
                    model.updateOldestMessageId(last.messageId)
                }
            }
            model.setHasMore((p0?.size ?: 0) < 50)

            // Conversion and filtering run off the main thread, so LiveData is updated with
            // postValue rather than value.
            model.viewModelScope.launch(Dispatchers.IO) {
                val list = mutableListOf<ChatParseMessage>()
                p0?.let { msgList ->
                    val time = System.currentTimeMillis()
                    val list1 = mutableListOf<ChatParseMessage>()
                    msgList.forEach { msg ->
                        list1.add(ConversationConverter.toChatParseMessage(msg))
                    }
                    list.addAll(list1)
                    list.removeAll { !ChatUtils.shouldDisplayMessage(it) }
                    log("耗时 time=${System.currentTimeMillis() - time}")
                }
                // Sorting uses ChatParseMessage's natural ordering.
                list.sort()
                if (!model.isRemoteLoaded() && list.isEmpty()) {
                    model.getMessageListFromRemote(model.queryStartTime)
                    return@launch
                }
                // Once a list has been posted and this is not the first load, the batch replaces
                // the contents of messageCache instead of the LiveData. An empty batch leaves the
                // cache empty and does not change the empty state.
                if (model.messagesLiveData.value != null && !first) {
                    model.messageCache.clear()
                    if (list.isNotEmpty()) {
                        model.messageCache.addAll(list)
                        model.emptyStateLiveData.postValue(false)
                    }
                } else {
                    model.messagesLiveData.postValue(list)
                }
            }
        } else {
            // When nothing came back and loading was not forced, the query falls back to
            // getMessageList with the same start time and first flag, and -1 as the third
            // argument.
            model.getMessageList(queryStartTime, first, -1)
        }
    }
}

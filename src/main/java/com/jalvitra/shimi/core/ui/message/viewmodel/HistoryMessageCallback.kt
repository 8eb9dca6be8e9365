/*
 * Handles the result of a local history query for a group conversation. If the batch has messages,
 * or loading is forced, it moves the paging cursor to the last message. Then, on the IO
 * dispatcher, it converts each message, drops ErrorMessage entries and messages that should not be
 * displayed, sorts the rest, and sends them to the first page or to messageCache. An empty result
 * that is not forced, and any error, both retry the query remotely.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ConversationConverter
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HistoryMessageCallback(
    private val queryStartTime: Long,
    private val first: Boolean,
    private val oldestMessageId: Int,
    private val forceLoad: Boolean,
    private val model: GroupConversationViewModel
) : RongIMClient.ResultCallback<List<Message>>() {

    override fun onSuccess(p0: List<Message>?) {
        log("GroupConversationViewModel 本地获取消息:${p0?.size},queryStartTime = $queryStartTime,first = $first,oldestMessageId =$oldestMessageId")
        if (!p0.isNullOrEmpty() || forceLoad) {
            p0?.lastOrNull()?.let { last ->
                model.updateQueryStartTime(last.sentTime)
                if (last.messageId != 0) {
                    model.updateOldestMessageId(last.messageId)
                }
            }

            model.viewModelScope.launch(Dispatchers.IO) {
                val list = mutableListOf<ChatParseMessage>()
                p0?.let { msgList ->
                    val time = System.currentTimeMillis()
                    msgList.forEach { msg ->
                        val message = ConversationConverter.toChatParseMessage(msg)
                        // Converted messages whose msgType is "ErrorMessage" are left out before
                        // the display filter runs.
                        if (message.msgType != "ErrorMessage") {
                            list.add(message)
                        }
                    }
                    list.removeAll { !ChatUtils.shouldDisplayMessage(it) }
                    list.sort()
                    log("耗时 time=${System.currentTimeMillis() - time}")
                }

                // This uses the same routing as the remote callback: a later, non-first load
                // refills messageCache; otherwise the list, possibly empty, is posted to
                // messagesLiveData.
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
            // Unlike the remote callback, this path sets no remote-loaded flag, and the fallback
            // passes true as its third argument.
            model.getMessageListFromRemote(queryStartTime, first, true)
        }
    }

    override fun onError(p0: RongIMClient.ErrorCode?) {
        log("HistoryMessages  p0 = $p0")
        // An error takes the same remote fallback as an empty result, so a failed local read still
        // leads to a remote query.
        model.getMessageListFromRemote(queryStartTime, first, true)
    }
}

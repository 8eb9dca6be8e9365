/*
 * Turns a page of RongIM messages into ChatParseMessages, drops those matching
 * ErrorMessagePredicate, and reverses their order. The page is then delivered either as the first
 * historyMessages value or into historyCache. A clearing load also flags the initial load, may
 * cache the page, and fetches messages sent after it.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.utils.ConversationConverter
import io.rong.imlib.model.Message
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadHistoryMessagesCoroutine(
    list: List<Message>?,
    model: PrivateConversationViewModel,
    clearContent: Boolean,
    targetUserId: String,
) {
    val listParse = arrayListOf<ChatParseMessage>()
    list?.also {
        listParse.addAll(it.map {
            ConversationConverter.toChatParseMessage(it)
        })
        listParse.removeAll(ErrorMessagePredicate)
    }
    listParse.reverse()
    // A page shorter than 30 messages means the history is exhausted
    model.setHasMoreHistory((list?.size ?: 0) < 30)
    // A non-null value means a first page was already delivered, so this page replaces
    // historyCache instead. loadingMore is only reset when the page has messages.
    if (model.historyMessages.value != null) {
        model.historyCache.clear()
        if (listParse.isNotEmpty()) {
            model.historyCache.addAll(listParse)
            model.loadingMore.postValue(false)
        }
    } else {
        model.historyMessages.postValue(listParse)
        model.updateEmptyState()
    }
    log("getHistoryMessages first=" + clearContent)
    if (clearContent) {
        model.initialLoaded.postValue(true)
        if (model.shouldCacheHistory()) model.cacheHistory(listParse)
        // Takes sentTime from the last raw message, because only listParse was reversed.
        list?.lastOrNull()?.sentTime?.also { model.fetchHistoryAfter(targetUserId, it) }
    }
}
